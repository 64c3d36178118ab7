/*
 * Reports how a share post ended. Status 200 logs success ("分享成功") and asks TweetManager for the
 * prize list of the shared tweet. Any other status only logs failure ("分享失败"). onStart logs that
 * sharing has begun.
 */
package com.telvivio.aoeququ.activity.share;

import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.util.Logger2;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class SharePostListener implements SocializeListeners.SnsPostListener {

    final ShareHelper shareHelper;

    SharePostListener(ShareHelper sharehelper) {
        super();
        shareHelper = sharehelper;
    }

    public final void onComplete(SHARE_MEDIA ssharemedia, int i, SocializeEntity socializeentity) {
        if (i == 200) {
            Logger2.info("分享成功");
            // Uses the tweet held by the helper that created this listener.
            TweetManager.getInstance().getPrizeListForTweet(shareHelper.tweetInfo.getTweetId());

        } else {
            Logger2.info("分享失败");
        }
    }

    public final void onStart() {
        Logger2.info("开始分享.");
    }
}
