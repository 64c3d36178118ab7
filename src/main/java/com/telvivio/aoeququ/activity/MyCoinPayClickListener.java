package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

final class MyCoinPayClickListener implements View.OnClickListener
{
    final MyCoinActivity activity;

    MyCoinPayClickListener(MyCoinActivity pA)
    {
        activity = pA;
        return;
    }

    /**
     * Opens PayActivity with no extras; the clicked view is ignored.
     */
    public final void onClick(View pV)
    {
        Intent v0 = new Intent(activity, PayActivity.class);
        activity.startActivity(v0);
    }
}
