/*
 * Stores the tapped group position on CreateGroupActivity, updates the selection and queues
 * message 3011 so CreateGroupHandler redraws the notice.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 群位置
 */
final class GroupPositionClickListener implements AdapterView.OnItemClickListener {
    final CreateGroupActivity activity;

    GroupPositionClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedPosition = activity.positions.get(position);
        activity.selectPosition(position);
        activity.handler.sendEmptyMessage(3011);
        // sendEmptyMessage only queues the message, so if the handler runs on this same thread it
        // reads this new pendingCount.
        activity.pendingCount = position;
    }
}
