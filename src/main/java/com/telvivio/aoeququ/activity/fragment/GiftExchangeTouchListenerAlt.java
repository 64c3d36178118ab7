/*
 * Opens the gift exchange info screen for the user shown in UserInfoFragment. It passes that
 * user's id, is_mine false and operation type 1. Because it fires on ACTION_DOWN, the screen opens
 * at the first touch, before release or drag.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.telvivio.aoeququ.activity.GiftExchangeInfoActivity;

final class GiftExchangeTouchListenerAlt implements View.OnTouchListener {
     final UserInfoFragment fragment;

    GiftExchangeTouchListenerAlt(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View v, MotionEvent event) {
        // The screen opens on press. Returning true consumes the gesture, and other actions
        // are left unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Intent intent = new Intent(fragment.getActivity(), GiftExchangeInfoActivity.class);
            // userEntity must be non-null by the time of the first press.
            intent.putExtra("user_id", fragment.userEntity.userId);
            intent.putExtra("is_mine", false);
            intent.putExtra("operation_type", 1);
            fragment.startActivity(intent);
            return true;
        }
        return false;
    }
}
