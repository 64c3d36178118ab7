/*
 * Routes taps in NearbyGroupFragment's list by the group adapter's view type at the
 * header-adjusted position. Type 0 is a title row that opens FindNearbyGroup when its showMore
 * flag is set. Types 1 and 3 open detail for a group or a user. Type 5 opens CreateGroupActivity.
 * The item for each position comes from fragment.displayItems, which must line up with the
 * adapter's positions.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvivio.aoeququ.activity.CreateGroupActivity;
import com.telvivio.aoeququ.activity.FindNearbyGroup;
import com.telvivio.aoeququ.activity.adapter.ContactListAdapter;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.Logger2;

final class NearbyItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final NearbyGroupFragment fragment;

    NearbyItemClickListener(NearbyGroupFragment nearbygroupfragment)
    {
        fragment = nearbygroupfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int listPosition, long id)
    {
        // Subtracting the header views lets position index displayItems. For example, with two
        // headers a tap at 5 gives item 3.
        int position = listPosition - ((ListView)fragment.listView.getRefreshableView()).getHeaderViewsCount();
        int itemViewType = fragment.groupAdapter.getItemViewType(position);
        if (itemViewType == 0)
        {
            ContactListAdapter.TitleItem titleItem;
            try
            {
                titleItem = (ContactListAdapter.TitleItem)fragment.displayItems.get(position);
            }
            catch (Exception exception)
            {
                // A failed lookup or cast leaves titleItem null, so the tap does nothing.
                Logger2.error(exception.toString());
                titleItem = null;
            }
            if (titleItem != null && titleItem.showMore)
            {
                Intent intent = new Intent(fragment.getActivity(), FindNearbyGroup.class);
                // This activity is started through the fragment's context, whereas
                // CreateGroupActivity below is started through the fragment itself.
                fragment.context.startActivity(intent);
            }
        } else
        if (itemViewType == 1)
        {
            try
            {
                GroupInfo groupInfo = (GroupInfo)fragment.displayItems.get(position);
                if (groupInfo != null)
                    ToastUtil.openGroupDetail(fragment.getActivity(), groupInfo.getMemberCount());
            }
            catch (Exception exception)
            {
                Logger2.error(exception.toString());
            }
        } else
        if (itemViewType == 3)
        {
            try
            {
                Users users = (Users)fragment.displayItems.get(position);
                if (users != null)
                    ToastUtil.openUserDetail(fragment.getActivity(), users.getUserId(), false);
            }
            catch (Exception exception)
            {
                // Errors from the lookup or the cast are only logged, and the tap then has no
                // effect.
                Logger2.error(exception.toString());
            }
        } else
        if (itemViewType == 5)
        {
            Intent intent = new Intent(fragment.context, CreateGroupActivity.class);
            fragment.startActivity(intent);
        }
    }
}
