/*
 * Opens GroupMemberAcivity from the fragment's context3 when clicked, passing the group's
 * getMemberCount() value as the "group_id" extra.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.activity.GroupMemberAcivity;
import com.telvivio.aoeququ.entity.GroupInfo;

final class GroupMemberClickListener implements View.OnClickListener
{
	final GroupInfo group;
	final GroupInfoFragment fragment;

	GroupMemberClickListener(GroupInfoFragment fragment, GroupInfo group) {
		this.fragment = fragment;
		this.group = group;
	}

	@Override
	public final void onClick(View v)
	{
		Intent i = new Intent(this.fragment.context3, GroupMemberAcivity.class);
		i.putExtra("group_id", this.group.getMemberCount());
		this.fragment.context3.startActivity(i);
	}
}
