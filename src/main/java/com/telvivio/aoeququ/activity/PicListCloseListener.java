/*
 * Close control of PicListShowActivity: it sets the result through returnResult, then finishes
 * with the zoom_exit animation and no enter animation.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

import com.telvivio.aoeququ.R;

final class PicListCloseListener implements View.OnClickListener {

    final PicListShowActivity activity;

    PicListCloseListener(PicListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.returnResult();
        this.activity.finish();
        this.activity.overridePendingTransition(0, R.anim.zoom_exit);
    }
}
