package com.telvivio.aoeququ.activity.crypto;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.TweetCommentAdapter;
import com.telvivio.aoeququ.activity.fragment.tweetview.UserNickNameClickableSpan;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;
import com.telvivio.aoeququ.util.DateFormatter;

import java.util.Date;

/**
 * Fills a comment row from a commentInfo.
 */
public final class CommentBinder
{
  /**
   * Returns the nickname, or the user id as text when the nickname is empty. paramUsers must not
   * be null.
   */
  public static String getDisplayName(Users paramUsers)
  {
    return !TextUtils.isEmpty(paramUsers.getName()) ? paramUsers.getName() : "" + paramUsers.getUserId();
  }

  /**
   * A null comment or author returns before any view is touched, so a recycled row keeps its old
   * content.
   */
  public static void bindComment(Context paramContext, TweetCommentAdapter.CommentViewHolder paramCommentViewHolder, IMTweet.commentInfo paramcommentInfo, UserNickNameClickableSpan.OnUserNameClickListener paramOnUserNameClickListener)
  {
	if (paramcommentInfo == null) {
		return;
	}
	  
    Users localUsers1 = ProtoBuf2Entity.getUsersFromSimpleUserInfo(paramcommentInfo.getCommentAuthorInfo());
    
    if (null == localUsers1) {
      return;
    }
    
    ImageLoader.getInstance().loadResizedImage(paramCommentViewHolder.portrait, localUsers1.getRemark(), R.drawable.tt_default_user_portrait_corner, R.drawable.tt_default_user_portrait_corner);
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
    String str1 = getDisplayName(localUsers1);
    SpannableString localSpannableString1 = new SpannableString(str1);
    // The span covers the whole name, so tapping any part reports this user.
    localSpannableString1.setSpan(new UserNickNameClickableSpan(localUsers1, paramContext.getResources().getColor(R.color.green_c1), paramOnUserNameClickListener), 0, str1.length(), 33);
    localSpannableStringBuilder.append(localSpannableString1);
    // The replied-to user is optional. When present, the line reads "author 回复 target".
    Users localUsers2 = ProtoBuf2Entity.getUsersFromSimpleUserInfo(paramcommentInfo.getBeCommentedAuthorInfo());
    
    if (localUsers2 != null)
    {
      localSpannableStringBuilder.append(" 回复  ");
      String str2 = getDisplayName(localUsers2);
      SpannableString localSpannableString2 = new SpannableString(str2);
      localSpannableString2.setSpan(new UserNickNameClickableSpan(localUsers2, paramContext.getResources().getColor(R.color.green_c1), paramOnUserNameClickListener), 0, str2.length(), 33);
      localSpannableStringBuilder.append(localSpannableString2);
    }
    paramCommentViewHolder.commenterName.setText(localSpannableStringBuilder);
    paramCommentViewHolder.commenterName.setMovementMethod(LinkMovementMethod.getInstance());
    paramCommentViewHolder.commentText.setVisibility(View.GONE);
    paramCommentViewHolder.repliedName.setVisibility(View.GONE);
    paramCommentViewHolder.portrait.setOnClickListener (new UserClickListener(paramOnUserNameClickListener, localUsers1));
    // A time of 0 clears the view, so a recycled row shows no stale time.
    if (paramcommentInfo.getCommentTime() != 0)
    {
      // 1000L makes the product a long. An int product would overflow past about 2,147,483
      // seconds.
      String str3 = DateFormatter.formatAgo(new Date(1000L * paramcommentInfo.getCommentTime()));
      paramCommentViewHolder.timeView.setText(str3);      
    }
    else {
    	
		paramCommentViewHolder.timeView.setText("");
	}
    paramCommentViewHolder.contentView.setText(paramcommentInfo.getCommentContent());
  }
}
