/*
 * Closes the group member activity when the bound view is clicked.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class GroupMemberFinishListener
	implements android.view.View.OnClickListener
{

	GroupMemberFinishListener(GroupMemberAcivity groupmemberacivity)
	{
		activity = groupmemberacivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}

	final GroupMemberAcivity activity;
}
