/*
 * Handles the result of a third-party authorization and turns a successful one into a bind
 * request. On completion it reads uid and an access token from the returned Bundle, choosing the
 * token key by platform. When both are non-empty it shows a non-cancelable dialog, sends
 * BindThirdLoginPlatformInfo with the loginType given at construction, then deletes the
 * authorization. Cancel, error and a missing token or uid all dismiss any open dialog, null
 * activity.mDialog and show a toast.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.util.Logger2;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

final class ThirdLoginAuthListener implements SocializeListeners.UMAuthListener {
    final ThirdLoginActivity activity;
    /**
     * Login type written into the bind request; it is fixed when the listener is created.
     */
    final int loginType;

    ThirdLoginAuthListener(ThirdLoginActivity activity, int i) {
        this.activity = activity;
        loginType = i;
    }

    @Override
    public final void onCancel(SHARE_MEDIA arg0) {
        if (activity.mDialog != null) {
            activity.mDialog.dismiss();
            activity.mDialog = null;
        }
        ToastUtil.showToast(activity, "授权取消", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onComplete(Bundle arg0, SHARE_MEDIA arg1) {
        String access_token = null;
        String uid = null;
        try {
            uid = arg0.getString("uid");
            // For Sina, access_key is tried when access_token is absent.
            if (arg1 == SHARE_MEDIA.SINA) {
                access_token = arg0.getString("access_token");
                if (access_token == null) {
                    access_token = arg0.getString("access_key");
                }
            } else if (arg1 == SHARE_MEDIA.QQ) {
                access_token = arg0.getString("access_token");
            } else if (arg1 == SHARE_MEDIA.WEIXIN) {
                access_token = arg0.getString("access_token");
            }
        } catch (Exception e) {
            Logger2.error(e.toString());
        }


        if (access_token != null && !TextUtils.isEmpty(access_token) && uid != null && !TextUtils.isEmpty(uid)) {
            activity.mDialog = ProgressDialog.show(activity, "绑定中。。。", activity.getString(R.string.wait));
            activity.mDialog.setCancelable(false);//不能取消
            activity.mDialog.setOnKeyListener(((ThirdLoginActivity)activity).onKeyListener);//拦截back按钮
            IMLogin.BindThirdLoginPlatformInfo info = IMLogin.BindThirdLoginPlatformInfo.newBuilder().setLoginAccessToken
                    (access_token).setLoginOpenid(uid).setLoginType(loginType).build();
            // Action code 1 is sent here, while UnbindConfirmListener passes 2 with the same info
            // type.
            UserManager.getInstance().bindThirdPlatform(1, info, "");
            // deleteOauth runs right after the bind request is sent, without waiting for its
            // result; DeleteOauthListener2 only logs the outcome.
            activity.socialService.deleteOauth(activity, arg1, new DeleteOauthListener2(this));
        } else {
            if (activity.mDialog != null) {
                activity.mDialog.dismiss();
                activity.mDialog = null;
            }
            ToastUtil.showToast(activity, "授权错误", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onError(SocializeException arg0, SHARE_MEDIA arg1) {
        if (activity.mDialog != null) {
            activity.mDialog.dismiss();
            activity.mDialog = null;
        }
        ToastUtil.showToast(activity, "授权错误", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onStart(SHARE_MEDIA arg0) {
    }
}
