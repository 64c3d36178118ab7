/*
 * Opens the user detail for a tapped friend row. Only rows whose adapter view type is 2 are cast
 * to Users and opened by their user id. Taps on rows of any other type do nothing, so those items
 * never reach the cast.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class MyFriendItemClickListener implements AdapterView.OnItemClickListener
{
    final MyFriendActivity activity;

    MyFriendItemClickListener(MyFriendActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        int viewType = activity.friendAdapter.getItemViewType(position);
        if (viewType == 2)
        {
            Users user = (Users) activity.friendAdapter.getItem(position);
            ToastUtil.openUserDetail(activity, user.getUserId());
        }
    }
}
