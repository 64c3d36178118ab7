/*
 * Backs a list of comment notifications. Each row shows the commenter's avatar and name, the reply
 * text prefixed with "回复了你 : " ("replied to you"), and a relative time. It also shows either the
 * first image of the commented tweet or, when there is none, the tweet's text. Rows are inflated
 * once and reused through a CommentViewHolder stored as the view's tag. addComments appends to the
 * held list without notifying, so the list redraws only after notifyDataSetChanged is called.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.crypto.CommentBinder;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconTextView;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;
import com.telvivio.aoeququ.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public final class CommentNotifyAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor replaces this with the caller's list, and addComments then appends to that
     * same list object.
     */
    private List<IMTweet.CommentNotifyMessage> comments = new ArrayList();
    private LayoutInflater inflater = null;

    public CommentNotifyAdapter(Context context1, List<IMTweet.CommentNotifyMessage> commentnotifymessages) {
        context = context1;
        inflater = LayoutInflater.from(context);
        comments = commentnotifymessages;
    }

    /**
     * Appends in order, one by one, with no check for duplicates.
     */
    public final void addComments(List<IMTweet.CommentNotifyMessage> commentnotifymessages) {
        for (int i = 0; i < commentnotifymessages.size(); i++) {
            comments.add((IMTweet.CommentNotifyMessage) commentnotifymessages.get(i));
        }
    }

    public final int getCount() {
        return comments.size();
    }

    /**
     * Returns null for an index outside the list instead of throwing.
     */
    public final Object getItem(int i) {
        if (i < comments.size() && i >= 0) {
            return (IMTweet.CommentNotifyMessage) comments.get(i);
        } else {
            return null;
        }
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    @SuppressLint({"InflateParams"})
    public final View getView(int i, View view, ViewGroup viewgroup) {
        IMTweet.CommentNotifyMessage messageinfo;
        CommentViewHolder holder;
        // If reading the item or inflating fails, the view is returned as it came in, which is
        // null when nothing was recycled.
        try {
            messageinfo = (IMTweet.CommentNotifyMessage) comments.get(i);
            if (view == null) {
                view = inflater.inflate(R.layout.tt_item_about_me_comment, null);
                if (view != null) {
                    holder = new CommentViewHolder();
                    holder.avatar = (ImageView) view.findViewById(R.id.tt_item_comment_avator);
                    holder.username = (TextView) view.findViewById(R.id.tt_item_comment_username);
                    holder.content = (EmojiconTextView) view.findViewById(R.id.tt_item_comment_content);
                    holder.time = (TextView) view.findViewById(R.id.tt_item_comment_time);
                    holder.image = (ImageView) view.findViewById(R.id.tt_item_comment_image_content);
                    holder.textContent = (TextView) view.findViewById(R.id.tt_item_comment_text_content);
                    view.setTag(holder);
                } else {
                    holder = null;
                }
            } else {
                holder = (CommentViewHolder) view.getTag();
            }
        } catch (Exception exception) {
            return view;
        }
        // Any exception while binding is ignored and the row is returned as bound so far. A
        // recycled row can then still show earlier values in the fields not yet set.
        try {
            ImageLoader.getInstance().loadResizedImage(holder.avatar, messageinfo.getCommentInfo().getCommentAuthorInfo().getIcon(), R.drawable.tt_default_user_portrait_corner, R.drawable.tt_default_user_portrait_corner);
            // The author's simple info is converted to a Users entity so CommentBinder can pick
            // the name to show.
            holder.username.setText(CommentBinder.getDisplayName(ProtoBuf2Entity.getUsersFromSimpleUserInfo(messageinfo.getCommentInfo().getCommentAuthorInfo())));
            holder.content.setText((new StringBuilder()).append("回复了你 : ").append(messageinfo.getCommentInfo().getCommentContent()).toString());
            holder.time.setText(DateFormatter.formatRecentTime(messageinfo.getCommentInfo().getCommentTime()));
            // A tweet without an image shows its text instead.
            if (TextUtils.isEmpty(messageinfo.getTweetImage())) {
                holder.image.setVisibility(View.GONE);
                holder.textContent.setVisibility(View.VISIBLE);
                holder.textContent.setText((new StringBuilder()).append("  ").append(messageinfo.getTweetContent()).toString());
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.textContent.setVisibility(View.GONE);
                // The image field holds entries joined by "#", and only the first is loaded. For
                // example "a#b" loads "a", with the tweet author's uid as the loader's last
                // argument.
                String as[] = messageinfo.getTweetImage().split("#");
                ImageLoader.getInstance().loadSizedImage(holder.image, as[0], R.drawable.tt_item_load_fail, messageinfo.getTweetAuthorUid());
            }
            // A new listener is set on every bind, so a recycled avatar always refers to this
            // row's message.
            holder.avatar.setOnClickListener(new CommentAuthorClickListener(this, messageinfo));
        } catch (Exception exception) {
        }
        return view;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    public final class CommentViewHolder {
        public ImageView avatar;
        public EmojiconTextView content;
        public ImageView image;
        public TextView textContent;
        public TextView time;
        public TextView username;
    }
}
