/*
 * Share-target button made of an icon and a title. The one- and two-argument constructors delegate
 * to the three-argument one, which inflates the item layout into this frame. setImage and setTitle
 * write straight into the inflated views, so they can be called at any time after construction.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;

public class TweetShareButton extends FrameLayout {

	private ImageView mImage;
	private TextView mTitle;

	public TweetShareButton(Context context) {
		this(context, null);
	}

	public TweetShareButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TweetShareButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true for attachToRoot makes this FrameLayout the parent of the inflated views.
		inflater.inflate(R.layout.tt_item_tweet_share_button, this, true);
		findViewById(R.id.tt_tweet_share_item_container);
		mImage = (ImageView) findViewById(R.id.tt_tweet_share_item_image);
		mTitle = (TextView) findViewById(R.id.tt_tweet_share_item_title);
	}

	public void setImage(Drawable img) {
		mImage.setImageDrawable(img);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}
}
