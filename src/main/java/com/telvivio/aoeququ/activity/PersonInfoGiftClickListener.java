/*
 * On click, starts GiftExchangeInfoActivity for the held user, passing is_mine true and
 * operation_type 1 with the user's id.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.aidl.Users;

final class PersonInfoGiftClickListener implements View.OnClickListener {

    final PersonInfoActivity activity;
    final Users users;

    PersonInfoGiftClickListener(PersonInfoActivity activity, Users users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent(this.activity, GiftExchangeInfoActivity.class);
        // The id comes from the Users object at click time, so the extra reflects that object's
        // current state.
        intent.putExtra("user_id", this.users.getUserId());
        intent.putExtra("is_mine", true);
        intent.putExtra("operation_type", 1);
        this.activity.startActivity(intent);
    }
}
