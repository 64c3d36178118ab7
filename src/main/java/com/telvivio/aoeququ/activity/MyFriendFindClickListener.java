package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

final class MyFriendFindClickListener implements View.OnClickListener
{
    final MyFriendActivity activity;

    MyFriendFindClickListener(MyFriendActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onClick(View pV)
    {
        Intent v0 = new Intent(activity, FindUserActivity.class);
        // find_type 1 sets which kind of search the opened screen runs.
        v0.putExtra("find_type", 1);
        activity.startActivity(v0);
    }
}
