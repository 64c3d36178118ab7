package com.telvivio.aoeququ.activity;

import android.view.View;

final class MyFriendFinishListener implements View.OnClickListener
{
    final MyFriendActivity activity;

    MyFriendFinishListener(MyFriendActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onClick(View pV)
    {
        activity.finish();
    }
}
