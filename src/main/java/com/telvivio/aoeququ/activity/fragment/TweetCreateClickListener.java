/*
 * Opens CreateTweetActivity from TweetFragment, first calling postUpdate on the fragment so that
 * call finishes before the new screen is started.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.activity.CreateTweetActivity;

final class TweetCreateClickListener
    implements android.view.View.OnClickListener
{
    final TweetFragment fragment;

    TweetCreateClickListener(TweetFragment tweetfragment)
    {
        fragment = tweetfragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.postUpdate();
        Intent intent = new Intent(fragment.getActivity(), CreateTweetActivity.class);
        fragment.startActivity(intent);
    }
}
