/*
 * Callback that receives the share platform picked by the user.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareCallback {
    void shareCallBack(SHARE_MEDIA myplatform);
}
