/*
 * Manages the progress dialog around a friend-adding action. Message 3008 opens a dialog that
 * cannot be cancelled, with key presses routed to the activity's key listener. Message 3009 closes
 * any open dialog and reports the result carried in arg1.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class NewFriendHandler extends Handler
{
    final NewFriendActivity activity;

    NewFriendHandler(NewFriendActivity activity)
    {
        super();
        this.activity = activity;
        return;
    }

    public final void handleMessage(Message msg)
    {
        if (msg.what == 3008)
        {
            activity.mDialog = ProgressDialog.show(activity, "添加中", activity.getString(R.string.wait));
            activity.mDialog.setCancelable(false);
            activity.mDialog.setOnKeyListener(activity.onKeyListener);
        }
        else if (msg.what == 3009)
        {
            // The dialog is dismissed and cleared only if a prior 3008 opened one.
            if (activity.mDialog != null)
            {
                activity.mDialog.dismiss();
                activity.mDialog = null;
            }
            int result = msg.arg1;
            // An arg1 of 0 shows nothing, -1 shows the time-out toast, and any other value shows
            // the generic action-error toast.
            if (result != 0)
            {
                if (result == -1)
                {
                    ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.time_out), Toast.LENGTH_SHORT);
                }
                else
                {
                    ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.action_error), Toast.LENGTH_SHORT);
                }
            }
            // The list is refreshed after every 3009, whether the action succeeded or failed.
            activity.friendAdapter.notifyDataSetChanged();
        }
    }
}
