/*
 * Renders one post's body: its text, a "more" link when the text runs past a line limit, and zero,
 * one or several pictures. Callers set the text, picture list, sender id and line limit, then call
 * update(), which applies that state to the child views. reset() puts everything back to an empty,
 * unlimited state so the view can be refilled for another post. Clicks on the text, the single
 * image, a grid cell or the "more" link go to the inherited onElementClickListener with the
 * clicked view's id, and for images the picture index.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.PicGridAdapter;
import com.telvivio.aoeququ.activity.view.NoScrollGridView;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconTextView;
import com.telvivio.aoeququ.imlib.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroundContentView extends BaseTweetView {
    private Context mContext = null;
    EmojiconTextView mContentView = null;
    TextView mMoreView = null;
    private ImageView mSingleImage = null;
    private NoScrollGridView mMoreImage = null;
    private PicGridAdapter adapter;
    private String mTextContent = "";
    /**
     * After setPicMd5s this field is the caller's list itself, not a copy, so the clear() in
     * reset() empties that caller's list as well.
     */
    private List<String> picMd5s = new ArrayList<String>();
    /**
     * Passed to both the image loader and the grid adapter along with each picture; reset() sets
     * it to 0.
     */
    private int groundSendUserId = 0;
    public GroundContentView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.tt_ground_content, this);
        mContentView = (EmojiconTextView)findViewById(R.id.tt_ground_content_text);
        mMoreView = (TextView)findViewById(R.id.tt_ground_content_more);
        mSingleImage = (ImageView)findViewById(R.id.tt_ground_content_one_image);
        mMoreImage = (NoScrollGridView)findViewById(R.id.tt_ground_content_more_image);
    }

    public GroundContentView(Context context, AttributeSet attrs) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.tt_ground_content, this);
        mContentView = (EmojiconTextView)findViewById(R.id.tt_ground_content_text);
        mMoreView = (TextView)findViewById(R.id.tt_ground_content_more);
        mSingleImage = (ImageView)findViewById(R.id.tt_ground_content_one_image);
        mMoreImage = (NoScrollGridView)findViewById(R.id.tt_ground_content_more_image);
    }

    @Override
    public void reset() {
        picMd5s.clear();
        groundSendUserId = 0;
        // Integer.MAX_VALUE means no line cap, so a reused view does not keep the previous post's
        // limit unless setMaxLine is called again.
        maxLine = Integer.MAX_VALUE;
        mTextContent = "";
        mContentView.setText("");
        mMoreView.setVisibility(View.GONE);
        mMoreImage.setVisibility(View.GONE);
        mSingleImage.setVisibility(View.GONE);
        // Puts the fallback drawable back so a reused view never shows the last post's picture
        // before a new load.
        mSingleImage.setImageResource(R.drawable.tt_tweet_image_fail);
    }

    public void setGroundSendUserId(int userId) {
        this.groundSendUserId = userId;
    }

    public void setPicMd5s(List<String> pics) {
        this.picMd5s = pics;
    }

    public void setTextContent(String content) {
        mTextContent = content;
    }

    /**
     * Used twice by update(): as the TextView's max lines and as the threshold the laid-out line
     * count must exceed before "more" is shown.
     */
    int maxLine = Integer.MAX_VALUE;

    public void setMaxLine(int line) {
        maxLine = line;
    }

    @Override
    public void update() {
        // Null or "" text hides both the text and the "more" link, so the link cannot appear
        // without text.
        if (TextUtils.isEmpty(mTextContent)) {
            mContentView.setVisibility(View.GONE);
            mMoreView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setMaxLines(maxLine);
            mContentView.setText(mTextContent);
            mContentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onElementClickListener.onElementClickListener(R.id.tt_ground_content_text, null, null);
                }
            });
            // Show the "more" link once the text is laid out and exceeds the line limit
            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = mContentView.getLineCount();
                    // With maxLine 3, a count of 5 shows the link and a count of 3 hides it; at
                    // the default Integer.MAX_VALUE no count can exceed it, so the link stays
                    // hidden.
                    if (lineCount > maxLine) {
                        mMoreView.setVisibility(View.VISIBLE);

                    } else {
                        mMoreView.setVisibility(View.GONE);
                    }
                }
            });
        }

        mMoreImage.setFocusable(false);
        // A null list is treated the same as an empty one: both image views are hidden.
        if (null == picMd5s || picMd5s.isEmpty()) {
            mSingleImage.setVisibility(View.GONE);
            mMoreImage.setVisibility(View.GONE);
        } else if (picMd5s.size() == 1) {
            mSingleImage.setVisibility(View.VISIBLE);
            mMoreImage.setVisibility(View.GONE);
            // The fallback image is shown first and also passed to the loader, so the slot is
            // never blank or stale while loading.
            mSingleImage.setImageResource(R.drawable.tt_tweet_image_fail);
            ImageLoader.getInstance().loadSizedImage(mSingleImage, picMd5s.get(0), R.drawable.tt_tweet_image_fail,groundSendUserId);
            mSingleImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A single picture always reports index 0, matching the position a grid click
                    // would give for the first picture.
                    onElementClickListener.onElementClickListener(R.id.tt_ground_content_one_image, 0, null);
                }
            });
        } else {
            mSingleImage.setVisibility(View.GONE);
            mMoreImage.setVisibility(View.VISIBLE);
            // Exactly four pictures get a 2x2 grid; any other count of two or more uses three
            // columns, e.g. two pictures fill two of three cells in one row.
            if (picMd5s.size() == 4) {
                mMoreImage.setNumColumns(2);
            } else {
                mMoreImage.setNumColumns(3);
            }
            // A new adapter is built on each update(), so the grid always reflects the current
            // picMd5s list and sender id.
            adapter = new PicGridAdapter(mContext);
            adapter.setPicPaths(picMd5s);
            adapter.setImageRes(groundSendUserId);
            mMoreImage.setAdapter(adapter);
            mMoreImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onElementClickListener.onElementClickListener(R.id.tt_ground_content_more_image, position, null);
                }
            });
        }

        // The listener is attached on every update, even when the link stays hidden because the
        // text fits or is empty.
        mMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onElementClickListener.onElementClickListener(R.id.tt_ground_content_more, null, null);
            }
        });
    }

}
