/*
 * Shows one user's tweets from the tweet cache in a pull-to-refresh list, loading pages through
 * TweetManager and reacting to the broadcast that follows. onCreate registers for the get-my-tweet
 * action, reads the user id, styles the list and shows a blocking progress dialog, and then
 * onIMServiceConnected requests the first page. Each broadcast handled in onAction rebuilds the
 * adapter from the cache, ends any running pull, and posts message 2000 carrying a row position to
 * the handler. Pull-down requests the newest page again, while pull-up requests from the cache's
 * smallest tweet id and records how many rows were already shown.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.MyTweetAdapter;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyTweetActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private View header = null;
    private View backButton = null;
    private TextView backText = null;
    private TextView titleText = null;
    private TextView nextText = null;

    PullToRefreshListView tweetListView = null;
    private View noneView = null;
    private Button sendTweetButton = null;

    /**
     * The view that started the current pull; set in both refresh callbacks and null until the
     * first pull, in which case onAction has no refresh to stop.
     */
    PullToRefreshBase<ListView> pullRefreshView = null;

    /**
     * Replaced by the cache's list on each successful reply; pull-up reads its size.
     */
    List<IMTweet.TweetInfo> tweets = new ArrayList<IMTweet.TweetInfo>();
    private MyTweetAdapter tweetAdapter = null;
    /** 刷新后列表要滚动到的位置偏移 */
    private int pageOffset = 0;
    /**
     * User whose cached tweets are displayed; defaults to the logged-in user when the intent has
     * no user_id extra.
     */
    private int userId;

    private Handler handler;

    @Override
    @SuppressLint("HandlerLeak")
    protected void initHandler() {
        // onAction uses this handler, so it must exist before the first broadcast arrives;
        // onCreate calls this method itself.
        handler = new MyTweetScrollHandler(MyTweetActivity.this);

    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver receiver) {
        if ("com.telvivio.aoeququ.imlib.get.my.tweet".equals(action)) {
            // A missing result_code reads as -1, which the branch below reports as a time-out.
            int resultCode = intent.getIntExtra("result_code", -1);
            if (resultCode == 0) {
                boolean noMore = intent.getBooleanExtra("tweet_no_more", false);
                if (noMore) {
                    // When the server flags no more tweets, a short toast appears and the list is
                    // left as it was.
                    ToastUtil.showToast(MyTweetActivity.this , "没有更多头条了！", Toast.LENGTH_SHORT);
                } else {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    // Re-reads the whole list for userId from the cache rather than appending to
                    // the old one.
                    tweets = TweetCache.getInstance().getUserTweets(userId);
                    if (tweets != null && tweets.size() != 0) {
                        noneView.setVisibility(View.GONE);
                        tweetListView.setVisibility(View.VISIBLE);
                        // A new adapter and click listener are built on every successful reply;
                        // mode BOTH enables both pull directions, and their callbacks come to this
                        // activity.
                        tweetAdapter = new MyTweetAdapter(MyTweetActivity.this);
                        tweetAdapter.setTweets(tweets);
                        tweetListView.setAdapter(tweetAdapter);
                        tweetListView.setOnItemClickListener(new MyTweetItemClickListener(this));
                        tweetListView.setMode(PullToRefreshBase.Mode.BOTH);
                        tweetListView.setOnRefreshListener(this);
                        // Jumps to the top first; message 2000 below then carries the position
                        // computed from pageOffset.
                        tweetListView.getRefreshableView().setSelection(0);
                    } else {
                        // An empty or null list swaps the list view for the empty view with its
                        // send-tweet button.
                        noneView.setVisibility(View.VISIBLE);
                        tweetListView.setVisibility(View.GONE);
                    }
                }
            } else if (resultCode == -1) {
                ToastUtil.showToast(MyTweetActivity.this , "获取我的头条" + getString(R.string.time_out), Toast.LENGTH_SHORT);
            } else {
                // Any other code shows the server's result_string, or a generic failure text when
                // that is empty.
                String resultString = intent.getStringExtra("result_string");
                if (TextUtils.isEmpty(resultString)) {
                    ToastUtil.showToast(MyTweetActivity.this , "获取失败", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(MyTweetActivity.this , resultString, Toast.LENGTH_SHORT);
                }
            }
            if (pullRefreshView != null) {
                // 停止刷新
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        pullRefreshView.onRefreshComplete();
                    }
                });
            }
            // Position is pageOffset plus the header rows: after a pull-up with 20 tweets shown
            // and one header view, arg1 is 21, while after a pull-down it is just the header
            // count.
            int first = pageOffset + tweetListView.getRefreshableView().getHeaderViewsCount();
            Message msg = handler.obtainMessage();
            msg.what = 2000;
            msg.arg1 = first;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_my_tweet);

        ArrayList<String> actions = new ArrayList<String>();
        actions.add("com.telvivio.aoeququ.imlib.get.my.tweet");
        // Read before the service connects, so it is set before any reply can be handled.
        userId = getIntent().getIntExtra("user_id", ContactCache.getInstance().getLoginUserId());
        mServiceHelper.connect(this, actions, -1, this);

        tweetListView = (PullToRefreshListView) findViewById(R.id.tt_my_tweet_view);
        noneView = findViewById(R.id.tt_my_tweet_none_view);
        sendTweetButton = (Button) findViewById(R.id.tt_my_tweet_none_send_tweet);
        sendTweetButton.setOnClickListener(new MyTweetCreateClickListener(MyTweetActivity.this));
        Drawable drawable = getResources().getDrawable(R.drawable.pull_to_refresh_indicator);
        // 29 dp converted to pixels for the current screen, e.g. 58 px at a density of 2.0, which
        // gives bounds Rect(0, 58, 0, 58).
        int dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29, getResources()
                .getDisplayMetrics());
        drawable.setBounds(new Rect(0, dimension, 0, dimension));
        tweetListView.getLoadingLayoutProxy().setLoadingDrawable(drawable);
        tweetListView.getRefreshableView().setCacheColorHint(Color.WHITE);
        tweetListView.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));

        header = findViewById(R.id.tt_my_tweet_header);
        backText = (TextView) header.findViewById(R.id.tt_register_header_back_text);
        backText.setText(R.string.back);

        backButton = header.findViewById(R.id.tt_register_header_back);
        backButton.setOnClickListener(new MyTweetFinishListener(MyTweetActivity.this));

        titleText = (TextView) header.findViewById(R.id.tt_register_header_title);
        titleText.setText(R.string.my_tweet);
        nextText = (TextView) header.findViewById(R.id.tt_register_header_next);
        nextText.setVisibility(View.GONE);
        initHandler();
        // Only a successful reply not flagged tweet_no_more dismisses this dialog in onAction;
        // setCancelable(false) blocks cancelling, and key events go to the base class's
        // onKeyListener.
        mDialog = ProgressDialog.show(this, getString(R.string.getting), getString(R.string.wait));
        mDialog.setCancelable(false);
        mDialog.setOnKeyListener(onKeyListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mServiceHelper.disconnect(this);
    }

    @Override
    public void onIMServiceConnected() {
        // Requests the first page with 0 in the argument that pull-up fills with the smallest
        // cached id.
        TweetManager.getInstance()
                .getMyTweets(ContactCache.getInstance().getLoginUserId() , 0 , 1 , true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pullRefreshView = refreshView;
        // Resets the target so the list returns to its first row after the reload.
        pageOffset = 0;
        TweetManager.getInstance().getMyTweets(ContactCache.getInstance().getLoginUserId() , 0 , 1 , true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pullRefreshView = refreshView;
        // Remembers how many rows were shown, so that after the next page arrives the list moves
        // to the first new row.
        pageOffset = tweets.size();
        // Passes the smallest tweet id cached for the logged-in user where pull-down passes 0.
        TweetManager.getInstance()
                .getMyTweets(ContactCache.getInstance().getLoginUserId() , TweetCache.getInstance()
                        .getMinUserTweetId(ContactCache.getInstance().getLoginUserId()) , 1 , true);
    }
}
