/*
 * Opens the picture viewer from the profile header list. The picture list is the user's remark
 * followed by each entry of idList in order, so the remark is always element 0. A view type 1 item
 * opens at its own adapter position. A type 2 item opens at 0, and only when the remark is
 * non-empty. Other types do nothing, and any exception while building or starting is logged and
 * swallowed.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.PicListShowActivity;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;

final class UserInfoItemClickListener implements AdapterView.OnItemClickListener {
     final UserInfoFragment fragment;
     final Users users;

    UserInfoItemClickListener(UserInfoFragment fragment, Users users) {
        this.fragment = fragment;
        this.users = users;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int itemViewType = fragment.headAdapter.getItemViewType(position);
        // Example: a remark plus two idList entries give a list of 3; clicking position 2 opens
        // the viewer on the third entry, the second id.
        if (itemViewType == 1) {
            try {
                ArrayList<String> list = new ArrayList<>();
                list.add(users.getRemark());
                int i = 0;
                while (i < users.idList.size()) {
                    String str = users.idList.get(i);
                    list.add(str);
                    i++;
                }
                Intent intent = new Intent(fragment.getActivity(), PicListShowActivity.class);
                intent.putStringArrayListExtra("pic_md5s", list);
                intent.putExtra("position", position);
                intent.putExtra("pic_type", 2);
                intent.putExtra("detail_image_type", 1);
                intent.putExtra("user_id", users.getUserId());
                fragment.startActivity(intent);
                // The viewer enters with the zoom animation, and 0 means no exit animation for
                // this screen.
                fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, 0);
            } catch (Exception e) {
                Logger2.error(e.toString());
            }
        } else {
            if (itemViewType == 2) {
                try {
                    // A null or empty remark opens nothing for a type 2 item; otherwise the viewer
                    // starts on the remark entry.
                    if (!TextUtils.isEmpty(users.getRemark())) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(users.getRemark());
                        int i = 0;
                        while (i < users.idList.size()) {
                            String str = users.idList.get(i);
                            list.add(str);
                            i++;
                        }
                        Intent intent = new Intent(fragment.getActivity(), PicListShowActivity.class);
                        intent.putStringArrayListExtra("pic_md5s", list);
                        intent.putExtra("position", 0);
                        intent.putExtra("pic_type", 2);
                        intent.putExtra("detail_image_type", 1);
                        intent.putExtra("user_id", users.getUserId());
                        fragment.startActivity(intent);
                        fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, 0);
                    }
                } catch (Exception e) {
                    Logger2.error(e.toString());
                }
            }
        }
    }
}
