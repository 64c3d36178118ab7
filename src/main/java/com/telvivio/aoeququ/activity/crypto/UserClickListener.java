package com.telvivio.aoeququ.activity.crypto;

import android.view.View;

import com.telvivio.aoeququ.activity.fragment.tweetview.UserNickNameClickableSpan;
import com.telvivio.aoeququ.aidl.Users;

/**
 * Reports the captured user's id to the listener on click. The listener must not be null.
 */
final class UserClickListener implements View.OnClickListener
{
	final UserNickNameClickableSpan.OnUserNameClickListener listener;
	final Users users;

  UserClickListener(UserNickNameClickableSpan.OnUserNameClickListener paramOnUserNameClickListener, Users paramUsers)
  {
        this.listener = paramOnUserNameClickListener;
    this.users = paramUsers;
  }

  @Override
  public final void onClick(View paramView)
  {
	this.listener.onClick(this.users.getUserId());
  }
}
