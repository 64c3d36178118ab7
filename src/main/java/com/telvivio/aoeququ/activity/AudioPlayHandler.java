/*
 * Dispatches on msg.what to MessageActivity methods. For the next-voice case it finds the row's
 * on-screen view and clicks it, so playback runs through the same click handling as a user's tap.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.util.Logger2;

import java.util.List;

/**
 * Handles voice playback start (2000: sensors on) and end (2001: sensors off), image sending,
 * and auto-playing the next voice message in
 * the chat list.
 */
final class AudioPlayHandler extends Handler
{
    final MessageActivity activity;

    AudioPlayHandler(MessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        int wMsgType = msg.what;
        switch (wMsgType)
        {
            case 2000:
                activity.registerSensor();
                break;
            case 2001:
                activity.unregisterSensor();
                break;
            case 2002:
                // msg.obj must be a List; any other type fails the cast with ClassCastException
                // before sendImages runs.
                List listItems = (List)msg.obj;
                activity.sendImages(listItems);
                break;
            case 2003:
                int currentAudioPosition = msg.arg1;
                // getChildAt indexes only the visible children, so the adapter position is shifted
                // by the header count and the first visible position. For example, position 5 with
                // 1 header and first visible row 3 gives child 3. A row scrolled off screen yields
                // null.
                View childView =
                        activity.messageListView.getRefreshableView()
                                .getChildAt(
                                        currentAudioPosition
                                                + ((ListView)activity.messageListView.getRefreshableView()).getHeaderViewsCount()
                                                - ((ListView)activity.messageListView.getRefreshableView())
                                                        .getFirstVisiblePosition());
                if (childView == null)
                {
                    Logger2.error("play next audio view is null:" + currentAudioPosition);
                }
                else
                {
                    // A row without message_layout is logged, and nothing plays.
                    View overlayView = childView.findViewById(R.id.message_layout);
                    if (overlayView != null)
                    {
                        // performClick returns whether a click listener ran; the result is only
                        // logged.
                        boolean performClick = overlayView.performClick();
                        Logger2.info("perform click :" + currentAudioPosition + ";perform:" + performClick);
                    }
                    else
                    {
                        Logger2.error("play next audio content view is null:" + currentAudioPosition);
                    }
                }
                break;
            default:
                break;
        }
    }
}
