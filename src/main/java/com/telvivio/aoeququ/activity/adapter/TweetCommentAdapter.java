/*
 * Lists a tweet's comments mixed with ready-made View entries, which are returned as rows
 * unchanged. Comment entries are IMTweet.commentInfo objects. For these, getView inflates or
 * recycles the comment layout, keeps its child views in a CommentViewHolder tag, and hands the
 * holder, the comment and the name-click listener to CommentBinder. setItems only swaps the list,
 * so callers must notify afterwards. findPositionByCommentId scans the same list through getCount,
 * getItemViewType and getItem to locate a comment row.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.crypto.CommentBinder;
import com.telvivio.aoeququ.activity.fragment.tweetview.UserNickNameClickableSpan;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconTextView;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.Logger2;

import java.util.List;

public final class TweetCommentAdapter extends BaseAdapter {
    public final int TYPE_VIEW = 0;
    public final int TYPE_COMMENT = 1;
    private final int TYPE_OTHER = 2;
    /**
     * Null until setItems is called; getCount and getItem treat null as an empty list.
     */
    private List<Object> items;
    private int replyPosition;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Passed to CommentBinder for every comment row; it stays null if never set.
     */
    private  UserNickNameClickableSpan.OnUserNameClickListener clickListener;

    public TweetCommentAdapter(Context context, int replyPosition) {
        super();
        this.context = context;
        this.replyPosition = replyPosition;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 根据评论id查找在数据中的位置，返回位置加1，未找到时返回0
     */
    public final int findPositionByCommentId(int commentId) {
        // Returns the list index of the first comment with a matching id, e.g. for [View, comment
        // 7, comment 9] an id of 9 gives 2. A return of 0 means no match unless index 0 itself
        // holds the matching comment.
        for (int i = 0; i < this.getCount(); i++) {
            if (this.getItemViewType(i) == TYPE_COMMENT) {
                IMTweet.commentInfo item = (IMTweet.commentInfo) this.getItem(i);
                if (item != null && item.getCommentId() == commentId) {
                    // Item 0 is the header, so the item index is the comment's index plus 1.
                    return i;
                }
            }
        }

        return 0;
    }

    public void setOnUserNameClickListener(UserNickNameClickableSpan.OnUserNameClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Swaps the list reference only and does not notify, so the caller must call
     * notifyDataSetChanged for the list view to redraw.
     */
    public final void setItems(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A negative position is not caught and makes items.get throw.
        if (items == null || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The two kinds are View entries and comment entries.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a View is classed as a comment, including the null that getItem
        // returns for a position past the end.
        Object obj = getItem(position);

        int type = TYPE_COMMENT;
        if (obj instanceof View) {
            type = TYPE_VIEW;
        } else if (obj instanceof IMTweet.commentInfo) {
            type = TYPE_COMMENT;
        }

        return type;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type;
        type = getItemViewType(position);
        if (type == TYPE_VIEW) {
            // A View entry is returned as the row itself and convertView is ignored, so the same
            // View object is shown at that position every time.
            convertView = (View) items.get(position);
        } else if (type == TYPE_COMMENT) {
            IMTweet.commentInfo info = (IMTweet.commentInfo) items.get(position);

            CommentViewHolder holder = null;
            // A fresh row is built and tagged only when nothing is recycled. A recycled row of
            // this kind supplies its holder through the tag.
            if (convertView == null && inflater != null) {
                convertView = inflater.inflate(R.layout.tt_item_tweet_comment, null);
                if (convertView != null) {
                    holder = new CommentViewHolder();
                    holder.portrait = (ImageView) convertView.findViewById(R.id.tt_item_tweet_comment_portrait);
                    holder.commenterName = (TextView) convertView.findViewById(R.id.tt_item_tweet_comment_comment_name);
                    holder.repliedName = (TextView) convertView.findViewById(R.id.tt_item_tweet_comment_commented_name);
                    holder.commentText = (TextView) convertView.findViewById(R.id.tt_item_tweet_comment_comment);
                    holder.timeView = (TextView) convertView.findViewById(R.id.tt_item_tweet_comment_time);
                    holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tt_item_tweet_comment_content);
                    convertView.setTag(holder);
                }
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            // A recycled row whose tag is null gets a new layout and holder here, so CommentBinder
            // is not handed a null holder when the inflater is set.
            if (holder == null) {
                convertView = inflater.inflate(R.layout.tt_item_tweet_comment, null);
                if (convertView != null) {
                    holder = new CommentViewHolder();
                    holder.portrait = (ImageView) convertView.findViewById(R.id.tt_item_tweet_comment_portrait);
                    holder.commenterName = (TextView) convertView.findViewById(R.id.tt_item_tweet_comment_comment_name);
                    holder.repliedName = (TextView) convertView.findViewById(R.id.tt_item_tweet_comment_commented_name);
                    holder.commentText = (TextView) convertView.findViewById(R.id.tt_item_tweet_comment_comment);
                    holder.timeView = (TextView) convertView.findViewById(R.id.tt_item_tweet_comment_time);
                    holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tt_item_tweet_comment_content);
                    convertView.setTag(holder);
                }
            }
            // Binding errors are only logged, and the row is still returned, possibly showing
            // content left from its recycled use.
            try {
                CommentBinder.bindComment(context,holder, info,clickListener);
            } catch (Exception e) {
                Logger2.error(e.toString());
            }
        }

        return convertView;
    }

    /**
     * Static, so CommentBinder and other classes can build or fill it without an adapter instance.
     * It holds the six child views of tt_item_tweet_comment.
     */
    public final static class CommentViewHolder {
        public ImageView portrait;
        public TextView commenterName;
        public TextView repliedName;
        public TextView commentText;
        public TextView timeView;
        public EmojiconTextView contentView;

    }
}
