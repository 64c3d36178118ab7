package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.entity.GroupSummary;
import com.telvivio.aoeququ.imlib.UserManager;

final class MyCoinHandler extends Handler
{
    final MyCoinActivity activity;

    MyCoinHandler(MyCoinActivity pA)
    {
        super();
        activity = pA;
        return;
    }

    public final void handleMessage(Message pM)
    {
        int v1_3;
        super.handleMessage(pM);
        // arg1 is an index into items; an index outside the list makes get throw.
        if (pM.what == 5021)
        {
            v1_3 = pM.arg1;
            int v2;
            v2 = ((GroupSummary) activity.items.get(v1_3)).getId().intValue();
            // Item id 1 opens profile filling and id 2 opens channel message creation; any other
            // id does nothing.
            if (v2 == 1)
            {
                Intent v0_1 = new Intent(activity, FillPersonInfoActivity.class);
                activity.startActivity(v0_1);
                return;
            }
            if (v2 == 2)
            {
                Intent v0 = new Intent(activity, ChannelMessageCreateActivity.class);
                activity.startActivity(v0);
                return;
            }
        }
        else if (pM.what == 5022)
        {
            // Requests the prize for the item's id, then blocks with a non-cancelable dialog; it
            // is not dismissed in this handler.
            v1_3 = pM.arg1;
            GroupSummary v0_2 = (GroupSummary) activity.items.get(v1_3);
            UserManager v4_1 = UserManager.getInstance();
            v4_1.getUserTaskPrize(v0_2.getId().intValue());
            activity.mDialog = ProgressDialog.show(activity, activity.getString(R.string.getting), activity.getString(R.string.wait));
            activity.mDialog.setCancelable(false);
            activity.mDialog.setOnKeyListener(activity.onKeyListener);
        }
    }
}
