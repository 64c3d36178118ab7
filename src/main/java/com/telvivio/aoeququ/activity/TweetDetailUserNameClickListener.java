/*
 * Clicked nickname spans in the tweet detail end up here; the received user id is passed to
 * ToastUtil.openUserDetail with the detail activity as context.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.activity.fragment.tweetview.UserNickNameClickableSpan;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class TweetDetailUserNameClickListener implements UserNickNameClickableSpan.OnUserNameClickListener {
  final ChannelTweetDetailActivity activity;

  TweetDetailUserNameClickListener(ChannelTweetDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(int loginUserId) {
    ToastUtil.openUserDetail(activity, loginUserId);
  }
}
