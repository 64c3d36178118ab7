/*
 * Click listener that toggles Weixin binding: with weixinBound set it calls unbindPlatform(1),
 * otherwise bindPlatform(1, SHARE_MEDIA.WEIXIN), so the same code 1 serves both directions.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

final class ThirdLoginWeixinClickListener implements View.OnClickListener {
    final ThirdLoginActivity thirdLoginActivity;

    ThirdLoginWeixinClickListener(ThirdLoginActivity activity) {
        thirdLoginActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (thirdLoginActivity.weixinBound) {
            thirdLoginActivity.unbindPlatform(1);
        } else {
            thirdLoginActivity.bindPlatform(1, SHARE_MEDIA.WEIXIN);
        }
    }
}
