/*
 * Footer row that shows a caller-set message beside an animated image. setContent stores the text,
 * and onUpdata puts it on screen and starts the tip animation on the image. Only taps on the text
 * reach the element-click listener, which receives the text view's id and no extra data.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivio.aoeququ.R;

public class TweetMoreView extends LinearLayout {
	private Context mContext = null;
	private TextView mTextView = null;
	private ImageView mImageView = null;
	private String content = "";
	BaseTweetView.OnElementClickListener listener;

	public TweetMoreView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.tt_tweet_more_item, this);
		mContext = context;
		mTextView = (TextView) this.findViewById(R.id.tt_tweet_more_text);
		mImageView = (ImageView) this.findViewById(R.id.tt_tweet_more_image);
		mTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onElementClickListener(v.getId(), null, null);
				}
			}
		});

		this.setDrawingCacheEnabled(false);

	}

	public void onUpdata() {
		mTextView.setText(content);
		// The LinearInterpolator set below replaces whatever interpolator the animation resource
		// defines, so the image animates at a constant rate.
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		anim.setInterpolator(lin);
		if (anim != null) {
			mImageView.startAnimation(anim);
		}
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOnElementClickListener(BaseTweetView.OnElementClickListener listener) {
		this.listener = listener;
	}
}
