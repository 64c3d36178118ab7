package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;

/**
 * 去除图片或选择图片
 */
final class FillInfoItemClickListener implements AdapterView.OnItemClickListener {
    final FillPersonInfoActivity activity;

    FillInfoItemClickListener(FillPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The view type picks the action. Type 1 opens the view/delete menu for this position.
        // Type 0 starts the picker with request code 5. Type 2 shows avatarMenuItems. Any other
        // type does nothing.
        int type = activity.headAdapter.getItemViewType(position);
        if (type == 1) {
            ToastUtil.showListDialog(activity,
                    activity.headMenuItems,
                    activity.getString(R.string.cancel),
                    new FillInfoPhotoItemListener(this, position));
        } else if (type == 0) {
            Intent intent = new Intent(activity, PhotoSelectorActivity.class);
            intent.putExtra("phone_cnt", 1);
            activity.startActivityForResult(intent, 5);
        } else if (type == 2) {
            ToastUtil.showListDialog(activity, activity.avatarMenuItems,
                    activity.getString(R.string.cancel),
                    new AvatarOptionClickListener(this));
        }
    }
}
