package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class MyFriendItemClickListener implements AdapterView.OnItemClickListener
{
    final MyFriendActivity activity;

    MyFriendItemClickListener(MyFriendActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onItemClick(AdapterView pAdapterView, View pV, int pI, long pL)
    {
        int v1 = activity.friendAdapter.getItemViewType(pI);
        // Only rows of view type 2 hold a Users object; other row types are ignored, so the cast
        // is reached only for them.
        if (v1 == 2)
        {
            Users v0_1 = (Users) activity.friendAdapter.getItem(pI);
            ToastUtil.openUserDetail(activity, v0_1.getUserId());
        }
    }
}
