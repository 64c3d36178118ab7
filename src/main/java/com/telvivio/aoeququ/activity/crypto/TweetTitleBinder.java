package com.telvivio.aoeququ.activity.crypto;

import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetTitleView;
import com.telvivio.aoeququ.aidl.Users;

public final class TweetTitleBinder
{
  /**
   * update() runs last so it sees the user, time and listener set just before it. paramInt goes to
   * setTweetTime unchanged.
   */
  public static void bindTitle(TweetTitleView paramTweetTitleView, Users paramUsers, int paramInt, BaseTweetView.OnElementClickListener paramOnElementClickListener)
  {
    paramTweetTitleView.setSendUser(paramUsers);
    paramTweetTitleView.setTweetTime(paramInt);
    paramTweetTitleView.setOnElementClickListener(paramOnElementClickListener);
    paramTweetTitleView.update();
  }
}
