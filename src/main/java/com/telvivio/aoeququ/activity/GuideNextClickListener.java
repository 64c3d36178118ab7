/*
 * Click handler for the guide's last step: it clears the show_guide preference, opens
 * LoginActivity and finishes GuideActivity, so Back does not lead to the guide.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.util.PrefsHelper;

final class GuideNextClickListener implements View.OnClickListener
{
    final GuideActivity activity;

    GuideNextClickListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        PrefsHelper.clearDataBoolean("show_guide", activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
