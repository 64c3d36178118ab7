/*
 * Static row that only inflates the tt_tweet_none_headline layout with the drawing cache disabled;
 * onUpdata does nothing, so the row never changes after construction.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telvivio.aoeququ.R;

public class TweetNoneView extends LinearLayout {
	private Context mContext = null;

	public TweetNoneView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.tt_tweet_none_headline, this);
		this.setDrawingCacheEnabled(false);
		mContext = context;
	}

	public void onUpdata() {

	}

}
