package com.telvivio.aoeququ.activity.crypto;

import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetTitleView;
import com.telvivio.aoeququ.aidl.Users;

public final class TweetTitleBinder
{
  /**
   * update() runs last so it sees the user, time and listener set just before it. The time goes to
   * setTweetTime unchanged.
   */
  public static void bindTitle(TweetTitleView titleView, Users user, int time, BaseTweetView.OnElementClickListener listener)
  {
    titleView.setSendUser(user);
    titleView.setTweetTime(time);
    titleView.setOnElementClickListener(listener);
    titleView.update();
  }
}
