/*
 * Opens the user detail for the tapped contact. The tap position is used directly as an index into
 * activity.items, so list positions and item indices must line up one to one.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.entity.ContactInfo;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class NewFriendItemClickListener implements AdapterView.OnItemClickListener
{
    final NewFriendActivity activity;

    NewFriendItemClickListener(NewFriendActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        ContactInfo contact = (ContactInfo) activity.items.get(position);
        ToastUtil.openUserDetail(activity, contact.userId);
    }
}
