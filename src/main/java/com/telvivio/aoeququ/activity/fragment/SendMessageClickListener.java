/*
 * Starts a chat from a group info page by passing the fragment's context3, the group's
 * getMemberCount() value, the constant 1 and the current IM service to ToastUtil.openChat.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.view.View;

import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class SendMessageClickListener implements View.OnClickListener
{
	final GroupInfo group;
	final GroupInfoFragment fragment;

	SendMessageClickListener(GroupInfoFragment fragment, GroupInfo group) {
		this.fragment = fragment;
		this.group = group;
	}

	@Override
	public final void onClick(View v)
	{
		ToastUtil.openChat(this.fragment.context3, this.group.getMemberCount(), 1,
				this.fragment.imServiceHelper.getIMService());
	}
}
