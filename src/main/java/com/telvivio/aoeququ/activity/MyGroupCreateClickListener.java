/*
 * Starts the create-group screen from the group list on each click, with no extras passed.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

final class MyGroupCreateClickListener implements View.OnClickListener
{
    final MyGroupActivity activity;

    MyGroupCreateClickListener(MyGroupActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        activity.startActivity(intent);
    }
}
