/*
 * A tap on a coin list row toggles that row in the adapter, using the tapped position directly as
 * the adapter index.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

final class MyCoinItemClickListener implements AdapterView.OnItemClickListener
{
    final MyCoinActivity activity;

    MyCoinItemClickListener(MyCoinActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        activity.adapter.toggleItem(position);
    }
}
