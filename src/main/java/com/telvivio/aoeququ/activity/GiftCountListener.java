/*
 * Handles the gift count typed into the input dialog for one gift. The text is parsed, and the
 * total price is compared with the login user's praise count. If the total is larger, PayActivity
 * opens. Otherwise a blocking progress dialog is shown, and a gift exchange from the login user to
 * the activity's userId is sent through TweetManager, with the result going to
 * GiftExchangeListener. Any exception shows a toast asking for a valid count.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMPrize;

/**
 * 礼物数量输入回调
 */
final class GiftCountListener implements ToastUtil.InputCallback {

    /**
     * The outer listener gives access to the ChooseGiftActivity that receives the dialog, intents
     * and userId.
     */
    final ChooseGiftItemClickListener outer;
    final IMPrize.GiftsInfo giftInfo;

    GiftCountListener(ChooseGiftItemClickListener listener, IMPrize.GiftsInfo info) {
        this.outer = listener;
        this.giftInfo = info;
    }

    @Override
    public void onInput(String s) {
        try {
            // Empty or non-numeric text throws NumberFormatException here, and the catch below
            // handles it.
            int num = Integer.valueOf(s);

            // E.g. price 5 and count 3 give 15: a praise count of 12 opens the pay screen, and 15
            // or more sends the gift.
            int totalPrice = giftInfo.getGiftPirce() * num;
            if (totalPrice > ContactCache.getInstance().getLoginUser().getPraiseCount()) {
                Intent intent = new Intent(outer.activity, PayActivity.class);
                outer.activity.startActivity(intent);
            } else {
                outer.activity.mDialog = ProgressDialog.show(outer.activity, "请稍等...", "赠送中...", true);
                outer.activity.mDialog.setCancelable(false);
                outer.activity.mDialog.setProgressStyle(R.style.dialog);
                outer.activity.mDialog.setOnKeyListener(outer.activity.onKeyListener);

                // Only the sender carries a nickname; the recipient is identified by user id
                // alone, with an empty name.
                IMPrize.GiftExchangeInfo exchangeInfo = IMPrize.GiftExchangeInfo.newBuilder()
                        .setGiftId(giftInfo.getGiftId())
                        .setFromUserInfo(IMCommonDefine.UserSimpleInfo.newBuilder()
                                .setUserId(ContactCache.getInstance().getLoginUserId())
                                .setNickName(ContactCache.getInstance().getLoginUser().getName())
                                .build())
                        .setToUserInfo(IMCommonDefine.UserSimpleInfo.newBuilder()
                                .setUserId(outer.activity.userId)
                                .setNickName("")
                                .build())
                        .setGiftNum(num)
                        .build();
                // totalPrice is passed alongside the exchange info, and the result arrives through
                // GiftExchangeListener.
                TweetManager.getInstance().exchangeGift(exchangeInfo, new GiftExchangeListener(this), totalPrice);
            }
        } catch (Exception e) {
            ToastUtil.showToast(outer.activity, "请输入正确数量", Toast.LENGTH_SHORT);
        }
    }
}
