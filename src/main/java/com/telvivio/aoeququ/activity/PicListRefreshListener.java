package com.telvivio.aoeququ.activity;

import android.view.View;

/**
 * Asks, through the activity, whether to delete the picture shown.
 */
final class PicListRefreshListener implements View.OnClickListener {

    final PicListShowActivity activity;

    PicListRefreshListener(PicListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.showDeleteDialog();
    }
}
