package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.entity.ContactInfo;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class NewFriendItemClickListener implements AdapterView.OnItemClickListener
{
    final NewFriendActivity activity;

    NewFriendItemClickListener(NewFriendActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onItemClick(AdapterView pAdapterView, View pV, int pI, long pL)
    {
        // The raw position indexes items directly; any header row above the list would shift it.
        ContactInfo v0 = (ContactInfo) activity.items.get(pI);
        ToastUtil.openUserDetail(activity, v0.userId);
    }
}
