/*
 * Handles UserInfoFragment's UI messages and does nothing when the fragment has no activity or is
 * not added. Code 5001 shows the delete-friend dialog. Code 5002 opens ReportGroundActivity for
 * the shown user. Code 5013 shows a confirm dialog whose confirm step is handled by
 * UserInfoBlockCallback. Other codes are ignored.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.ReportGroundActivity;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class UserInfoHandler extends Handler
{
    final UserInfoFragment fragment;

    UserInfoHandler(UserInfoFragment userinfofragment)
    {
        fragment = userinfofragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // This check comes first, so messages that arrive after the fragment is gone touch no
        // views.
        if (fragment.getActivity() != null && fragment.isAdded())
        {
            switch (message.what)
            {
            case 5001:
                fragment.showDeleteFriendDialog();
                break;
            case 5002:
                {
                    Intent intent = new Intent(fragment.getActivity(), ReportGroundActivity.class);
                    // Session type 1 and the user's id go to ReportGroundActivity, so user must
                    // not be null.
                    intent.putExtra("session_type", 1);
                    intent.putExtra("session_id", fragment.user.getUserId());
                    fragment.getActivity().startActivity(intent);
                    break;
                }
            case 5013:
                // The dialog gets fixed title and message strings plus the yes and no resources.
                // This handler is passed on so the callback can reach the fragment through it.
                ToastUtil.showConfirmDialog(fragment.context, "\u63D0\u793A",
                        "\u60A8\u662F\u5426\u62C9\u9ED1\u8BE5\u8001\u4E61\uFF1F", fragment.context.getString(R.string.yes),
                        fragment.context.getString(R.string.no), new UserInfoBlockCallback(this));
                break;
            default:
                break;
            }
        }
    }
}
