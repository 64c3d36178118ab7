/*
 * Finishes the host activity when back is clicked. When the viewer is not a member, it first
 * starts MainActivity with 2 for both choose_index and open_main_activity_index, so that screen is
 * launched before this one closes.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.activity.MainActivity;

final class GroupInfoBackListener implements View.OnClickListener {
     final GroupInfoFragment fragment;

    GroupInfoBackListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!fragment.isMember) {
            Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
            intent.putExtra("choose_index", 2);
            intent.putExtra("open_main_activity_index", 2);
            fragment.getActivity().startActivity(intent);
        }
        fragment.getActivity().finish();
    }
}
