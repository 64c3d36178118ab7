/*
 * Shows the comments under a feed item. setComment and setCommentCnt store the data, and update()
 * binds it through an inner adapter. update() hides the whole view when there are no comments and
 * shows a "more" entry when fewer comments are held than the total count. Each row is built by
 * fillTextView as one spannable line of author, optional reply target, separator and text, whose
 * parts forward clicks to the BaseTweetView listener or the user-name listener. Both listeners
 * must be set before anything is clicked, since the handlers call them without null checks.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.ListViewForScrollView;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconTextView;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;

import java.util.ArrayList;
import java.util.List;

public class ChannelCommentView extends BaseTweetView {

    /**
     * Starts empty, so calling update() before setComment hides the view.
     */
    private List<IMTweet.commentInfo>            comments              = new ArrayList<IMTweet.commentInfo>();
    private Context                            mContext;

    private UserNickNameClickableSpan.OnUserNameClickListener listener;
    /**
     * Total count from the caller, compared with comments.size() to decide whether the more entry
     * shows.
     */
    private int                                commentCnt            = 0;

    private ListViewForScrollView commmentContentView  = null;
    private LinearLayout container  = null;
    private EmojiconTextView           moreComment            = null;

    /**
     * This constructor neither inflates the layout nor sets mContext, which update() and
     * fillTextView depend on.
     */
    public ChannelCommentView(Context context) {
		super(context);
    }
    
    public ChannelCommentView(Context context, AttributeSet attrs) {
        // Only the context reaches super, so XML attributes are not applied to this view.
        super(context);
        mContext = context;

        // Inflates into this view itself, so the following findViewById calls find its children.
        LayoutInflater.from(mContext).inflate(R.layout.tt_ground_comment, this);
        commmentContentView = (ListViewForScrollView) this.findViewById(R.id.tt_ground_comment_content);
        container = (LinearLayout)findViewById(R.id.tt_ground_comment_content_container);
        moreComment = (EmojiconTextView) this.findViewById(R.id.tt_ground_comment_more);
        // The more entry forwards its own view id with no item or parameter.
        moreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onElementClickListener.onElementClickListener(v.getId(), null, null);
            }
        });
    }
    
    /**
     * Builds one comment line; i is the row position reported back on clicks.
     */
    private void fillTextView(TextView textView, final IMTweet.commentInfo info, final int i) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		String name = "";
		// Line breaks are removed so the name stays on one line. An empty nickname falls back to
		// the numeric user id, so user 1024 shows as "1024".
		if(!TextUtils.isEmpty(info.getCommentAuthorInfo().getNickName())){
			name = info.getCommentAuthorInfo().getNickName().replace("\r","").replace("\n","");
		}else{
			name = info.getCommentAuthorInfo().getUserId()+"";
		}
		SpannableString ss = new SpannableString(name);
    	int col = mContext.getResources().getColor(R.color.green_c1);
		// Makes the author name a green clickable user link whose clicks go to listener.
		ss.setSpan(new UserNickNameClickableSpan(ProtoBuf2Entity.getUsersFromSimpleUserInfo(info.getCommentAuthorInfo()), col, listener ), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(ss);
		// A target user id of 0 means a plain comment, "author : text"; otherwise the line reads
		// "author 回复 target : text".
		if(info.getBeCommentedAuthorInfo().getUserId() != 0){
			String beComment = " 回复 ";
			SpannableString ss4 = new SpannableString(beComment);
			// The reply word is clickable like the comment text and reports the row position, not
			// the target user.
			ss4.setSpan(new NormalClickableSpan(mContext.getResources().getColor(R.color.gray_c7), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onElementClickListener.onElementClickListener(R.id.tt_ground_comment_view, i, null);
				}
			}), 0, beComment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.append(ss4);
			String name2 = "";
			if(!TextUtils.isEmpty(info.getBeCommentedAuthorInfo().getNickName())){
				name2 = info.getBeCommentedAuthorInfo().getNickName().replace("\r","").replace("\n","");
			}else{
				name2 = info.getBeCommentedAuthorInfo().getUserId()+"";
			}
	        col = mContext.getResources().getColor(R.color.green_c1);
			SpannableString ss2 = new SpannableString(name2);
			ss2.setSpan(new UserNickNameClickableSpan(ProtoBuf2Entity.getUsersFromSimpleUserInfo(info.getBeCommentedAuthorInfo()), col, listener ), 0, name2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.append(ss2);
		}
		String semiColon = " : ";
		SpannableString ss3 = new SpannableString(semiColon);
		// The separator is only colored, not clickable.
		ss3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green_c1)), 0, semiColon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(ss3);
		String comment = info.getCommentContent();
		SpannableString ss1 = new SpannableString(comment);
		// Clicking the text reports tt_ground_comment_view with the row position, the same as
		// clicking the row layout.
		ss1.setSpan(new NormalClickableSpan(mContext.getResources().getColor(R.color.gray_c7), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onElementClickListener.onElementClickListener(R.id.tt_ground_comment_view, i, null);
			}
		}), 0, comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(ss1);
		textView.setText(sb);
		// Without LinkMovementMethod the clickable spans would not receive touches.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

	@Override
	public void reset() {
		// setComment keeps the caller's list, so clear() empties that list too. The following
		// update() then takes the hidden branch.
		comments.clear();
		commentCnt = 0;
		update();
	}
	
	public void setComment(List<IMTweet.commentInfo> comments){
		// Keeps the reference without copying, so later changes to the list appear on the next
		// update().
		this.comments = comments;
	}
	
	public void setCommentCnt(int cnt){
		this.commentCnt = cnt;
	}
	
	public void setOnUserNameClickListener(UserNickNameClickableSpan.OnUserNameClickListener listener){
		this.listener = listener;
	}

	@SuppressLint("InflateParams")
	@Override
	public void update() {

		// Hidden first so it stays hidden on the empty path.
		moreComment.setVisibility(View.GONE);
		if (comments.size() == 0) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			// A fresh adapter over the current list is built on every update.
			CommentAdapter adapter = new CommentAdapter(comments, mContext);
			commmentContentView.setVisibility(View.VISIBLE);
			commmentContentView.setAdapter(adapter);

			// For example, 3 comments held with commentCnt 10 shows the more entry; with
			// commentCnt 3 or less it stays hidden.
			if(comments.size() < commentCnt){
				moreComment.setVisibility(View.VISIBLE);
			}else{
				moreComment.setVisibility(View.GONE);
			}
		}
        // Replaces the listener set in the constructor with one that forwards the same way.
        moreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onElementClickListener.onElementClickListener(v.getId(), null, null);
            }
        });
	}
	
	/**
	 * Adapter over a comment list; each row's click and long click go to the outer view's
	 * onElementClickListener.
	 */
	public class CommentAdapter extends BaseAdapter {
		private List<IMTweet.commentInfo> comments;
		private LayoutInflater              mInflater;
		
		public CommentAdapter(List<IMTweet.commentInfo> comments, Context context){
			this.comments = comments;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return comments != null ? comments.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions out of range, or a null list, give null instead of throwing.
			return (comments != null &&
					position >= 0 && position < comments.size()) ? 
							comments.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			final IMTweet.commentInfo info;    
			CommentHolder holder;
			try {
				
				// A recycled row reuses the holder in its tag; a new row inflates the layout and
				// caches its two children.
				if (view != null) {
		            holder = (CommentHolder) view.getTag();
		        } else {
		            view = mInflater.inflate(R.layout.tt_item_ground_comment, null);

		            holder = new CommentHolder();

		            holder.content   = (EmojiconTextView) view.findViewById(R.id.tt_ground_comment);
		            holder.layout    = view.findViewById(R.id.tt_ground_comment_view);
		            view.setTag(holder);
		        }
				
			    info = comments.get(i); 
			    
		        // Listeners are set again on every bind because a recycled row may have shown a
		        // different position.
		        holder.layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
		        		onElementClickListener.onElementClickListener(R.id.tt_ground_comment_view, i, null);
					}
				});
				holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
			          public boolean onLongClick(View v) {
			        	  // Passes the comment itself with CLICK_COMMENT_LIST. Returning true
			        	  // consumes the long press, so no short click follows.
			        	  onElementClickListener.onElementLongClickListener(BaseTweetView.ClickItem.CLICK_COMMENT_LIST, info, null);
			            return true;
			          }
			    });

			      fillTextView(holder.content, info, i);
				
			} catch (Exception e) {
			    // Any failure while binding is only logged; the view is returned as it stands,
			    // which is null if inflation failed.
			    Logger2.error(e.toString());
			}
	          
			return view;
		}
		
		/**
		 * Holds the row layout that takes clicks and the text view that shows the comment.
		 */
		private class CommentHolder {
			public View             layout;
			public EmojiconTextView content;
		}
	}
}
