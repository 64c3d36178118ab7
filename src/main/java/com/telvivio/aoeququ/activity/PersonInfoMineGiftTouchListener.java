/*
 * Touch listener that starts GiftExchangeInfoActivity for the held user on ACTION_DOWN, with
 * is_mine true and operation_type 1. It returns false for every other action, so the view keeps
 * handling those.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.telvivio.aoeququ.aidl.Users;

final class PersonInfoMineGiftTouchListener implements View.OnTouchListener {

    final PersonInfoActivity activity;
    final Users users;

    PersonInfoMineGiftTouchListener(PersonInfoActivity activity, Users users) {
        this.activity = activity;
        this.users = users;
    }

    /**
     * ClickableViewAccessibility is suppressed because onTouch acts on the press without calling
     * performClick.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event){
        // The page opens on contact rather than on release. Returning true consumes that down
        // event.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            Intent intent = new Intent(this.activity, GiftExchangeInfoActivity.class);
            intent.putExtra("user_id", this.users.getUserId() );
            intent.putExtra("is_mine", true);
            intent.putExtra("operation_type", 1);
            this.activity.startActivity(intent);
            return true;
        }
        return false;
    }
}
