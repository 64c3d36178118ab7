package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

final class MyCoinRuleClickListener implements View.OnClickListener
{
    final MyCoinActivity activity;

    MyCoinRuleClickListener(MyCoinActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onClick(View pV)
    {
        // Title and page are passed only as extras, so the key strings must match the receiving
        // activity.
        Intent v0 = new Intent(activity, WebViewActivity.class);
        v0.putExtra("webview_title", "金币规则");
        v0.putExtra("webview_url", "http://www.appsite.example/rule_gold.html");
        activity.startActivity(v0);
    }
}
