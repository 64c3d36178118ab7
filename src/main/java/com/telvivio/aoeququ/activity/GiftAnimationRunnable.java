/*
 * Takes the adapter's pending gift message unless none exists or its ack state is 101. It parses
 * the detail as gift-exchange data, marks the message consumed through the adapter, then opens
 * AnimationActivity with the gift id as the gift_id extra.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;

import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.protobuf.IMPrize;

final class GiftAnimationRunnable implements Runnable
{
    final MessageActivity activity;

    GiftAnimationRunnable(MessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        Messages _msg = MessageActivity.messageAdapter.getGiftMessage();
        if (_msg != null && _msg.getAckState() != 101)
        {
            IMPrize.GiftExchangeInfo info = CommonUtils.parseGiftExchange(_msg.getDetail());
            MessageActivity.messageAdapter.consumeGiftMessage(_msg);
            Intent intent = new Intent(activity, AnimationActivity.class);
            intent.putExtra("gift_id", info.getGiftId());
            activity.startActivity(intent);
        }
    }
}
