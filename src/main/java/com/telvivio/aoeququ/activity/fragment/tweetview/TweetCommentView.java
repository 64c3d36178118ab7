/*
 * Shows the comment list under a post. Callers set the comments, the post owner's id and a
 * user-name click listener, then call update(), which builds a fresh adapter, wires tap and
 * long-press handlers, and hides the whole view when there are no comments. The comment count is
 * stored and returned but not read by update().
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.TweetCommentAdapter;
import com.telvivio.aoeququ.activity.view.ListViewForScrollView;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class TweetCommentView  extends  BaseTweetView{
    private Context mContext = null;
    /**
     * Holds its own copy made by setComments, so later changes to the caller's list do not affect
     * what is shown.
     */
    private List<IMTweet.commentInfo> comments = new ArrayList<IMTweet.commentInfo>();
    TweetCommentAdapter adapter;
    private ListViewForScrollView commentListView = null ;
    /**
     * Only stored and returned; nothing in this class reads it when building the list.
     */
    private int tweetCommentCnt ;
    public int getTweetCommentCnt() {
        return tweetCommentCnt;
    }

    public void setTweetCommentCnt(int tweetCommentCnt) {
        this.tweetCommentCnt = tweetCommentCnt;
    }

    private int tweetUserId;

    public TweetCommentView(Context context, AttributeSet attrs) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.tt_tweet_stub_detail_comment, this);
        commentListView = (ListViewForScrollView) findViewById(R.id.tt_tweet_detail_praise_listview);
        commentListView.setFocusable(false);
    }


    public void setTweetUserId(int tweetUserId) {
        this.tweetUserId = tweetUserId;
    }

    @Override
    public void reset() {
    }
    public List<IMTweet.commentInfo> getComments() {
        return comments;
    }


    public void setComments(List<IMTweet.commentInfo> comments) {
        // Copies the list; passing null throws NullPointerException from the ArrayList
        // constructor.
        this.comments = new ArrayList<IMTweet.commentInfo>(comments);
    }
    private UserNickNameClickableSpan.OnUserNameClickListener listener;
    public void setOnUserNameClickListener(UserNickNameClickableSpan.OnUserNameClickListener listener) {
        this.listener=listener;
    }

    @Override
    public void update() {
        // A new adapter is made on each update with the post owner's id, so changes to tweetUserId
        // take effect only on the next update().
        adapter = new TweetCommentAdapter(mContext,tweetUserId);
        // The comments are copied, in order, into an Object list for setItems; adapter positions
        // therefore match comment indices.
        List<Object> commentNickNames = new ArrayList<Object>();
        for (IMTweet.commentInfo comment : comments) {
            commentNickNames.add(comment);
        }
        adapter.setItems(commentNickNames);
        adapter.setOnUserNameClickListener(listener);
        commentListView.setAdapter(adapter);
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap reports only the row position, not the comment itself.
                onElementClickListener.onElementClickListener(R.id.tt_tweet_detail_praise_listview, position, null);
            }
        });
        commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press passes the adapter's item at that position; returning true consumes
                // the long press, so the tap handler does not also fire.
                onElementClickListener.onElementLongClickListener(ClickItem.CLICK_COMMENT_LIST, adapter.getItem(position), null);
                return true;
            }
        });
        // Runs after the wiring, so an empty list still gets an adapter but the whole view is
        // hidden.
        if (comments == null || comments.isEmpty()) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }

    }

    public static final int buttonId = 100;
}
