/*
 * Receives the gift exchange result from TweetManager and hands the exchange info, command and
 * result code straight to ToastUtil.handleGiftExchangeResult; the stored count listener is not
 * used here.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMPrize;

/**
 * 礼物赠送监听器
 */
final class GiftExchangeListener implements TweetManager.GiftExchangeCallback {
    final GiftCountListener countListener;

    GiftExchangeListener(GiftCountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public void onGiftExchanged(IMPrize.GiftExchangeInfo exchangeInfo, int cmd, int resultCode) {
        ToastUtil.handleGiftExchangeResult(exchangeInfo, cmd, resultCode);
    }
}
