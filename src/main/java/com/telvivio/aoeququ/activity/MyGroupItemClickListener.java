package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class MyGroupItemClickListener implements AdapterView.OnItemClickListener
{
    final MyGroupActivity activity;

    MyGroupItemClickListener(MyGroupActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onItemClick(AdapterView pAdapterView, View pV, int pI, long pL)
    {
        int v1 = activity.groupAdapter.getItemViewType(pI);
        // Only rows of view type 3 hold a GroupInfo; other row types are ignored before the cast.
        if (v1 == 3)
        {
            GroupInfo v0_1 = (GroupInfo)activity.groupAdapter.getItem(pI);
            ToastUtil.openGroupDetail(activity, v0_1.getMemberCount());
        }
    }
}
