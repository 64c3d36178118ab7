/*
 * Action bar with praise, comment and share buttons plus a coin count. Callers set the counts, the
 * coin value and the praise state, then call update to render them. Each of the three buttons
 * passes its own view id and no extra data to the element-click listener, which must tell them
 * apart by that id.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;

public class TweetOperationView extends BaseTweetView {
    private View praiseView = null;
    private View commentView = null;
    private View shareView = null;

    /**
     * These values sit between the setters and update; nothing reaches the screen until update
     * runs.
     */
    private int praiseCnt = 0;
    private int commentCnt = 0;
    private int coin = 0;
    private boolean isPraise = false;
    private TextView praiseTextView = null;
    private TextView commentTextView = null;
    private TextView shareTextView = null;
    private TextView coinTextView = null;
    private ImageView praiseImageView = null;

    public TweetOperationView(Context context, AttributeSet attrs) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tt_tweet_stub_operation, this);
        praiseView = this.findViewById(R.id.tt_tweet_operation_praise);
        praiseTextView = (TextView) this.findViewById(R.id.tt_tweet_operation_praise_text);
        coinTextView = (TextView) this.findViewById(R.id.tt_tweet_operation_coin_text);
        commentTextView = (TextView) this.findViewById(R.id.tt_tweet_operation_comment_text);
        commentView = this.findViewById(R.id.tt_tweet_operation_comment);
        shareTextView = (TextView) this.findViewById(R.id.tt_tweet_operation_share_text);
        shareView = this.findViewById(R.id.tt_tweet_operation_share);
        praiseImageView = (ImageView) this.findViewById(R.id.tt_tweet_operation_praise_image);
        praiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    onElementClickListener.onElementClickListener(v.getId(), null, null);
                }
            }
        });
        commentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    onElementClickListener.onElementClickListener(v.getId(), null, null);
                }
            }
        });
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    onElementClickListener.onElementClickListener(v.getId(), null, null);
                }
            }
        });

    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    /**
     * Zeroes the counts and the coin but leaves isPraise as it was, so the praise icon keeps its
     * last state on the next update.
     */
    @Override
    public void reset() {
        praiseCnt = 0;
        commentCnt = 0;
        coin = 0;
    }

    @Override
    public void update() {
        // A zero count shows an empty label rather than "0": commentCnt 5 shows "5" and 0 shows
        // nothing. The praise count below follows the same rule.
        if (commentCnt != 0) {
            commentTextView.setText(commentCnt + "");
        } else {
            commentTextView.setText("");
        }
        if (praiseCnt != 0) {
            praiseTextView.setText(praiseCnt + "");
        } else {
            praiseTextView.setText("");
        }
        // The praise state picks both the icon and the label color: the pressed icon with red text
        // when praised, the plain icon with gray text otherwise.
        if (isPraise) {
            praiseImageView.setImageResource(R.drawable.tt_tweet_operation_praise_press);
            praiseTextView.setTextColor(getResources().getColor(R.color.red_c2));
        } else {
            praiseImageView.setImageResource(R.drawable.tt_tweet_operation_praise);
            praiseTextView.setTextColor(getResources().getColor(R.color.gray_c7));
        }
        // Unlike the counts, the coin label is always filled, even at zero: a coin value of 12
        // shows "12金币" and 0 shows "0金币".
        coinTextView.setText(coin + "金币");
        // The share label is a fixed string, set again on every update.
        shareTextView.setText("分享");

    }

}
