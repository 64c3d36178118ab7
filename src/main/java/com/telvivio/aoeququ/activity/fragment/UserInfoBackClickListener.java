/*
 * Handles back for UserInfoFragment. Unless returnToMain is set, it first starts MainActivity with
 * both index extras set to 2. In every case it then finishes the current activity.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.activity.MainActivity;

final class UserInfoBackClickListener
    implements android.view.View.OnClickListener
{
    final UserInfoFragment fragment;

    UserInfoBackClickListener(UserInfoFragment userinfofragment)
    {
        fragment = userinfofragment;
    }

    @Override
    public final void onClick(View view)
    {
        if (!fragment.returnToMain)
        {
            Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
            intent.putExtra("choose_index", 2);
            intent.putExtra("open_main_activity_index", 2);
            fragment.getActivity().startActivity(intent);
        }
        fragment.getActivity().finish();
    }
}
