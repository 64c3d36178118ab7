/*
 * Lists notifications that another user praised one of the current user's posts. Each row shows
 * the praiser's avatar and display name, a label chosen by request type, a relative time, and
 * either the post's text or the first of its images. Row setup and binding run in separate try
 * blocks. A failure during setup returns the given row unchanged, while a failure during binding
 * leaves the row partly filled. Tapping the avatar opens the praiser's profile through
 * PraisedUserClickListener, which reads this adapter's context.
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
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.protobuf.IMTweet.PraisedNotifyMessage;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;
import com.telvivio.aoeququ.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public final class PraisedNotifyAdapter extends BaseAdapter {

    public final class PraiseHolder {
        public ImageView avatar;
        public TextView username;
        public TextView type;
        public TextView time;
        public ImageView image;
        public TextView content;
    }

    private List<PraisedNotifyMessage> praises = new ArrayList<PraisedNotifyMessage>();
    private LayoutInflater inflater = null;
    /**
     * Package-private so PraisedUserClickListener can pass it to ToastUtil.
     */
    Context context;

    public PraisedNotifyAdapter(Context context, List<PraisedNotifyMessage> praises) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.praises = praises;
    }

    /**
     * Appends into the list given to the constructor, so the caller's list grows too. The view
     * shows the new entries only after notifyDataSetChanged.
     */
    public void addPraises(List<PraisedNotifyMessage> praises) {
        for (int i = 0; i < praises.size(); i++) {
            this.praises.add(praises.get(i));
        }
    }

    @Override
    public int getCount() {
        return praises.size();
    }

    @Override
    public Object getItem(int positon) {
        // Positions out of range return null rather than throwing.
        if (positon < praises.size() && positon >= 0) {
            return praises.get(positon);
        }

        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PraiseHolder holder = null;
        PraisedNotifyMessage praise = null;
        try {
            // The entry is read first, so an invalid position falls into the first catch before
            // any inflation.
            praise = praises.get(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tt_item_about_me_praise, null);
                if (convertView != null) {
                    holder = new PraiseHolder();
                    holder.avatar = (ImageView) convertView.findViewById(R.id.tt_item_praise_avator);
                    holder.username = (TextView) convertView.findViewById(R.id.tt_item_praise_username);
                    holder.type = (TextView) convertView.findViewById(R.id.tt_item_praise_type);
                    holder.time = (TextView) convertView.findViewById(R.id.tt_item_praise_time);
                    holder.image = (ImageView) convertView.findViewById(R.id.tt_item_praise_image_content);
                    holder.content = (TextView) convertView.findViewById(R.id.tt_item_praise_text_content);
                    convertView.setTag(holder);
                }

            } else {
                holder = (PraiseHolder) convertView.getTag();
            }
        } catch (Exception e1) {
            return convertView;
        }
        try {
            ImageLoader.getInstance().loadResizedImage(holder.avatar, praise.getTweetPraiseUserInfo().getIcon(),
                R.drawable.tt_default_user_portrait_corner, R.drawable.tt_default_user_portrait_corner);
            // The protobuf user info is converted to the entity form that CommentBinder takes
            // before the display name is built.
            holder.username.setText(CommentBinder.getDisplayName(ProtoBuf2Entity.getUsersFromSimpleUserInfo(praise
                .getTweetPraiseUserInfo())));

            // Request type 1 labels the post "你的头条" and type 2 labels it "你的动态". Any other value
            // leaves whatever label a recycled row already had.
            if (praise.getRequestType() == 1) {
                holder.type.setText("你的头条");
            } else if (praise.getRequestType() == 2) {
                holder.type.setText("你的动态");
            }

            holder.time.setText(DateFormatter.formatRecentTime(praise.getPraisedTime()));

            // With no image, the image view is hidden and the text is shown with two leading
            // spaces.
            if (TextUtils.isEmpty(praise.getTweetImage())) {
                holder.image.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText("  " + praise.getTweetContent());
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                // The image field can hold several names joined by '#'. For "a.jpg#b.jpg" only
                // "a.jpg" is loaded.
                String[] images = praise.getTweetImage().split("#");
                ImageLoader.getInstance().loadSizedImage(holder.image, images[0], R.drawable.tt_item_load_fail,
                    praise.getTweetAuthorUid());
            }
            // A fresh listener on each bind ties the click to this row's current entry rather than
            // to the one the recycled view showed before.
            holder.avatar.setOnClickListener(new PraisedUserClickListener(this, praise));
        } catch (Exception e) {

        }
        return convertView;
    }
}
