/*
 * Handles taps on the post editor's picture grid. A picture cell opens PicListShowActivity over
 * the activity's md5 list at the tapped index, and its result comes back under request code 3024.
 * The add cell opens a list dialog of the activity's options, and PhotoSourceClickListener acts on
 * the choice.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class MessageCreateItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ChannelMessageCreateActivity activity;

    MessageCreateItemClickListener(ChannelMessageCreateActivity channelmessagecreateactivity) {
        super();
        activity = channelmessagecreateactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // The view type decides what the tap does. typeText (a picture) opens the picture viewer, and
        // typeImage (the add slot) asks where a new photo should come from.
        int viewType = activity.picAdapter.getItemViewType(position);
        if (viewType == activity.picAdapter.typeText) {
            Intent intent = new Intent(activity, PicListShowActivity.class);
            // Along with the md5 list and the tapped position, pic_type 1 and the login user's id
            // go to the viewer.
            intent.putStringArrayListExtra("pic_md5s", activity.picMd5s);
            intent.putExtra("position", position);
            intent.putExtra("pic_type", 1);
            intent.putExtra("user_id", ContactCache.getInstance().getLoginUserId());
            activity.startActivityForResult(intent, 3024);
            // The incoming screen plays zoom_enter, and 0 means the outgoing screen has no exit
            // animation.
            activity.overridePendingTransition(R.anim.zoom_enter, 0);
        } else if (viewType == activity.picAdapter.typeImage) {
            ToastUtil.showListDialog(activity, activity.options, activity.getString(R.string.cancel), new PhotoSourceClickListener(this));
        }
    }
}
