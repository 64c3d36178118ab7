package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;

/**
 * Both callbacks are empty, so element clicks and long clicks on this screen have no effect.
 */
final class TweetElementClickListener implements BaseTweetView.OnElementClickListener
{
    final MyTweetDetailActivity activity;

    TweetElementClickListener(MyTweetDetailActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onElementClickListener(int pI, Object pO, Object pO2)
    {
    }

    public final void onElementLongClickListener(BaseTweetView.ClickItem pClickItem, Object pO, Object pO2)
    {
    }
}
