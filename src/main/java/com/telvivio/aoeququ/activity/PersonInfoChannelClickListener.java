/*
 * Opens ChannelActivity for the held user when the view is clicked. It passes the user's id as
 * user_id and a channel_id of -1.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.aidl.Users;

final class PersonInfoChannelClickListener implements View.OnClickListener {

    final PersonInfoActivity activity;
    final Users users;

    PersonInfoChannelClickListener(PersonInfoActivity activity, Users users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent(this.activity, ChannelActivity.class);
        intent.putExtra("channel_id", -1);
        // getUserId() is read at click time, so the Intent carries the Users object's id as it is
        // at the moment of the click.
        intent.putExtra("user_id", this.users.getUserId());
        this.activity.startActivity(intent);
    }
}
