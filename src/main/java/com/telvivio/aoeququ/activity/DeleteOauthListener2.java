/*
 * Logs the outcome of removing a third-party authorization: status 200 is logged as success, any
 * other status as failure, and onStart does nothing.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.util.Logger2;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class DeleteOauthListener2 implements SocializeListeners.SocializeClientListener {
    final ThirdLoginAuthListener parentListener;

    DeleteOauthListener2(ThirdLoginAuthListener listener) {
        parentListener = listener;
    }

    @Override
    public final void onComplete(int status, SocializeEntity entity) {
        // Only 200 counts as success; other status codes are not told apart.
        if (status == 200) {
            Logger2.info("删除成功");
        } else {
            Logger2.info("删除失败");
        }
    }

    @Override
    public final void onStart() {
    }
}
