/*
 * Handles the add button on a group info page. For a group whose getRank() is 9 it uploads right
 * away with empty text and shows the waiting dialog. For any other rank it opens an input dialog,
 * and AddFriendAuthCallback later makes the same upload with whatever the user types.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class AddFriendClickListener implements View.OnClickListener
{
	final GroupInfo group;
	final GroupInfoFragment fragment;

	AddFriendClickListener(GroupInfoFragment fragment, GroupInfo group) {
		this.fragment = fragment;
		this.group = group;
	}

	@Override
	public final void onClick(View v)
	{
		// Both branches end in the same uploadUserInfo call and waiting dialog, so rank 9 only
		// decides whether the user is asked for text first, e.g. rank 9 sends "" at once.
		if (this.group.getRank() == 9)
		{

			this.fragment.imServiceHelper.getIMService().getConfigManager().uploadUserInfo(
					ContactCache.getInstance().getLoginUserId(),
					this.group.getMemberCount(), 1, "");
			this.fragment.progressDialog = ProgressDialog.show(this.fragment.context3,
					this.fragment.context3.getString(R.string.wait), this.fragment.context3.getString(R.string.applying),
					true);
			this.fragment.progressDialog.setCancelable(false);
			this.fragment.progressDialog.setProgressStyle(com.telvivio.aoeququ.R.style.dialog);
			this.fragment.progressDialog.setOnKeyListener(this.fragment.keyListener);
		} else {
			String title = this.fragment.context3.getString(R.string.add_friend_auth_title);
			this.group.getMemberCount();
			// Nothing is uploaded here; the callback holds this listener and reads its group and
			// fragment when the text arrives.
			ToastUtil.showInputDialog(this.fragment.context3,
					title,
					new AddFriendAuthCallback(this));
		}
	}
}
