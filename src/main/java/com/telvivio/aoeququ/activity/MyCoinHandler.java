/*
 * Dispatches list actions from the coin screen, where arg1 of each message is a position in the
 * activity's items list. Message 5021 opens a screen chosen by that item's id. Message 5022
 * requests the item's task prize and shows a blocking progress dialog.
 */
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

    MyCoinHandler(MyCoinActivity activity)
    {
        super();
        this.activity = activity;
        return;
    }

    public final void handleMessage(Message msg)
    {
        int position;
        super.handleMessage(msg);
        if (msg.what == 5021)
        {
            position = msg.arg1;
            int itemId;
            // getId() is unboxed here, so the item at arg1 must exist and have a non-null id.
            itemId = ((GroupSummary) activity.items.get(position)).getId().intValue();
            // Id 1 opens the profile-filling screen and id 2 the channel message creation screen.
            // Any other id does nothing.
            if (itemId == 1)
            {
                Intent intent = new Intent(activity, FillPersonInfoActivity.class);
                activity.startActivity(intent);
                return;
            }
            if (itemId == 2)
            {
                Intent intent = new Intent(activity, ChannelMessageCreateActivity.class);
                activity.startActivity(intent);
                return;
            }
        }
        else if (msg.what == 5022)
        {
            position = msg.arg1;
            GroupSummary item = (GroupSummary) activity.items.get(position);
            UserManager userManager = UserManager.getInstance();
            userManager.getUserTaskPrize(item.getId().intValue());
            // The dialog is kept in the activity's mDialog field. Because it is not cancelable,
            // the back key does not close it, and key presses reach the activity's key listener.
            activity.mDialog = ProgressDialog.show(activity, activity.getString(R.string.getting), activity.getString(R.string.wait));
            activity.mDialog.setCancelable(false);
            activity.mDialog.setOnKeyListener(activity.onKeyListener);
        }
    }
}
