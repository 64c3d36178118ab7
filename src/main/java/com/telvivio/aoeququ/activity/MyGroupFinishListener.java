package com.telvivio.aoeququ.activity;

import android.view.View;

final class MyGroupFinishListener implements View.OnClickListener
{
    final MyGroupActivity activity;

    MyGroupFinishListener(MyGroupActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onClick(View pV)
    {
        activity.finish();
    }
}
