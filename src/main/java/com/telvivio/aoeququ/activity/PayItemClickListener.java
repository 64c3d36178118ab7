package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

final class PayItemClickListener implements AdapterView.OnItemClickListener
{
    final PayActivity activity;

    PayItemClickListener(PayActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onItemClick(AdapterView pAdapterView, View pV, int pI, long pL)
    {
        // Store the chosen row and redraw so the adapter can mark the selection.
        activity.selectedPosition = pI;
        activity.commodityAdapter.notifyDataSetChanged();
    }
}
