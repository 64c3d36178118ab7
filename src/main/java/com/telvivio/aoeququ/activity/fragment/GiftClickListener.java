/*
 * Opens ChooseGiftActivity for the user shown in UserInfoFragment, passing userEntity.userId as
 * the "user_id" extra.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.activity.ChooseGiftActivity;

final class GiftClickListener
    implements android.view.View.OnClickListener
{
    final UserInfoFragment fragment;

    GiftClickListener(UserInfoFragment userinfofragment)
    {
        fragment = userinfofragment;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), ChooseGiftActivity.class);
        // userEntity must be set before the click, or this dereference throws.
        intent.putExtra("user_id", fragment.userEntity.userId);
        fragment.startActivity(intent);
    }
}
