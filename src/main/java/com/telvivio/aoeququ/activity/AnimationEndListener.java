/*
 * Hides the activity's image view and finishes the activity once the animation ends. The start and
 * repeat callbacks do nothing, so only the end of the animation has an effect.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener
{
    final AnimationActivity activity;

    AnimationEndListener(AnimationActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onAnimationEnd(Animation animation)
    {
        activity.imageView.setVisibility(View.GONE);
        activity.finish();
    }

    public final void onAnimationRepeat(Animation animation)
    {
        return;
    }

    public final void onAnimationStart(Animation animation)
    {
        return;
    }
}
