/*
 * Stores the tapped commodity position as the activity's selection, then notifies the adapter so
 * its rows redraw with the new selection.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

final class PayItemClickListener implements AdapterView.OnItemClickListener
{
    final PayActivity activity;

    PayItemClickListener(PayActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        activity.selectedPosition = position;
        activity.commodityAdapter.notifyDataSetChanged();
    }
}
