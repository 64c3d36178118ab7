/*
 * Shares one tweet on a chosen platform. A Sina share posts at once if already authorized;
 * otherwise it goes through OAuth, and ShareAuthListener and ShareDataListener post afterwards.
 * Every other platform posts directly. All posts report to one SharePostListener, which uses the
 * tweet held here. The constructor initializes the share SDK for the activity.
 */
package com.telvivio.aoeququ.activity.share;

import android.app.Activity;

import com.telvivio.aoeququ.activity.fragment.tweetview.ShareCallback;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.CommonUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.OauthHelper;

public final class ShareHelper implements ShareCallback {

    Activity activity;
    UMSocialService socialService;
    /**
     * Created during field initialization with this helper. It reads tweetInfo only when a post
     * completes, by which time the constructor has set it.
     */
    SocializeListeners.SnsPostListener postListener = new SharePostListener(this);
    IMTweet.TweetInfo tweetInfo;

    public ShareHelper(Activity activity2, com.umeng.socialize.controller.UMSocialService umsocialservice, IMTweet.TweetInfo tweetinfo) {
        activity = activity2;
        socialService = umsocialservice;
        tweetInfo = tweetinfo;
        CommonUtils.initShareSdk(activity2);
    }

    public final void shareCallBack(com.umeng.socialize.bean.SHARE_MEDIA ssharemedia) {
        if (ssharemedia == SHARE_MEDIA.SINA) {
            com.umeng.socialize.bean.SHARE_MEDIA ssharemedia1 = SHARE_MEDIA.SINA;
            // Already-authorized users skip OAuth and post directly.
            if (OauthHelper.isAuthenticated(activity, ssharemedia1)) {
                socialService.postShare(activity, SHARE_MEDIA.SINA, postListener);
            } else {
                socialService.doOauthVerify(activity, SHARE_MEDIA.SINA, new ShareAuthListener(this));
            }
        } else {
            socialService.postShare(activity, ssharemedia, postListener);
        }
    }
}
