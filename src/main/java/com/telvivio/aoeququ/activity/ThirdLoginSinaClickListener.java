/*
 * Click listener that toggles Sina binding: with weiboBound set it calls unbindPlatform(3),
 * otherwise bindPlatform(3, SHARE_MEDIA.SINA), so the same code 3 serves both directions.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

final class ThirdLoginSinaClickListener implements View.OnClickListener {
    final ThirdLoginActivity thirdLoginActivity;

    ThirdLoginSinaClickListener(ThirdLoginActivity activity) {
        thirdLoginActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (thirdLoginActivity.weiboBound) {
            thirdLoginActivity.unbindPlatform(3);
        } else {
            thirdLoginActivity.bindPlatform(3, SHARE_MEDIA.SINA);
        }
    }
}
