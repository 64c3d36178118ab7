/*
 * Opens FillPersonInfoActivity on each click, started from PersonInfoActivity with no extras and
 * without asking for a result.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

final class PersonInfoFillListener implements View.OnClickListener {

    final PersonInfoActivity activity;

    PersonInfoFillListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent(this.activity, FillPersonInfoActivity.class);
        this.activity.startActivity(intent);
    }
}
