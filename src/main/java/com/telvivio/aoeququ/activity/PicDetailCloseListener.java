/*
 * Tapping a full-size picture sets the viewer's result, finishes PicListShowActivity and plays
 * zoom_exit as it closes. returnResult runs before finish, while the activity is still alive.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

import com.telvivio.aoeququ.R;

final class PicDetailCloseListener implements View.OnClickListener {

    final PicListPagerAdapter parent;

    PicDetailCloseListener(PicListPagerAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v){
        this.parent.activity.returnResult();
        this.parent.activity.finish();
        this.parent.activity.overridePendingTransition(0, R.anim.zoom_exit);
    }
}
