/*
 * On click, shows UserInfoFragment's delete-friend dialog and then dismisses deleteFriendPopup,
 * which must already exist.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.view.View;

final class PopupDismissClickListener
    implements android.view.View.OnClickListener
{
    final UserInfoFragment fragment;

    PopupDismissClickListener(UserInfoFragment userinfofragment)
    {
        fragment = userinfofragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.showDeleteFriendDialog();
        fragment.deleteFriendPopup.dismiss();
    }
}
