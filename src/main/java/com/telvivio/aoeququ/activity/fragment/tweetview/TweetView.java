/*
 * Builds a tweet row from a layout that holds three ViewStubs, for the title, content and
 * operation parts. Each part is inflated only the first time its getter is called. The getters are
 * synchronized, so two callers cannot both inflate the same stub.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.telvivio.aoeququ.R;

public class TweetView extends LinearLayout {

	private TweetTitleView mTweetTitleView = null;
	private TweetContentView mTweetContentView = null;
	private TweetOperationView mTweetOperationView = null;

	private ViewStub mTweetTitleStub = null;
	private ViewStub mTweetContentStub = null;
	private ViewStub mTweetOperationStub = null;

	public TweetView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.tt_tweet_item,
				this);

		mTweetTitleStub = (ViewStub) findViewById(R.id.tt_tweet_user_info_stub);
		mTweetContentStub = (ViewStub) findViewById(R.id.tt_tweet_content_stub);
		mTweetOperationStub = (ViewStub) findViewById(R.id.tt_tweet_operation_stub);
		setDrawingCacheEnabled(false); // no buffer
	}

	public synchronized TweetContentView getTweetContentView() {
		if (mTweetContentView == null) {
			// A ViewStub can be inflated only once because it removes itself from its parent, so
			// the result is cached and returned on later calls. The cast requires the stub's
			// layout root to be a TweetContentView.
			mTweetContentView = (TweetContentView) mTweetContentStub.inflate();
		}
		return mTweetContentView;
	}

	
	public synchronized TweetOperationView getTweetOperationView() {
		if (mTweetOperationView == null) {
			mTweetOperationView = (TweetOperationView) mTweetOperationStub
					.inflate();
		}
		return mTweetOperationView;
	}

	public synchronized TweetTitleView getTweetTitleView() {
		if (mTweetTitleView == null) {
			mTweetTitleView = (TweetTitleView) mTweetTitleStub.inflate();
		}
		return mTweetTitleView;
	}

}
