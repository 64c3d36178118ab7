/*
 * Click listener that toggles QQ binding: with qqBound set it calls unbindPlatform(2), otherwise
 * bindPlatform(2, SHARE_MEDIA.QQ), so the same code 2 serves both directions.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

final class ThirdLoginQqClickListener implements View.OnClickListener {
    final ThirdLoginActivity thirdLoginActivity;

    ThirdLoginQqClickListener(ThirdLoginActivity activity) {
        thirdLoginActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (thirdLoginActivity.qqBound) {
            thirdLoginActivity.unbindPlatform(2);
        } else {
            thirdLoginActivity.bindPlatform(2, SHARE_MEDIA.QQ);
        }
    }
}
