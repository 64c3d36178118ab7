/*
 * Reacts to scroll-state changes of TweetFragment's headline ViewPager. Dragging hides the left
 * and right views. When the pager comes to rest, the views reappear and the current page decides
 * what happens next. The first page reloads from page 1, the last page asks for more unless a load
 * is running, and any other page just records its index in pageIndex. The page-scroll and
 * page-selection callbacks are empty.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.support.v4.view.ViewPager;

final class TweetPageChangeListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{
    final TweetFragment fragment;

    TweetPageChangeListener(TweetFragment tweetfragment)
    {
        fragment = tweetfragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        // The side views are hidden while dragging. The settling state changes nothing.
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
        {
            fragment.leftView.setAlpha(0.0F);
            fragment.rightView.setAlpha(0.0F);
        } else
        if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            fragment.leftView.setAlpha(1.0F);
            fragment.rightView.setAlpha(1.0F);
            // The count check keeps an empty adapter from matching page 0 or page count - 1. With
            // zero pages, the final else branch runs instead.
            if (fragment.headLineAdapter.getCount() > 0 && fragment.viewPager.getCurrentItem() == 0)
            {
                fragment.pageIndex = 1;
                fragment.requestLatestTweets();
                return;
            }
            if (fragment.headLineAdapter.getCount() > 0 && fragment.viewPager.getCurrentItem() == fragment.headLineAdapter.getCount() - 1)
            {
                // While loadingMore is set, resting on the last page leaves pageIndex and the data
                // unchanged.
                if (!fragment.loadingMore)
                {
                    // pageIndex takes the last item's index before requestMoreTweets; for example,
                    // 5 pages give 4.
                    fragment.pageIndex = fragment.viewPager.getCurrentItem();
                    fragment.requestMoreTweets();
                    return;
                }
            } else
            {
                fragment.pageIndex = fragment.viewPager.getCurrentItem();
                return;
            }
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
    }
}
