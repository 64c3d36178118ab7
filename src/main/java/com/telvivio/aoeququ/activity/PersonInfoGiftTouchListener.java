/*
 * Touch listener that opens GiftExchangeInfoActivity for the held user as soon as a finger lands
 * on the view, with is_mine true and operation_type 1. The gift page therefore opens on the press
 * itself, before any release or click.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.telvivio.aoeququ.aidl.Users;

final class PersonInfoGiftTouchListener implements View.OnTouchListener {

    final PersonInfoActivity activity;
    final Users users;

    PersonInfoGiftTouchListener(PersonInfoActivity activity, Users users) {
        this.activity = activity;
        this.users = users;
    }

    /**
     * The lint check is suppressed because this listener acts on touches without calling
     * performClick.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event){
        // True consumes the down event, and false leaves every other action to the view.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            Intent intent = new Intent(this.activity, GiftExchangeInfoActivity.class);
            intent.putExtra("user_id", this.users.getUserId());
            intent.putExtra("is_mine", true);
            intent.putExtra("operation_type", 1);
            this.activity.startActivity(intent);
            return true;
        }
        return false;
    }
}
