/*
 * A click listener that reports the captured user's id to the user-name listener. CommentBinder
 * attaches one to the portrait. A null listener makes the click throw.
 */
package com.telvivio.aoeququ.activity.crypto;

import android.view.View;

import com.telvivio.aoeququ.activity.fragment.tweetview.UserNickNameClickableSpan;
import com.telvivio.aoeququ.aidl.Users;

final class UserClickListener implements View.OnClickListener
{
	final UserNickNameClickableSpan.OnUserNameClickListener listener;
	final Users users;

  UserClickListener(UserNickNameClickableSpan.OnUserNameClickListener listener, Users users)
  {
        this.listener = listener;
    this.users = users;
  }

  @Override
  public final void onClick(View view)
  {
	this.listener.onClick(this.users.getUserId());
  }
}
