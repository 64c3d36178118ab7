/*
 * Handles messages for the group info fragment. Code 5001 runs the fragment's leave-group
 * confirmation, and 5002 opens the report screen for the fragment's session; other codes are
 * ignored.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.activity.ReportGroundActivity;

final class GroupInfoHandler extends Handler {
    final GroupInfoFragment fragment;
    GroupInfoHandler(GroupInfoFragment fragment){
        this.fragment =fragment;
    }

    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        // Messages can arrive after the fragment is detached, and dropping them then avoids
        // touching a null activity.
        if(fragment.getActivity() == null || !fragment.isAdded()){
            return;
        }
        switch (message.what){
            case 5001 :{
                fragment.confirmLeaveGroup();
                break;
            }
            case 5002 : {//转到举报页面
                final Intent i = new Intent(fragment.getActivity(), ReportGroundActivity.class);
                // The report screen gets session type 2 and the fragment's session id as extras.
                i.putExtra("session_type", 2);
                i.putExtra("session_id", fragment.contactParam.getSessionId());
                fragment.getActivity().startActivity(i);
                break;
            }
            default: break;
        }
    }
}
