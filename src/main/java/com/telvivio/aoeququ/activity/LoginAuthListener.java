/*
 * Handles the result of third-party authorization on the login screen. On success it reads uid and
 * token from the Bundle and sets loginType by platform. It then starts the IM login and requests
 * the platform profile through a LoginUserInfoListener chained to this object. Cancel and error
 * dismiss any progress dialog, show a toast and reset the login state.
 */
package com.telvivio.aoeququ.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.Logger2;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

final class LoginAuthListener implements SocializeListeners.UMAuthListener
{
    final LoginActivity activity;
    final SHARE_MEDIA shareMedia;

    LoginAuthListener(LoginActivity activity, SHARE_MEDIA share_media)
    {
        this.activity = activity;
        shareMedia = share_media;
    }

    @Override
    public final void onCancel(SHARE_MEDIA share_media)
    {
        if (activity.mDialog != null)
        {
            activity.mDialog.dismiss();
            activity.mDialog = null;
        }
        ToastUtil.showToast(activity, "授权取消", Toast.LENGTH_SHORT);
        LoginActivity.resetLoginState(activity);
    }

    @Override
    public final void onComplete(Bundle values, SHARE_MEDIA platform)
    {
        // Sent first; the queued message is withdrawn below if the values turn out to be
        // unusable.
        activity.handler.sendEmptyMessage(5010);
        try
        {
            // An exception while reading the Bundle is only logged, so the fields keep whatever
            // they held before.
            activity.openId = values.getString("uid");
            if (platform == SHARE_MEDIA.SINA)
            {
                activity.accessToken = values.getString("access_token");
                if (activity.accessToken == null)
                {
                    // For SINA, access_key is used when access_token is absent.
                    activity.accessToken = values.getString("access_key");
                }
                // loginType codes are SINA 3, QQ 2 and WEIXIN 1. Other platforms leave loginType
                // and accessToken unchanged.
                activity.loginType = 3;
            }
            else if (platform == SHARE_MEDIA.QQ)
            {
                activity.accessToken = values.getString("access_token");
                activity.loginType = 2;
            }
            else if (platform == SHARE_MEDIA.WEIXIN)
            {
                activity.loginType = 1;
                activity.accessToken = values.getString("access_token");
            }
        }
        catch (Exception e)
        {
            Logger2.error(e.toString());
        }

        if (activity.accessToken == null || TextUtils.isEmpty(activity.accessToken) || activity.openId == null
                || TextUtils.isEmpty(activity.openId))
        {
            // Withdraws the queued 5010 so LoginHandler shows no progress dialog after the
            // failure. If that message already ran, the dialog is dismissed next.
            activity.handler.removeMessages(5010);
            if (activity.mDialog != null)
            {
                activity.mDialog.dismiss();
                activity.mDialog = null;
            }
            ToastUtil.showToast(activity, "授权错误", Toast.LENGTH_SHORT);
            return;
        }

        // The access token is passed as both the second and fourth argument.
        activity.mServiceHelper.getIMService()
                .login(activity.openId, activity.accessToken, activity.loginType, activity.accessToken);

        // The profile request starts after login is issued; its listener fills nickname, sex and
        // avatar and then deletes the authorization.
        activity.socialService.getPlatformInfo(activity, shareMedia, new LoginUserInfoListener(this));
    }

    @Override
    public final void onError(SocializeException e, SHARE_MEDIA share_media)
    {
        if (activity.mDialog != null)
        {
            activity.mDialog.dismiss();
            activity.mDialog = null;
        }
        ToastUtil.showToast(activity, "授权错误", Toast.LENGTH_SHORT);
        LoginActivity.resetLoginState(activity);
    }

    @Override
    public final void onStart(SHARE_MEDIA share_media)
    {
    }
}
