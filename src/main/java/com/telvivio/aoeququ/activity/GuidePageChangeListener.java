/*
 * Keeps the guide's page indicator in step with a ViewPager. Each selected page index goes to
 * GuideActivity.selectIndicator, while scroll offsets and scroll-state changes are ignored.
 */
package com.telvivio.aoeququ.activity;

import android.support.v4.view.ViewPager;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener
{
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int selectedIndex)
    {
        activity.selectIndicator(selectedIndex);
    }
}
