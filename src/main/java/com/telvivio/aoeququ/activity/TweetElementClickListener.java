package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;

/**
 * Both callbacks are empty, so element clicks and long clicks on this screen have no effect.
 */
final class TweetElementClickListener implements BaseTweetView.OnElementClickListener
{
    final MyTweetDetailActivity activity;

    TweetElementClickListener(MyTweetDetailActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onElementClickListener(int clickViewId, Object v, Object param)
    {
    }

    public final void onElementLongClickListener(BaseTweetView.ClickItem clickItem, Object v, Object param)
    {
    }
}
