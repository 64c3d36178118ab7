/*
 * Click listener for one member entry. If the member's getMaxMembers() value equals the logged-in
 * user id, it opens the own profile screen; otherwise it opens that user's detail page through
 * ToastUtil.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.activity.PersonInfoActivity;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class ProfileClickListener implements View.OnClickListener{

    final GroupInfo member;
    final GroupInfoFragment fragment;
    ProfileClickListener(GroupInfoFragment group, GroupInfo p){
        this.fragment = group;
        this.member = p;
    }
    public void onClick(View v) {
        if(member.getMaxMembers() == ContactCache.getInstance().getLoginUserId()){
            Intent i = new Intent(fragment.context3, PersonInfoActivity.class);
            fragment.context3.startActivity(i);
        } else {
            // The same value that was compared with the login id is passed here as the user to
            // show.
            ToastUtil.openUserDetail(fragment.context3,member.getMaxMembers());
        }

    }
}
