/*
 * Fills a comment row from one comment record. The author and, if present, the replied-to user are
 * converted to Users. Their display names are joined in one spannable line, where each name is a
 * clickable span that reports that user to the listener. The portrait also reports the author when
 * clicked. The comment-text and replied-name views are hidden, the time is shown as a relative
 * string, and the content is set. A null comment, or an author that does not convert, leaves the
 * holder untouched.
 */
package com.telvivio.aoeququ.activity.crypto;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public final class CommentBinder
{
  /**
   * Returns the nickname, or the user id as text when the nickname is empty. The user must not
   * be null.
   */
  public static String getDisplayName(Users user)
  {
    return !TextUtils.isEmpty(user.getName()) ? user.getName() : "" + user.getUserId();
  }

  public static void bindComment(Context context, TweetCommentAdapter.CommentViewHolder holder, IMTweet.commentInfo comment, UserNickNameClickableSpan.OnUserNameClickListener listener)
  {
	if (comment == null) {
		return;
	}
	  
    Users author = ProtoBuf2Entity.getUsersFromSimpleUserInfo(comment.getCommentAuthorInfo());
    
    if (null == author) {
      return;
    }
    
    // The portrait URL comes from the author's getRemark. The corner portrait drawable is passed
    // for both drawable arguments.
    ImageLoader.getInstance().loadResizedImage(holder.portrait, author.getRemark(), R.drawable.tt_default_user_portrait_corner, R.drawable.tt_default_user_portrait_corner);
    SpannableStringBuilder names = new SpannableStringBuilder();
    String authorName = getDisplayName(author);
    SpannableString authorSpan = new SpannableString(authorName);
    // SPAN_EXCLUSIVE_EXCLUSIVE limits the span to the name, so text appended after it is not
    // clickable.
    authorSpan.setSpan(new UserNickNameClickableSpan(author, context.getResources().getColor(R.color.green_c1), listener), 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    names.append(authorSpan);
    Users target = ProtoBuf2Entity.getUsersFromSimpleUserInfo(comment.getBeCommentedAuthorInfo());
    
    if (target != null)
    {
      // The separator text between the two names lies outside both spans.
      names.append(" 回复  ");
      String targetName = getDisplayName(target);
      SpannableString targetSpan = new SpannableString(targetName);
      targetSpan.setSpan(new UserNickNameClickableSpan(target, context.getResources().getColor(R.color.green_c1), listener), 0, targetName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      names.append(targetSpan);
    }
    holder.commenterName.setText(names);
    // Clickable spans only receive clicks with a movement method set. This uses the stock
    // LinkMovementMethod, not the timed one in this package.
    holder.commenterName.setMovementMethod(LinkMovementMethod.getInstance());
    holder.commentText.setVisibility(View.GONE);
    holder.repliedName.setVisibility(View.GONE);
    holder.portrait.setOnClickListener (new UserClickListener(listener, author));
    // Comment time is in seconds, so 1700000000 becomes 1700000000000 ms for Date. A zero time
    // clears the text, so a recycled row shows no old time.
    if (comment.getCommentTime() != 0)
    {
      String time = DateFormatter.formatAgo(new Date(1000L * comment.getCommentTime()));
      holder.timeView.setText(time);      
    }
    else {
    	
		holder.timeView.setText("");
	}
    holder.contentView.setText(comment.getCommentContent());
  }
}
