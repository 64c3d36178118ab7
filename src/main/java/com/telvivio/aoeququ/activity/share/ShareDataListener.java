/*
 * Receives the platform info requested after Sina authorization. On status 200 with a non-null map
 * it posts the share through the helper's post listener. Otherwise it logs the status code after
 * "发生错误：" ("an error occurred").
 */
package com.telvivio.aoeququ.activity.share;

import com.telvivio.aoeququ.util.Logger2;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

final class ShareDataListener implements SocializeListeners.UMDataListener {
    final ShareAuthListener authListener;

    ShareDataListener(ShareAuthListener shareauthlistener) {
        super();
        authListener = shareauthlistener;
    }

    public final void onComplete(int i, Map map) {
        // The map's content is not read; it only has to be present.
        if (i == 200 && map != null) {
            authListener.shareHelper.socialService.postShare(authListener.shareHelper.activity, SHARE_MEDIA.SINA, authListener.shareHelper.postListener);
        } else {
            Logger2.debug("TestData", (new StringBuilder()).append("发生错误：").append(i).toString());
        }
    }

    public final void onStart() {
    }
}
