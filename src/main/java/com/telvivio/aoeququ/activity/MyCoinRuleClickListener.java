/*
 * Opens the in-app web view screen on the coin rules page. A fixed title and the page URL are
 * passed in the extras keyed webview_title and webview_url.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

final class MyCoinRuleClickListener implements View.OnClickListener
{
    final MyCoinActivity activity;

    MyCoinRuleClickListener(MyCoinActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webview_title", "金币规则");
        intent.putExtra("webview_url", "http://www.appsite.example/rule_gold.html");
        activity.startActivity(intent);
    }
}
