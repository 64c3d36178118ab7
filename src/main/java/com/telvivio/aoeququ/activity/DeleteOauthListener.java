/*
 * Listener given to deleteOauth after the third-party profile has been read. It only logs whether
 * the removal succeeded, and it stores the LoginUserInfoListener that created it without using it.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.util.Logger2;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 删除oauth授权
 */
final class DeleteOauthListener implements SocializeListeners.SocializeClientListener
{
    final LoginUserInfoListener infoListener;

    DeleteOauthListener(LoginUserInfoListener loginUserInfoListener)
    {
        infoListener = loginUserInfoListener;
    }

    @Override
    public final void onComplete(int status, SocializeEntity entity)
    {
        // Any status other than 200 is logged as a failure; no other state reacts.
        if (status == 200)
        {
            Logger2.info("删除成功");
        }
        else
        {
            Logger2.info("删除失败");
        }

    }

    @Override
    public final void onStart()
    {
    }
}
