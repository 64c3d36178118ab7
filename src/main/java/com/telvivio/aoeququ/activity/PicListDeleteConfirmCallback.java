/*
 * Deletes the picture currently shown once the user confirms. If picMd5s is then empty, the viewer
 * closes with its result; otherwise position is clamped and the pager is rebuilt.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class PicListDeleteConfirmCallback implements ToastUtil.DialogCallback {

    final PicListShowActivity activity;

    PicListDeleteConfirmCallback(PicListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void confirmCallback(Object object){
        try {
            this.activity.picMd5s.remove(this.activity.position);
            if (this.activity.picMd5s.isEmpty()) {
                this.activity.returnResult();
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.zoom_exit);
            } else {
                // Deleting the last page moves back one: with 3 pictures at position 2, removal
                // leaves size 2, so position becomes 1.
                if (this.activity.position >= this.activity.picMd5s.size()) {
                    this.activity.position--;
                }
                this.activity.setupViewPager();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void cancelCallback(Object object){
    }
}
