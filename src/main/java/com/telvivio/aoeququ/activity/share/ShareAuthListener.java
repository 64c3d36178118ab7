/*
 * Handles the result of the Sina OAuth started by ShareHelper. On success it requests the
 * platform's user info with a ShareDataListener, which then posts the share. A cancelled or failed
 * authorization shows a short toast: "授权取消" means cancelled and "授权错误" means error.
 */
package com.telvivio.aoeququ.activity.share;

import android.os.Bundle;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

final class ShareAuthListener implements SocializeListeners.UMAuthListener {

    final ShareHelper shareHelper;

    ShareAuthListener(ShareHelper sharehelper) {
        super();
        shareHelper = sharehelper;
    }

    public final void onCancel(com.umeng.socialize.bean.SHARE_MEDIA ssharemedia) {
        ToastUtil.showToast(shareHelper.activity, "授权取消", Toast.LENGTH_SHORT);
    }

    public final void onComplete(Bundle bundle, com.umeng.socialize.bean.SHARE_MEDIA ssharemedia) {
        // Asks for SINA info whatever platform the callback reports, since ShareHelper starts
        // OAuth only for SINA.
        shareHelper.socialService.getPlatformInfo(shareHelper.activity, SHARE_MEDIA.SINA, new ShareDataListener(this));
    }

    public final void onError(SocializeException socializeexception, com.umeng.socialize.bean.SHARE_MEDIA ssharemedia) {
        ToastUtil.showToast(shareHelper.activity, "授权错误", Toast.LENGTH_SHORT);
    }

    public final void onStart(com.umeng.socialize.bean.SHARE_MEDIA ssharemedia) {
    }
}
