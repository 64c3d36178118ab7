package com.telvivio.aoeququ.activity;

import android.view.View;

/**
 * Reloads the picture through the activity's static helper.
 */
final class PicListRefreshListener implements View.OnClickListener {

    final PicListShowActivity activity;

    PicListRefreshListener(PicListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        PicListShowActivity.refreshPicture(this.activity);
    }
}
