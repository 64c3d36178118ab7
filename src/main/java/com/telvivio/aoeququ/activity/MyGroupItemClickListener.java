/*
 * Opens group detail for a tapped group row. Only rows of adapter view type 3 are cast to
 * GroupInfo, and other rows are ignored. The value handed to openGroupDetail as its second
 * argument is the group's getMemberCount() result.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class MyGroupItemClickListener implements AdapterView.OnItemClickListener
{
    final MyGroupActivity activity;

    MyGroupItemClickListener(MyGroupActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        int viewType = activity.groupAdapter.getItemViewType(position);
        if (viewType == 3)
        {
            GroupInfo group = (GroupInfo)activity.groupAdapter.getItem(position);
            ToastUtil.openGroupDetail(activity, group.getMemberCount());
        }
    }
}
