/*
 * Acts on the view/delete menu for one photo in FillPersonInfoActivity's grid, reached through
 * FillInfoItemClickListener. Row 0 opens PicListShowActivity over the login user's pictures,
 * starting at the tapped photo. Row 1 removes that photo from the grid and from the user's id
 * list, sends the remaining ids as setting item 10, and refreshes the grid. Grid position p
 * matches idList index p - 1, because the remark comes before the ids.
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
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片操作
 */
final class FillInfoPhotoItemListener implements AdapterView.OnItemClickListener {

    final FillInfoItemClickListener listener;
    /**
     * Grid position of the photo whose menu was opened, not the menu row chosen.
     */
    final int position;

    FillInfoPhotoItemListener(FillInfoItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (pos == 0) {//大图查看
            Users user = ContactCache.getInstance().getLoginUser();
            ArrayList<String> md5List = new ArrayList<String>();
            // With the remark first, md5List index i holds idList index i - 1, so the grid
            // position can be passed as the start index unchanged.
            md5List.add(user.getRemark());

            for (int i = 0; i < user.idList.size(); i++) {
                md5List.add(user.idList.get(i));
            }

            Intent intent = new Intent(listener.activity, PicListShowActivity.class);
            intent.putStringArrayListExtra("pic_md5s", md5List);
            intent.putExtra("position", position);
            intent.putExtra("pic_type", 2);
            // Type values are passed through to PicListShowActivity, which reads them.
            intent.putExtra("detail_image_type", 1);
            intent.putExtra("user_id", user.getUserId());
            listener.activity.startActivity(intent);
            listener.activity.overridePendingTransition(R.anim.zoom_enter, 0);
        } else if (pos == 1) {//删除图片
            // Grid position p and idList index p - 1 are the same photo, e.g. position 2 removes
            // the second id.
            listener.activity.headItems.remove(position);
            // The dialog can't be cancelled, and its key events go to the activity's keyListener.
            listener.activity.mDialog = ProgressDialog.show(listener.activity, "请稍等...", "上传图片中...", true);
            listener.activity.mDialog.setCancelable(false);
            listener.activity.mDialog.setProgressStyle(R.style.dialog);
            listener.activity.mDialog.setOnKeyListener(listener.activity.keyListener);

            int index = position - 1;
            // The id being removed is saved in tempText before removeId drops it from the list.
            listener.activity.tempText = ContactCache.getInstance().getLoginUser().idList.get(index);//临时存储MD5
            listener.activity.firstShow = false;
            ContactCache.getInstance().getLoginUser().removeId(position - 1);

            // Joins the remaining ids with '#', e.g. a, b, c gives a#b#c; an empty list sends an
            // empty string.
            String ids = "";
            if (!ContactCache.getInstance().getLoginUser().idList.isEmpty()) {
                ids = ContactCache.getInstance().getLoginUser().idList.get(0);
                for (int i = 1; i < ContactCache.getInstance().getLoginUser().idList.size(); i++) {
                    ids = ids + "#" + ContactCache.getInstance().getLoginUser().idList.get(i);
                }
            }

            IMLogin.ItemSettingInfo settingInfo = IMLogin.ItemSettingInfo.newBuilder()
                    .setItemNo(10)
                    .setItemValue(ids)
                    .build();
            List<IMLogin.ItemSettingInfo> infos = new ArrayList<IMLogin.ItemSettingInfo>();
            infos.add(settingInfo);
            UserManager.getInstance().setItemSettings(infos);

            // notifyDataSetChanged comes last so the redraw sees both the removal and
            // updateAddItem's changes.
            listener.activity.updateAddItem();
            listener.activity.headAdapter.notifyDataSetChanged();
        }
    }
}
