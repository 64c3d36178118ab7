/*
 * Main-thread Handler for MessageActivity that turns integer what codes into UI work: adapter
 * refreshes, title and send-state changes, voice-recording steps, block-chat results, and a scroll
 * after older history loads. Code 2000 here expects arg1 to be a row index, the form
 * LoadMoreMessagesRunnable posts to MessageActivity.mainHandler.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.helper.MessageUtils;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.wire.MessageDispatcher;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;

final class ChatMessageHandler extends Handler
{
    final MessageActivity activity;

    ChatMessageHandler(MessageActivity activity)
    {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 9:
                // Codes 9 and 110 both pass the Messages in msg.obj to updateMessage.
                MessageActivity.messageAdapter.updateMessage((Messages)msg.obj);
                break;

            case 10:
                // msg.obj is the String key of the message whose send state changes; code 10
                // always passes true.
                MessageActivity.messageAdapter.updateSendState((String)msg.obj, true);
                break;

            case 15:
                // MessageUtils receives the static mainHandler, not this instance.
                MessageUtils.sendCurrentUser(MessageActivity.mainHandler);
                break;

            case 20:
                activity.setTitleText(activity.getString(R.string.disconnected));
                break;

            case 21:
                Logger2.debug("pic#upload image ok");
                MessageActivity.messageAdapter.notifyDataSetChanged();
                break;

            case 22:
                MessageActivity.updateMessage(msg.obj);
                break;

            case 24:
                // Receives the Float sent by MessageTransferCallback.onFinish.
                activity.sendVoiceMessage((Float)msg.obj);
                break;

            case 26:
                // Codes 26 and 27 report the same block-chat result as true and false.
                activity.onBlockChatResult(true);
                break;

            case 27:
                activity.onBlockChatResult(false);
                break;

            case 28:
                activity.postRefreshTask();
                break;

            case 29:
                activity.onCustomServiceFailed();
                break;

            case 30:
                activity.updateVolumeImage((Integer)msg.obj);
                break;

            case 31:
                activity.cancelVoiceRecord();
                break;

            case 32:
                activity.showPanelsAndRefresh();
                break;

            case 34:
                activity.showShortTip();
                break;

            case 35:
                activity.cancelVoiceForward();
                break;

            case 41:
                // Sent by MessageTransferCallback.onStart.
                activity.showVolumeDialog();
                break;

            case 104:
                // Acts only while MessageActivity is the top activity; otherwise the message is
                // dropped and the registration stays in place.
                if (CommonUtils.isTopActivity(activity, MessageActivity.class.getName()))
                {
                    activity.finish();
                    // The getInstance() result is discarded; unregister is called statically with
                    // 2.
                    MessageDispatcher.getInstance();
                    int wValue = 2;
                    MessageDispatcher.unregister(wValue);
                }
                break;

            case 110:
                MessageActivity.messageAdapter.updateMessage((Messages)msg.obj);
                break;

            case 2000:
                // The adapter is notified first so the new rows exist before setSelection(arg1)
                // moves to them. The list is then scrolled by 100 dp converted to pixels for this
                // screen.
                MessageActivity.messageAdapter.notifyDataSetChanged();
                ((ListView)activity.messageListView.getRefreshableView()).setSelection(msg.arg1);
                ToastUtil.scrollListView((ListView)activity.messageListView.getRefreshableView(), activity, CommonUtils.dpToPx(100.0F, activity));
                break;

            default:
                break;

        }
    }

}
