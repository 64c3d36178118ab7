/*
 * Takes the text typed into the add-friend input dialog that AddFriendClickListener opens and
 * uploads it through the IM config manager, along with the logged-in user id and the group's
 * getMemberCount() value. It then shows a waiting dialog that cannot be cancelled, held by the
 * parent's GroupInfoFragment.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.app.ProgressDialog;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil.InputCallback;

final class AddFriendAuthCallback implements InputCallback
{
	final AddFriendClickListener parent;

	AddFriendAuthCallback(AddFriendClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onInput(String data)
	{
		this.parent.fragment.imServiceHelper.getIMService().getConfigManager().uploadUserInfo(
				ContactCache.getInstance().getLoginUserId(),
				this.parent.group.getMemberCount(), 1, data);
		// The dialog goes into the fragment's shared progressDialog field and replaces any earlier
		// reference, while the fragment's keyListener receives key presses during the wait.
		this.parent.fragment.progressDialog = ProgressDialog.show(this.parent.fragment.context3,
				this.parent.fragment.context3.getString(R.string.wait), this.parent.fragment.context3.getString(R.string.applying),
				true);
		this.parent.fragment.progressDialog.setCancelable(false);
		this.parent.fragment.progressDialog.setProgressStyle(R.style.dialog);
		this.parent.fragment.progressDialog.setOnKeyListener(this.parent.fragment.keyListener);
	}
}
