/*
 * Opens a user's detail when a nickname span is tapped, passing the span's int argument to
 * ToastUtil.openUserDetail as the user id.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.activity.fragment.tweetview.UserNickNameClickableSpan;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class TweetDetailUserNameClickListener2 implements UserNickNameClickableSpan.OnUserNameClickListener {
    final TweetDetailActivity activity;

    TweetDetailUserNameClickListener2(TweetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(int arg0) {
        ToastUtil.openUserDetail(activity, arg0);
    }
}
