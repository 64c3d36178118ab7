/*
 * Handles the choice made in the avatar option list. Index 0 opens PicListShowActivity on the
 * login user's pictures, starting at the first one. Index 1 opens PhotoSelectorActivity for one
 * picture with is_head set, expecting a result under request code 7. Any other index is ignored.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;

import java.util.ArrayList;

final class PersonInfoPhotoAddItemListener implements AdapterView.OnItemClickListener {

    final PersonInfoPhotoItemClickListener parent;

    PersonInfoPhotoAddItemListener(PersonInfoPhotoItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        Intent intent;
        if (position == 0) {
            Users loginUser = ContactCache.getInstance().getLoginUser();
            // The list starts with getRemark() and then appends every idList entry in order, so
            // with two ids it holds three strings and index 0 is the remark value.
            ArrayList<String> picList = new ArrayList();
            picList.add(loginUser.getRemark());
            for (int i = 0; i < loginUser.idList.size(); i++) {
                picList.add(loginUser.idList.get(i));
            }
            intent = new Intent(this.parent.activity, PicListShowActivity.class);
            intent.putStringArrayListExtra("pic_md5s", picList);
            intent.putExtra("position", 0);
            intent.putExtra("pic_type", 2);
            intent.putExtra("detail_image_type", 1);
            intent.putExtra("user_id", loginUser.getUserId());
            this.parent.activity.startActivity(intent);
            // zoom_enter animates the opening viewer, while 0 gives the outgoing activity no exit
            // animation.
            this.parent.activity.overridePendingTransition(R.anim.zoom_enter, 0);
        } else if (position == 1) {
            intent = new Intent(this.parent.activity, PhotoSelectorActivity.class);
            intent.putExtra("phone_cnt", 1);
            intent.putExtra("is_head", true);
            this.parent.activity.startActivityForResult(intent, 7);
        }
    }
}
