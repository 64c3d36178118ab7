/*
 * Shows the praise, comment and share controls for one channel message item. Callers store the
 * counts and the praise flag through the setters, then call update to push them into the text and
 * image views. A tap on any of the three areas goes to the inherited onElementClickListener, keyed
 * by that area's view id, with both extra arguments null. The two constructors inflate different
 * layouts, so both layouts must supply the same child ids.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;

public class ChannelMessageItemOperationView extends BaseTweetView {
    /**
     * The counts hold only what the setters last stored. A tap only forwards the event, so a new
     * praise or comment count shows only after the owner calls the matching setter and then
     * update.
     */
    private int praiseCnt = 0;
    private int commentCnt = 0;
    /**
     * Chooses between the pressed and normal praise icon and text colour in update. reset leaves
     * it unchanged.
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
     * Runs when the view is created in code and inflates tt_ground_operation_stub into this view.
     * If any looked-up id is missing from that layout, findViewById returns null and the
     * setOnClickListener calls below throw NullPointerException.
     */
    public ChannelMessageItemOperationView(Context context) {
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

        // Each handler checks for a listener at click time, so a listener set after construction
        // still receives taps.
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
     * The layout inflater calls this constructor when the view comes from XML, for example through
     * the operation ViewStub in GroundChannelView. It inflates tt_ground_item_operation_stub
     * rather than the layout used above, and expects the same child ids.
     */
    public ChannelMessageItemOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.tt_ground_item_operation_stub, this);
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
     * Zeroes both counts and redraws at once, so both numbers blank immediately while the praise
     * icon keeps whatever isPraise last held.
     */
    @Override
    public void reset() {
        praiseCnt = 0;
        commentCnt = 0;
        update();
    }

    /**
     * The setters only store values, and nothing on screen changes until the next update.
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
     * A zero count shows as empty text rather than "0". For commentCnt 12 the label reads "12" and
     * for 0 it is blank; any other value, negative included, is printed as it is.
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

        // The icon and the text colour are both set from the same isPraise branch, so they always
        // match each other.
        if (isPraise) {
            praiseImageView.setImageResource(R.drawable.tt_tweet_operation_praise_press);
            praiseTextView.setTextColor(getResources().getColor(R.color.green_c1));
        } else {
            praiseImageView.setImageResource(R.drawable.tt_tweet_operation_praise);
            praiseTextView.setTextColor(getResources().getColor(R.color.gray_c7));
        }
        // The share label is rewritten to the same fixed text on every call, whatever the state.
        shareTextView.setText("分享");
    }
}
