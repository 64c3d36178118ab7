/*
 * Opens a profile screen for the tapped group member. It opens PersonInfoActivity when the
 * member's getRole() value equals the logged-in user id. Otherwise it opens UserInfoActivity with
 * chat extras built from that value, a new-task flag and need_back set to true.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class GroupMemberItemClickListener implements AdapterView.OnItemClickListener
{
    final GroupMemberAcivity activity;

    GroupMemberItemClickListener(GroupMemberAcivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getRole() is compared with the login user id, so here it acts as the member's id.
        // position indexes members directly, with no header offset.
        if (activity.members.get(position).getRole() == ContactCache.getInstance().getLoginUserId())
        {
            Intent intent = new Intent(activity, PersonInfoActivity.class);
            activity.startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(activity, UserInfoActivity.class);
            ToastUtil.putChatExtras(intent, activity.members.get(position).getRole(), 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("need_back", true);
            activity.startActivity(intent);
        }
    }
}
