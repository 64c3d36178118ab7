/*
 * Opens the payment screen on click. No extras are put in the intent, so nothing from the coin
 * screen is passed along.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

final class MyCoinPayClickListener implements View.OnClickListener
{
    final MyCoinActivity activity;

    MyCoinPayClickListener(MyCoinActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, PayActivity.class);
        activity.startActivity(intent);
    }
}
