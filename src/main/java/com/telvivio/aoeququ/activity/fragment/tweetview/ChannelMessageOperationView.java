/*
 * Renders the praise, comment and share bar for a channel message. Count and flag setters store
 * values that only appear once update runs, and reset zeroes the counts and redraws. Each of the
 * three tappable areas forwards its own view id, with null extras, to the inherited
 * onElementClickListener if one is set. Both constructors inflate tt_ground_operation_stub, so
 * views made in code and views made from XML have the same layout.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;

public class ChannelMessageOperationView extends BaseTweetView {
    /**
     * These are display state only. No handler in this class changes them, so the owner must
     * supply new values and then call update.
     */
    private int praiseCnt = 0;
    private int commentCnt = 0;
    /**
     * Decides between the pressed and plain praise icon and text colour. reset does not touch it.
     */
    private boolean isPraise = false;


    private View praiseView = null;
    private View commentView = null;
    private View shareView = null;

    private TextView praiseTextView = null;
    private TextView commentTextView = null;
    private TextView shareTextView = null;

    private ImageView praiseImageView = null;

    /**
     * Every findViewById below must find its id in the inflated layout, or the listener setup
     * throws NullPointerException during construction.
     */
    public ChannelMessageOperationView(Context context) {
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.tt_ground_operation_stub, this);

        praiseView = findViewById(R.id.tt_ground_operation_praise);
        praiseTextView = (TextView) findViewById(R.id.tt_ground_operation_praise_text);

        commentTextView = (TextView) findViewById(R.id.tt_ground_operation_comment_text);
        commentView = findViewById(R.id.tt_ground_operation_comment);

        shareTextView = (TextView) findViewById(R.id.tt_ground_operation_share_text);
        shareView = findViewById(R.id.tt_ground_operation_share);

        praiseImageView = (ImageView) findViewById(R.id.tt_ground_operation_praise_image);

        // The listener field is read when the tap happens, not when the handler is attached, so a
        // listener set later still works.
        praiseView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    onElementClickListener.onElementClickListener(R.id.tt_ground_operation_praise, null, null);
                }
            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    onElementClickListener.onElementClickListener(R.id.tt_ground_operation_comment, null, null);
                }
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    onElementClickListener.onElementClickListener(R.id.tt_ground_operation_share, null, null);
                }
            }
        });

    }

    /**
     * The layout inflater uses this constructor for XML-declared instances. It repeats the
     * code-path setup so that both creation routes behave the same.
     */
    public ChannelMessageOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.tt_ground_operation_stub, this);
        praiseView = findViewById(R.id.tt_ground_operation_praise);
        praiseTextView = (TextView) findViewById(R.id.tt_ground_operation_praise_text);

        commentTextView = (TextView) findViewById(R.id.tt_ground_operation_comment_text);
        commentView = findViewById(R.id.tt_ground_operation_comment);

        shareTextView = (TextView) findViewById(R.id.tt_ground_operation_share_text);
        shareView = findViewById(R.id.tt_ground_operation_share);

        praiseImageView = (ImageView) findViewById(R.id.tt_ground_operation_praise_image);

        praiseView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    onElementClickListener.onElementClickListener(R.id.tt_ground_operation_praise, null, null);
                }
            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    onElementClickListener.onElementClickListener(R.id.tt_ground_operation_comment, null, null);
                }
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    onElementClickListener.onElementClickListener(R.id.tt_ground_operation_share, null, null);
                }
            }
        });
    }

    /**
     * Blanks both numbers immediately through update. The praise highlight stays as the last
     * setIsPraise left it.
     */
    @Override
    public void reset() {
        praiseCnt = 0;
        commentCnt = 0;
        update();
    }

    /**
     * Only stores the value. Call update afterwards to show it.
     */
    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    /**
     * A count of 0 gives an empty label instead of "0", so praiseCnt 3 shows "3" and praiseCnt 0
     * shows nothing. Other values, negative ones included, are printed unchanged.
     */
    @Override
    public void update() {
        if (commentCnt != 0) {
            commentTextView.setText("" + commentCnt);
        } else {
            commentTextView.setText("");
        }
        if (praiseCnt != 0) {
            praiseTextView.setText("" + praiseCnt);
        } else {
            praiseTextView.setText("");
        }

        // Resolves the colour from resources on every call and sets it together with the icon from
        // the same branch.
        if (isPraise) {
            praiseImageView.setImageResource(R.drawable.tt_tweet_operation_praise_press);
            praiseTextView.setTextColor(getResources().getColor(R.color.green_c1));
        } else {
            praiseImageView.setImageResource(R.drawable.tt_tweet_operation_praise);
            praiseTextView.setTextColor(getResources().getColor(R.color.gray_c7));
        }
        // The same fixed share label is written on every update, independent of any state.
        shareTextView.setText("分享");
    }
}
