/*
 * Click listener that opens a member's avatar in the picture viewer as a one-item list with a
 * zoom-in animation. Members without an avatar are ignored.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.PicListShowActivity;
import com.telvivio.aoeququ.entity.GroupInfo;

import java.util.ArrayList;

final class ShowPicClickListener implements View.OnClickListener {

    final GroupInfo member;

    final GroupInfoFragment fragment;
    ShowPicClickListener(GroupInfoFragment fragment, GroupInfo info){
        this.fragment = fragment;
        member = info;
    }
    @Override
    public void onClick(View v) {
        // A null or empty avatar leaves nothing to show, so the click is dropped.
        if(TextUtils.isEmpty(member.getAvatar())){
            return;
        }

        final ArrayList<String> pics = new ArrayList<String>();
        pics.add(member.getAvatar());
        final Intent intent = new Intent(fragment.getActivity(), PicListShowActivity.class);
        intent.putStringArrayListExtra("pic_md5s", pics);
        // Position 0 selects the single entry in the list.
        intent.putExtra("position", 0);
        intent.putExtra("pic_type", 2);
        intent.putExtra("detail_image_type", 1);
        // The user id extra comes from the fragment's groupInfo, not from this listener's member.
        intent.putExtra("user_id", fragment.groupInfo.getMaxMembers());

        fragment.startActivity(intent);
        // Must come right after startActivity to apply to this transition; 0 means no exit
        // animation.
        fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, 0);
    }
}
