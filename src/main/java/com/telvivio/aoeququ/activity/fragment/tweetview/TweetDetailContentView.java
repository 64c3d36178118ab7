/*
 * Shows one tweet's full text and picture on a detail screen, with a "1/N" picture counter.
 * Callers set the text, picture URL, sender id and picture count, then call update, which shows or
 * removes each part: an empty text or URL makes its view GONE so it takes no space. Taps on either
 * the picture or the text go to the element-click listener with that view's id and no extra data,
 * so the listener tells them apart by id.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconTextView;
import com.telvivio.aoeququ.imlib.ImageLoader;

public class TweetDetailContentView extends BaseTweetView {
	private String textContent = "";
	private EmojiconTextView mTextContentView = null;
	private String pictureUrl = "";
	private ImageView mPictureContentView = null;
	private TextView index = null;
	private boolean isShowText = false;
	private boolean isShowPicture = false;
	private int tweetUserId = 0;
	private int pic_cnt = 0;

	public TweetDetailContentView(Context context, AttributeSet attrs) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.tt_tweet_stub_detail_content, this);
		mTextContentView = (EmojiconTextView) this.findViewById(R.id.tt_tweet_detail_content_text_content);
		mPictureContentView = (ImageView) this.findViewById(R.id.tt_tweet_detail_content_image_content);
		index = (TextView) this.findViewById(R.id.tt_tweet_detail_content_image_cnt);
		mPictureContentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onElementClickListener != null) {
					onElementClickListener.onElementClickListener(v.getId(), null, null);
				}
			}
		});
		mTextContentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onElementClickListener != null) {
					onElementClickListener.onElementClickListener(v.getId(), null, null);
				}
			}
		});
	}

	@Override
	public void setOnElementClickListener(OnElementClickListener onElementClickListener) {
		this.onElementClickListener = onElementClickListener;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public void setSendTweetUserId(int userId) {
		tweetUserId = userId;
	}

	public void setPictureContent(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setPicCnt(int cnt) {
		pic_cnt = cnt;
	}

	/**
	 * Clears only the text and URL; the sender id and picture count keep their values until they
	 * are set again.
	 */
	@Override
	public void reset() {
		textContent = "";
		pictureUrl = "";
	}

	@Override
	public void update() {
		if (!TextUtils.isEmpty(textContent)) {
			mTextContentView.setVisibility(View.VISIBLE);
			mTextContentView.setText(textContent);
			isShowText = true;
		} else {
			mTextContentView.setVisibility(View.GONE);
			isShowText = false;
		}
		if (!TextUtils.isEmpty(pictureUrl)) {
			mPictureContentView.setVisibility(View.VISIBLE);
			// No placeholder is set before loading here, and 0 is passed as the loader's resource
			// argument.
			ImageLoader.getInstance().loadSizedImage(mPictureContentView, pictureUrl, 0, tweetUserId);
			isShowPicture = true;
		} else {
			mPictureContentView.setVisibility(View.GONE);
			isShowPicture = false;
		}

		if (false == isShowPicture && false == isShowText) {
			Log.e("", "has no text and pic content");
		}
		// The counter always starts at the first picture, so a count of 3 shows "1/3"; a count of
		// zero or below hides it.
		if (pic_cnt > 0) {
			index.setVisibility(View.VISIBLE);
			index.setText("1/" + pic_cnt);
		} else {
			index.setVisibility(View.GONE);
		}
	}
}
