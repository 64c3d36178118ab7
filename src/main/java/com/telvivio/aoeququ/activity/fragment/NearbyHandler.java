/*
 * Runs NearbyGroupFragment's UI work on this handler's thread, chosen by message.what. Every
 * message is ignored once the fragment is no longer added or has no activity, so messages that
 * arrive late do nothing. Codes 2000 and 36 scroll the list to the position in arg1; 36 first
 * rebuilds the displayed items. Codes 4003 and 4002 show toasts, 42 opens a progress dialog, and
 * 43 appends the users in obj to the group adapter and scrolls.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

import java.util.List;

final class NearbyHandler extends Handler
{
    final NearbyGroupFragment fragment;

    NearbyHandler(NearbyGroupFragment nearbygroupfragment)
    {
        fragment = nearbygroupfragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // i stays 0 and serves as the lowest selection allowed for code 36.
        int i = 0;
        super.handleMessage(message);
        FragmentActivity activity = fragment.getActivity();
        if (fragment.isAdded() && activity != null)
        {
            if (message.what == 2000)
            {
                // For 2000, arg1 is used as a raw list position with header views included, unlike
                // code 36, which adds the header count.
                int position = message.arg1;
                ((ListView) fragment.listView.getRefreshableView()).setSelection(position);
            } else
            if (message.what == 36)
            {
                fragment.rebuildDisplayItems();
                int position = message.arg1;
                // keep three rows above the requested item visible, never before the top
                int selection = ((ListView) fragment.listView.getRefreshableView()).getHeaderViewsCount() + position - 3;
                // Example: with one header, position 5 gives 1 + 5 - 3 = 3. Position 1 gives -1,
                // which is clamped to 0.
                int target = selection >= 0 ? selection : i;
                ((ListView) fragment.listView.getRefreshableView()).setSelection(target);
            } else
            if (message.what == 4003)
            {
                ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.no_nearby_user), Toast.LENGTH_SHORT);
            } else
            if (message.what == 4002)
            {
                ToastUtil.showToast(fragment.getActivity(),
                        "\u67E5\u627E\u9644\u8FD1\u8001\u4E61" + fragment.getActivity().getString(R.string.time_out), Toast.LENGTH_SHORT);
            } else
            if (message.what == 42)
            {
                fragment.progressDialog = ProgressDialog.show(fragment.context, "\u8BF7\u7A0D\u7B49...", "\u7533\u8BF7\u4E2D...", true);
                // Because setCancelable(false) keeps back from dismissing the dialog, key events
                // go to fragment.keyListener instead.
                fragment.progressDialog.setCancelable(false);
                fragment.progressDialog.setProgressStyle(R.style.dialog);
                fragment.progressDialog.setOnKeyListener(fragment.keyListener);
            } else
            if (message.what == 43)
            {
                // obj is cast to a raw List with no check, so whatever sends code 43 must put a
                // List of users there.
                List users = (List) message.obj;
                fragment.groupAdapter.addUsers(users);
                // scrollListView is given the list's full current height as its distance argument.
                ToastUtil.scrollListView((ListView) fragment.listView.getRefreshableView(), fragment.getActivity(),
                        ((ListView) fragment.listView.getRefreshableView()).getHeight());
            }
        }
    }
}
