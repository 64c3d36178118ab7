/*
 * Shows a tweet's text and picture in a list layout and turns taps on the whole content area into
 * element clicks. Callers store the text, picture URL and sender id through the setters, then call
 * update, which pushes them into the inflated views, starts the image load and, after layout,
 * shows the "more" label when the text runs past two lines. A touch listener on the content area
 * records the press point, so that a release more than 5 pixels away is consumed and the click
 * listener does not fire.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconTextView;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.imlib.ImageLoader;

public class TweetContentView extends BaseTweetView {
    private String textContent = "";
    EmojiconTextView mTextContentView = null;
    private String pictureUrl = "";
    private ImageView mPictureContentView = null;
    private boolean isShowText = false;
    private boolean isShowPicture = false;
    private int tweetUserId = 0;
    private View mContentView = null;
    TextView textContentMoreTextView = null;

    public TweetContentView(Context context, AttributeSet attrs) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tt_tweet_stub_content, this);
        mTextContentView = (EmojiconTextView) this.findViewById(R.id.tt_tweet_content_text_content);
        mPictureContentView = (ImageView) this.findViewById(R.id.tt_tweet_content_image_content);
        textContentMoreTextView = (TextView) this.findViewById(R.id.tt_tweet_content_text_content_more);

        mContentView = this.findViewById(R.id.tt_tweet_content_view);
        // Only taps on the content view itself are forwarded; the listener gets that view's id and
        // headLineSeq, a value kept by BaseTweetView.
        mContentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tt_tweet_content_view) {
                    if (onElementClickListener != null) {
                        onElementClickListener.onElementClickListener(v.getId(), headLineSeq, null);
                    }
                }
            }
        });
        mContentView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moves are consumed here, so the view's own touch handling never sees them;
                // returning false on DOWN and on a short UP lets the normal click path run.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    float y = event.getY();
                    // a release far from the press point counts as a move, not a click
                    if ((Math.abs((x - touchX)) > 5) || (Math.abs(y - touchY) > 5)) {
                        isMovingTouch = true;
                    }
                    if (isMovingTouch) {
                        Logger2.info("moving touch X:" + touchX + ";y :" + touchY + ";Move X" + x + ";y " + y);
                        // The flag is cleared before returning so the next gesture starts fresh;
                        // DOWN clears it as well.
                        isMovingTouch = false;
                        return true;
                    }
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isMovingTouch = false;

                    touchX = event.getX();
                    touchY = event.getY();
                    return false;
                }

                // Any other action, such as CANCEL, is consumed.
                return true;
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

    /**
     * Touch state shared with the listener in the constructor: the coordinates of the last DOWN
     * and whether the current release counted as a move.
     */
    boolean isMovingTouch = false;
    float touchX = 0;
    float touchY = 0;

    public void setSendUserId(int userId) {
        tweetUserId = userId;
    }

    public void setPictureContent(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    @Override
    public void reset() {
        textContent = "";
        pictureUrl = "";
    }

    @Override
    public void update() {
        if (!TextUtils.isEmpty(textContent)) {
            mTextContentView.setText(textContent);
            isShowText = true;
        }
        if (!TextUtils.isEmpty(pictureUrl)) {
            // The failure drawable is set on the view before the load starts and is also passed to
            // the loader together with the sender id.
            mPictureContentView.setImageResource(R.drawable.tt_tweet_image_fail);
            ImageLoader.getInstance().loadSizedImage(mPictureContentView, pictureUrl, R.drawable.tt_tweet_image_fail, tweetUserId);
            isShowPicture = true;
        }

        if (false == isShowPicture && false == isShowText) {
            Logger2.error("has no text and pic content");
        }

        // The line count is read in a posted runnable because a TextView knows its lines only
        // after layout; more than two lines shows the "more" label, otherwise it becomes INVISIBLE
        // and keeps its space.
        mTextContentView.post(new Runnable() {

            @Override
            public void run() {
                if (mTextContentView.getLineCount() > 2) {
                    textContentMoreTextView.setVisibility(View.VISIBLE);
                } else {
                    textContentMoreTextView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

}
