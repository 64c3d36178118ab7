/*
 * Handles message 3011, which GroupPositionClickListener queues after a position is picked. The
 * handler refreshes the position adapter from positions. It then builds a red font-tagged place
 * name from the city and, depending on pendingCount, one or two position url parts. Finally it
 * shows that name inside the create_group_notice text.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.CityCache;

final class CreateGroupHandler extends Handler {
    final CreateGroupActivity activity;

    CreateGroupHandler(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 3011: {
                activity.positionAdapter.items = activity.positions;
                activity.positionAdapter.notifyDataSetChanged();

                CityCache.getInstance();
                // The selected position's label is the key for the city name lookup.
                String city = CityCache.getCityName(activity.selectedPosition.label, "");

                String direction = "<font color='#e85042'>" + city;
                // pendingCount holds the picked index: index 3 gives city + positions[2].url + the
                // selected url, index 2 adds only the selected url, and 0 or 1 leave just the
                // city.
                if (activity.pendingCount == 2) {
                    direction += activity.selectedPosition.url;
                }

                if (activity.pendingCount == 3) {
                    direction += activity.positions.get(2).url + activity.selectedPosition.url;
                }

                direction += "</font>";

                // The format string receives the HTML fragment, and Html.fromHtml turns the font
                // tag into coloured text.
                String curPos = String.format(activity.getString(R.string.create_group_notice), direction);
                activity.noticeText.setText(Html.fromHtml(curPos));
                activity.noticeText.setVisibility(View.VISIBLE);
            }
            break;
        }
    }
}
