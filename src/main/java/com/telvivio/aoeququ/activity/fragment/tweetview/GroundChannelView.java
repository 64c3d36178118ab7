/*
 * Holds one ground channel message row made of six sections: title, content, operation bar, praise
 * list, comment list and position. Each section is declared as a ViewStub in
 * tt_item_ground_message and inflated only when its getter is first called. Each getter caches the
 * result, so later calls return the same instance and no stub is inflated twice.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.telvivio.aoeququ.R;

public class GroundChannelView extends LinearLayout {
    private TweetTitleView mChannelTitleView = null;
    private GroundContentView mChannelContentView = null;
    private ChannelMessageItemOperationView mChannelMessageOperationView = null;
    private TweetPraiseView mChannelPraiseView = null;
    private ChannelCommentView mChannelCommentView = null;
    private ChannelPositionView mPositionView = null;

    /**
     * The stubs are found once in the constructor. After inflate a stub leaves the hierarchy,
     * which is why each one is reached only through its caching getter.
     */
    private ViewStub mChannelTitleStub = null;
    private ViewStub mChannelContentStub = null;
    private ViewStub mChannelOperationStub = null;
    private ViewStub mChannelPraiseStub = null;
    private ViewStub mChannelCommentStub = null;
    private ViewStub mPositionStub = null;

    private View mPraiseCommentSplit = null;

    public GroundChannelView(Context context) {
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.tt_item_ground_message, this);
        mChannelTitleStub = (ViewStub) findViewById(R.id.tt_item_ground_user_info_stub);
        mChannelContentStub = (ViewStub) findViewById(R.id.tt_item_ground_content_stub);
        mChannelOperationStub = (ViewStub) findViewById(R.id.tt_item_ground_operation_stub);
        mChannelPraiseStub = (ViewStub) findViewById(R.id.tt_item_ground_praise_stub);
        mChannelCommentStub = (ViewStub) findViewById(R.id.tt_item_ground_comment_stub);
        mPositionStub = (ViewStub) findViewById(R.id.tt_item_ground_position_stub);
        mPraiseCommentSplit = findViewById(R.id.tt_item_ground_praise_comment_split);
        this.setDrawingCacheEnabled(false);
    }

    /**
     * The cast requires the stub's layout root to be a ChannelCommentView, or the first call
     * throws ClassCastException. The getters are synchronized on this view, so two first calls
     * cannot both inflate the same stub.
     */
    public synchronized ChannelCommentView getChannelCommentView() {
        if (mChannelCommentView == null) {
            mChannelCommentView = (ChannelCommentView) mChannelCommentStub.inflate();
        }
        return mChannelCommentView;
    }

    public synchronized GroundContentView getChannelContentView() {
        if (mChannelContentView == null) {
            mChannelContentView = (GroundContentView) mChannelContentStub.inflate();
        }
        return mChannelContentView;
    }

    /**
     * Inflating through the stub builds the operation view with its AttributeSet constructor,
     * which loads tt_ground_item_operation_stub.
     */
    public synchronized ChannelMessageItemOperationView getChannelMessageOperationView() {
        if (mChannelMessageOperationView == null) {
            mChannelMessageOperationView = (ChannelMessageItemOperationView) mChannelOperationStub.inflate();
        }
        return mChannelMessageOperationView;
    }

    public synchronized ChannelPositionView getChannelPositionView() {
        if (mPositionView == null) {
            mPositionView = (ChannelPositionView) mPositionStub.inflate();
        }
        return mPositionView;
    }

    public synchronized TweetPraiseView getChannelPraiseView() {
        if (mChannelPraiseView == null) {
            mChannelPraiseView = (TweetPraiseView) mChannelPraiseStub.inflate();
        }
        return mChannelPraiseView;
    }

    public synchronized TweetTitleView getChannelTitleView() {
        if (mChannelTitleView == null) {
            mChannelTitleView = (TweetTitleView) mChannelTitleStub.inflate();
        }
        return mChannelTitleView;
    }

    /**
     * The split view is found directly in the constructor rather than through a stub, so it exists
     * from the start.
     */
    public synchronized View getPraiseCommentSplitView() {
        return mPraiseCommentSplit;
    }

    /**
     * Resets the sections in this order: title, content, operation, position, praise, comment.
     * Because each step goes through its getter, calling this on a fresh row inflates all six
     * sections, even ones a caller never shows.
     */
    public void reset() {
        getChannelTitleView().reset();
        getChannelContentView().reset();
        getChannelMessageOperationView().reset();
        getChannelPositionView().reset();
        getChannelPraiseView().reset();
        getChannelCommentView().reset();
    }

}
