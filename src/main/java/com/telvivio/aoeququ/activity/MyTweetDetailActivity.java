/*
 * Shows one of the logged-in user's cached tweets in detail and offers to resend it. onCreate
 * registers for the create and share tweet broadcasts, reads the tweet index from the intent,
 * inflates the author and content stubs and fills them from the cached tweet. If the index has no
 * tweet, the screen finishes at once. Unless the tweet's bid status is 3, the header's right
 * button is shown and wired to a listener class. showResendDialog builds the amount dialog, and
 * onAction reports the result of a create-tweet request, closing the screen on success.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetDetailContentView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetTitleView;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;

import java.util.ArrayList;

public class MyTweetDetailActivity extends BaseActivity {

    private View header = null;
    private View backButton = null;
    private TextView backText = null;
    private TextView titleText = null;
    private TextView nextText = null;

    /**
     * Position of the tweet in the cache's list for the logged-in user; taken from the intent, and
     * 0 when the extra is absent.
     */
    int tweetIndex = 0;
    private IMTweet.TweetInfo tweet;

    private ViewStub userInfoStub = null;
    private ViewStub contentStub = null;

    private TweetTitleView titleView = null;
    private TweetDetailContentView contentView = null;

    private Handler handler;
    /**
     * Package-visible and reassigned each time showResendDialog runs, so it always refers to the
     * latest dialog built.
     */
    Dialog resendDialog;

    @SuppressLint("HandlerLeak")
    @Override
    protected void initHandler() {
        handler = new MyTweetDetailHandler(MyTweetDetailActivity.this);
    }

    @SuppressLint("InflateParams")
    public final void showResendDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.tt_dialog_resend_tweet, null);
        EditText robCoinEditView = (EditText) view.findViewById(R.id.tt_resend_tweet_coin);
        TextView resendCoinView = (TextView) view.findViewById(R.id.tt_resend_tweet_totol_coin);
        resendCoinView.setText("" + ContactCache.getInstance().getLoginUser().getPraiseCount());
        TextView confirmButton = (TextView) view.findViewById(R.id.tt_resend_tweet_confirm);
        confirmButton.setOnClickListener(new TweetRobAmountClickListener(MyTweetDetailActivity.this,
                robCoinEditView));
        TextView cancelButton = (TextView) view.findViewById(R.id.tt_resend_tweet_cancel);
        cancelButton.setOnClickListener(new TweetRobDismissListener(MyTweetDetailActivity.this));
        resendDialog = new AlertDialog.Builder(this).setView(view).create();
        resendDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> actions = new ArrayList<String>();
        actions.add("com.telvivio.aoeququ.imlib.create.tweet");
        actions.add("com.telvivio.aoeququ.imlib.share.tweet");
        mServiceHelper.connect(this, actions, -1, this);
        setContentView(R.layout.tt_activity_my_tweet_detail);
        Intent myIntent = getIntent();
        tweetIndex = myIntent.getIntExtra("tweet_choose_my_detail_index", 0);
        initHandler();
        header = findViewById(R.id.tt_my_tweet_detail_header);
        backText = (TextView) header.findViewById(R.id.tt_register_header_back_text);
        backText.setText(R.string.back);

        backButton = header.findViewById(R.id.tt_register_header_back);
        backButton.setOnClickListener(new MyTweetDetailFinishListener(MyTweetDetailActivity.this));

        titleText = (TextView) header.findViewById(R.id.tt_register_header_title);
        titleText.setText(R.string.my_tweet_detail);
        nextText = (TextView) header.findViewById(R.id.tt_register_header_next);
        nextText.setVisibility(View.GONE);

        userInfoStub = (ViewStub) findViewById(R.id.tt_my_tweet_detail_user_info_stub);
        contentStub = (ViewStub) findViewById(R.id.tt_my_tweet_detail_content_stub);

        // Each stub is inflated at most once, because a ViewStub is removed from its parent when
        // inflated and cannot be inflated a second time.
        if (titleView == null) {
            titleView = (TweetTitleView) userInfoStub.inflate();
        }

        if (contentView == null) {
            contentView = (TweetDetailContentView) contentStub.inflate();
        }

        tweet = TweetCache.getInstance().getUserTweet(ContactCache.getInstance().getLoginUserId(), tweetIndex);
        // If the cache has no tweet at this index, the screen closes before any view is filled or
        // the resend button is offered.
        if (tweet == null) {
            finish();
            return;
        }
        // The author comes from the tweet's simple user info, converted to a Users entity; both
        // views share one element click listener.
        titleView.setSendUser(ProtoBuf2Entity.getUsersFromSimpleUserInfo(tweet.getTweetAuthorInfo()));
        titleView.setTweetTime(tweet.getToplineDescript().getToplineTime());
        titleView.setOnElementClickListener(elementClickListener);
        titleView.update();
        contentView.setTextContent(tweet.getTweetContent());
        contentView.setPictureContent(tweet.getTweetImage());
        contentView.setSendTweetUserId(tweet.getTweetAuthorInfo().getUserId());
        contentView.setOnElementClickListener(elementClickListener);
        contentView.update();

        // With status 3 the right-hand button stays hidden as set above; any other status turns it
        // into the resend action.
        if (tweet.getTweetBidToplineStatus() != 3) {
            nextText.setText(getString(R.string.resend_tweet));
            nextText.setVisibility(View.VISIBLE);
            nextText.setOnClickListener(new MyTweetDetailRefreshClickListener(MyTweetDetailActivity.this));
        }
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver receiver) {
        // Only the create action is acted on; share broadcasts, though registered in onCreate,
        // have no effect here.
        if ("com.telvivio.aoeququ.imlib.create.tweet".equals(action)) {
            // A missing result_code reads as -1, the time-out branch.
            int resultCode = intent.getIntExtra("result_code", -1);
            // The progress dialog is dismissed on every create reply, whatever the result.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            if (resultCode == 0) {
                ToastUtil.showToast(MyTweetDetailActivity.this , "上传成功，请等待结果", Toast.LENGTH_SHORT);

                // The screen closes only after a success; on failure it stays open after the
                // toast.
                finish();

            } else if (resultCode == -1) {
                ToastUtil.showToast(MyTweetDetailActivity.this , "抢头条" + getString(R.string.time_out), Toast.LENGTH_SHORT);
            } else {
                // Other codes show the server's result_string, or a generic upload-failure text
                // when it is empty.
                String resultString = intent.getStringExtra("result_string");
                if (TextUtils.isEmpty(resultString)) {
                    ToastUtil.showToast(MyTweetDetailActivity.this , "上传失败", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(MyTweetDetailActivity.this , resultString, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mServiceHelper.disconnect(this);
    }

    @Override
    public void onIMServiceConnected() {

    }

    /**
     * Initialized with the instance, before onCreate runs, so it is ready when the views receive
     * it.
     */
    private BaseTweetView.OnElementClickListener elementClickListener = new TweetElementClickListener(
            MyTweetDetailActivity.this);

}
