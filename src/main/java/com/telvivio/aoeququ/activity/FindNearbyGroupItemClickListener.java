/*
 * Routes a tap in the nearby list by the adapter's view type for that row.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class FindNearbyGroupItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	FindNearbyGroupItemClickListener(FindNearbyGroup findnearbygroup)
	{
		activity = findnearbygroup;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
	{
		// Header rows count in position but are not in the adapter, so their number is subtracted.
		// With one header, a tap at position 3 reads item 2.
		int index = position - ((ListView)activity.nearbyList.getRefreshableView()).getHeaderViewsCount();
		int viewType = activity.adapter.getItemViewType(index);
		// Type 0 starts another FindNearbyGroup, type 1 opens a group detail and type 3 a user
		// detail. Any other type does nothing.
		if (viewType == 0)
		{
			Intent intent = new Intent(activity, FindNearbyGroup.class);
			activity.startActivity(intent);
		} else
		{
			if (viewType == 1)
			{
				GroupInfo groupinfo = (GroupInfo)activity.items.get(index);
				ToastUtil.openGroupDetail(activity, groupinfo.getMemberCount());
			} else
			{
				if (viewType == 3)
				{
					Users users = (Users)activity.items.get(index);
					ToastUtil.openUserDetail(activity, users.getUserId());
				}
			}
		}
	}

	final FindNearbyGroup activity;
}
