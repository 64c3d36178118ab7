/*
 * Handles the option chosen for one photo in the grid. Index 0 opens PicListShowActivity on the
 * login user's picture list at the tapped grid position. Index 1 removes the photo from the
 * activity's list and from the login user's idList, then sends the shortened idList through
 * UserManager.setUserTags. It also shows a progress dialog and records the removal in the
 * activity's pending fields.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.UserManager;

import java.util.ArrayList;

final class PersonInfoPicItemClickListener implements AdapterView.OnItemClickListener {

    final PersonInfoPhotoItemClickListener parent;
    final int position;

    PersonInfoPicItemClickListener(PersonInfoPhotoItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long position){
        Intent intent;
        if (index == 0) {
            Users loginUser = ContactCache.getInstance().getLoginUser();
            ArrayList<String> picList = new ArrayList();
            picList.add(loginUser.getRemark());
            for (int i = 0; i < loginUser.idList.size(); i++) {
                picList.add(loginUser.idList.get(i));
            }
            intent = new Intent(this.parent.activity, PicListShowActivity.class);
            intent.putStringArrayListExtra("pic_md5s", picList);
            // Grid positions line up with picList indexes because both start with the remark
            // entry: grid position 2 opens picList[2], which is idList[1].
            intent.putExtra("position", this.position);
            intent.putExtra("pic_type", 2);
            intent.putExtra("detail_image_type", 1);
            intent.putExtra("user_id", loginUser.getUserId());
            this.parent.activity.startActivity(intent);
            this.parent.activity.overridePendingTransition(R.anim.zoom_enter, 0);
        } else if (index == 1) {
            // Removes the grid item at this index from the activity's photo list.
            this.parent.activity.photoList.remove(this.position);
            // The dialog gets the shared progressKeyListener, so a back press can dismiss it and
            // cancel the upload task.
            this.parent.activity.mDialog = ProgressDialog.show(this.parent.activity, "请稍等...", "上传图片中...", true);
            this.parent.activity.mDialog.setCancelable(false);
            this.parent.activity.mDialog.setProgressStyle(R.style.dialog);
            this.parent.activity.mDialog.setOnKeyListener(this.parent.activity.progressKeyListener);
            // Grid position 0 is not in idList, so the idList index is position - 1; for example,
            // position 3 refers to idList[2].
            this.parent.activity.pendingIndex = this.position - 1;
            // The value is read before removeId below; after removal, the same index would hold
            // the following entry.
            this.parent.activity.pendingValue = ContactCache.getInstance().getLoginUser().idList.get(this.parent.activity.pendingIndex);
            this.parent.activity.pendingAdd = false;
            ContactCache.getInstance().getLoginUser().removeId(this.position - 1);
            UserManager.getInstance().setUserTags(ContactCache.getInstance().getLoginUser().idList);
            this.parent.activity.pendingAction = 10;
            this.parent.activity.updateAddPlaceholder();
            // notifyDataSetChanged comes last, so the grid redraws after both the list removal and
            // the placeholder update.
            this.parent.activity.photoAdapter.notifyDataSetChanged();
        }
    }
}
