package com.telvivio.aoeququ.activity.fragment;

import android.os.Handler;
import android.os.Message;

final class TweetHandler extends Handler
{
    final TweetFragment fragment;

    TweetHandler(TweetFragment tweetfragment)
    {
        fragment = tweetfragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        int i = message.what;
        // Code 1010 hands arg1 and obj to handleTweetAction, and 1012 reloads cached tweets. Other
        // codes are ignored.
        if (i == 1010)
        {
            i = message.arg1;
            Object obj = message.obj;
            TweetFragment.handleTweetAction(fragment, i, obj);
            return;
        }
        if (i == 1012)
            fragment.loadCachedTweets();
    }
}
