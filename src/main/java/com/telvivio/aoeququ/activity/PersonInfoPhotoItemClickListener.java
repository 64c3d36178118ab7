/*
 * Routes taps on PersonInfoActivity's photo grid by the adapter's view type. Type 1 shows the
 * photoOptions list dialog, handled by a PersonInfoPicItemClickListener for that position. Type 0
 * starts PhotoSelectorActivity for one picture under request code 5. Type 2 shows the
 * avatarOptions list, handled by PersonInfoPhotoAddItemListener. Other types do nothing.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;

final class PersonInfoPhotoItemClickListener implements AdapterView.OnItemClickListener {

    final PersonInfoActivity activity;

    PersonInfoPhotoItemClickListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // view types: 1 uploaded picture, 0 add button, 2 avatar
        int itemType = this.activity.photoAdapter.getItemViewType(position);
        if (itemType == 1) {
            ToastUtil.showListDialog(this.activity, this.activity.photoOptions, this.activity
                    .getString(R.string.cancel), new PersonInfoPicItemClickListener(this, position));
            return;
        }
        if (itemType == 0) {
            Intent intent = new Intent(this.activity, PhotoSelectorActivity.class);
            intent.putExtra("phone_cnt", 1);
            this.activity.startActivityForResult(intent, 5);
            return;
        }
        if (itemType == 2) {
            ToastUtil.showListDialog(this.activity, this.activity.avatarOptions, this.activity.getString(R.string.cancel), new PersonInfoPhotoAddItemListener(this));
        }
    }
}
