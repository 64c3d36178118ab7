package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens group creation with no extras; the clicked view is ignored.
 */
final class MyGroupCreateClickListener implements View.OnClickListener
{
    final MyGroupActivity activity;

    MyGroupCreateClickListener(MyGroupActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onClick(View pV)
    {
        Intent v0 = new Intent(activity, CreateGroupActivity.class);
        activity.startActivity(v0);
    }
}
