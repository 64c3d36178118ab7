/*
 * Opens a profile for a tapped search result. The login user's own id goes to PersonInfoActivity,
 * and any other id goes to the user detail screen through ToastUtil.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class FindUserItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	FindUserItemClickListener(FindUserActivity finduseractivity)
	{
		activity = finduseractivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
	{
		// Position is used directly as the index into users, with no header adjustment.
		Users users = (Users)activity.users.get(position);
		if (users.getUserId() == ContactCache.getInstance().getLoginUserId())
		{
			Intent intent = new Intent(activity, PersonInfoActivity.class);
			activity.startActivity(intent);
		} else
		{
			ToastUtil.openUserDetail(activity, users.getUserId());
		}
	}

	final FindUserActivity activity;
}
