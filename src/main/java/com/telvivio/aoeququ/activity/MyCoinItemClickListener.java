package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

final class MyCoinItemClickListener implements AdapterView.OnItemClickListener
{
    final MyCoinActivity activity;

    MyCoinItemClickListener(MyCoinActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onItemClick(AdapterView pAdapterView, View pV, int pI, long pL)
    {
        // Forwards the raw list position unchanged; the adapter decides what it means.
        activity.adapter.toggleItem(pI);
    }
}
