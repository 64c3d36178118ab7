/*
 * Shows headline tweets one per page in a ViewPager fed from TweetCache, asks TweetManager for
 * tweets, and reacts to the results that TTServiceHelper delivers as broadcast actions to
 * onAction. onCreateView builds the view and registers the four actions only on its first call;
 * later calls reuse rootView. Clicks on a page are routed through handleTweetAction, which finds
 * the tweet from the pager's current item. Each get-tweet result, and the service connecting,
 * restarts a one-shot Timer that runs an auto-refresh task an hour later; onDestroy disconnects
 * and cancels it. Data changes reach the adapter through postUpdate and the TweetHandler.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.TweetDetailActivity;
import com.telvivio.aoeququ.activity.adapter.HeadLineAdapter;
import com.telvivio.aoeququ.activity.share.ShareHelper;
import com.telvivio.aoeququ.activity.view.SharePopupWindow;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条页面
 */
public class TweetFragment extends MainFragment implements TTServiceHelper.OnIMServiceListner {

    /**
     * Differs from requestMoreTweets only in passing true as the first argument, and it does not
     * set loadingMore.
     */
    protected static void requestLatestTweets() {
        TweetManager.getInstance().getTweetAndComments(true, 1, 0, 0);
    }

    // 处理头条条目上的点击操作
    static void handleTweetAction(TweetFragment fragment, int viewId, Object data) {
        if (viewId == R.id.tt_tweet_operation_praise) {
            // The praise branch reads the tweets list at the pager's own index, because it
            // subtracts one and adds it back. The other branches read the TweetCache timeline at
            // index minus one. For example, on page 3 this reads tweets.get(3), while the comment
            // branch reads getTimelineTweet(2).
            int position = fragment.viewPager.getCurrentItem() - 1;
            IMTweet.TweetInfo info;
            // A bad index, a non-TweetInfo item or a null tweets list (before loadCachedTweets)
            // lands in the catch, so no praise request is sent.
            try {
                info = (IMTweet.TweetInfo) fragment.tweets.get(position + 1);
            } catch (Exception e) {
                Logger2.error(e.toString());
                return;
            }
            // 根据自己是否已点赞决定操作类型
            if (info.getIsSelfPraise() == 1) {
                TweetManager.getInstance().operateComment(info.getTweetId(), 2, 1, 0);
            } else {
                TweetManager.getInstance().operateComment(info.getTweetId(), 1, 1, 0);
            }
        } else if (viewId == R.id.tt_tweet_content_view) {
            try {
                // Cleared before leaving for the detail screen; onResume sets it back to true.
                fragment.active = false;
                Intent intent = new Intent(fragment.getActivity(), TweetDetailActivity.class);
                intent.putExtra("tweet_id",
                        TweetCache.getInstance().getTimelineTweet(fragment.viewPager.getCurrentItem() - 1).getTweetId());
                fragment.startActivity(intent);
            } catch (Exception e) {
                Logger2.error(e.toString());
            }
        } else if (viewId == R.id.tt_tweet_operation_comment) {
            try {
                fragment.active = false;
                Intent intent = new Intent(fragment.getActivity(), TweetDetailActivity.class);
                intent.putExtra("tweet_detail_is_comment", true);
                intent.putExtra("tweet_id",
                        TweetCache.getInstance().getTimelineTweet(fragment.viewPager.getCurrentItem() - 1).getTweetId());
                fragment.startActivity(intent);
            } catch (Exception e) {
                Logger2.error(e.toString());
            }
        } else if (viewId == R.id.tt_tweet_user_info_view) {
            // The caller must pass a Users object as data for this view id, or the cast throws.
            Users users = (Users) data;
            ToastUtil.openUserDetail(fragment.getActivity(), users.getUserId());
        } else if (viewId == R.id.tt_tweet_operation_share) {
            try {
                IMTweet.TweetInfo info = TweetCache.getInstance().getTimelineTweet(fragment.viewPager.getCurrentItem() - 1);
                if (info != null) {
                    CommonUtils.configShareContent(fragment.getActivity(), info, fragment.shareService);
                    // The tweet is stored as the forward tweet before the popup opens, so the
                    // share flow can read it back from the cache.
                    TweetCache.getInstance().setForwardTweet(info);
                    ShareHelper shareListener = new ShareHelper(fragment.getActivity(),
                            fragment.shareService, info);
                    fragment.sharePopupWindow = new SharePopupWindow(fragment.getActivity(), shareListener);
                    // The share panel opens at the bottom of the root view.
                    fragment.sharePopupWindow.showAtLocation(fragment.rootView, Gravity.BOTTOM, 0, 0);
                }
            } catch (Exception e) {
                Logger2.error(e.toString());
            }
        }
    }

    // 标记为不活跃，始终返回 false
    static boolean markInactive(TweetFragment fragment) {
        // The fragment is marked inactive on every call; the return value is always false.
        fragment.active = false;
        return false;
    }

    SharePopupWindow sharePopupWindow;

    /**
     * One service per fragment. The same instance is used for share content and for SSO callbacks
     * in onActivityResult.
     */
    final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.telvivio.aoeququ.social.service");

    /**
     * Null until loadCachedTweets assigns it from the cache.
     */
    List<Object> tweets;//动态列表
    HeadLineAdapter headLineAdapter;
    View rootView = null;

    private String tag = "HeadLineFragment";
    ViewPager viewPager = null;

    private TTServiceHelper serviceHelper = new TTServiceHelper();
    boolean active = true;
    View leftView = null;
    View rightView = null;
    /**
     * Starts at 1. loadCachedTweets shows this page, and a "no more" result steps it back by one.
     */
    int pageIndex = 1;
    private java.util.Timer refreshTimer = null;
    /**
     * 1000 × 60 × 60 = 3,600,000 ms.
     */
    private final int refreshInterval = 1000 * 60 * 60;//刷新频率1小时

    private Handler handler;
    boolean loadingMore = false;


    @Override
    public final void initData() {
    }


    protected final void requestMoreTweets() {
        // Stays true until a get-tweet broadcast arrives, whatever its result code.
        loadingMore = true;
        TweetManager.getInstance().getTweetAndComments(false, 1, 0, 0);
    }

    void postUpdate() {
        // Message 1012 is handled by the TweetHandler created in onCreateView. Calling this before
        // then throws, because handler is still null.
        handler.sendEmptyMessage(1012);
    }

    public final void loadCachedTweets() {
        tweets = TweetCache.getInstance().getTimelineItems();
        // With an empty cache no adapter is created and the pager stays without one, so onResume's
        // null check matters.
        if (!tweets.isEmpty()) {
            headLineAdapter = new HeadLineAdapter(getActivity());
            headLineAdapter.setItems(TweetCache.getInstance().getTimelineItems());
            headLineAdapter.setHandler(handler);
            viewPager.setAdapter(headLineAdapter);
            viewPager.setCurrentItem(pageIndex);//设置当前显示的页
        }
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver receiver) {
        // Broadcasts can arrive after the fragment is detached; getActivity and getString would
        // then fail.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // 下面的都是跟动态相关
        if ("com.telvivio.aoeququ.imlib.praise.tweet".equals(action)) {//点赞
            // A missing result_code defaults to -1 and is treated as a timeout.
            int resultCode = intent.getIntExtra("result_code", -1);
            if (resultCode == 0) {
                //更新头条数据
                postUpdate();
            } else if (resultCode == -1) {
                ToastUtil.showToast(getActivity(), "点赞" + getString(R.string.time_out), Toast.LENGTH_SHORT);
            } else {
                String resultString = intent.getStringExtra("result_string");
                ToastUtil.showToast(getActivity(), resultString, Toast.LENGTH_SHORT);
            }
        } else if ("com.telvivio.aoeququ.imlib.get.tweet".equals(action)) {
            int resultCode = intent.getIntExtra("result_code", -1);
            if (resultCode == 0) {
                boolean tweetNoMore = intent.getBooleanExtra("tweet_no_more", false);

                if (tweetNoMore) {
                    // The server has nothing past the current page, so the pager moves back one
                    // page. For example, pageIndex 5 becomes 4.
                    pageIndex = pageIndex - 1;
                    viewPager.setCurrentItem(pageIndex);//设置当前显示的页
                    ToastUtil.showToast(getActivity(), "没有更多头条了！", Toast.LENGTH_SHORT);
                } else {
                    postUpdate();
                }
            } else if (resultCode == -1) {
                // 超时不提示
            } else {
                String resultString = intent.getStringExtra("result_string");
                ToastUtil.showToast(getActivity(), resultString, Toast.LENGTH_SHORT);
            }
            // Runs for every result code, including a timeout, so a failed load still re-enables
            // loading and keeps the hourly refresh going.
            loadingMore = false;
            scheduleRefresh();
        } else if ("com.telvivio.aoeququ.imlib.get.tweet.detail".equals(action)) {
            int resultCode = intent.getIntExtra("result_code", -1);
            if (resultCode == 0) {
                //更新头条数据
                postUpdate();
            }
        } else if ("com.telvivio.aoeququ.imlib.share.tweet".equals(action)) {
            int resultCode = intent.getIntExtra("result_code", -1);
            if (resultCode == 0) {
                ToastUtil.showToast(getActivity(), "分享成功，获得一次抽奖机会", Toast.LENGTH_LONG);
            } else {
                String resultString = intent.getStringExtra("result_string");
                // A failed share without a result_string shows nothing.
                if (resultString != null) {
                    ToastUtil.showToast(getActivity(), resultString, Toast.LENGTH_SHORT);
                }
            }
        }

    }


    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null handler means the request code does not belong to an SSO login, and the result is
        // ignored.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeated onCreateView the existing view is detached from its old parent so it can
        // be attached again. Registration and setup are skipped, so they happen only once.
        if (rootView != null) {
            Logger2.debug(tag, "curView is not null, remove it");
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        } else {
            //注册广播接受者
            ArrayList<String> actionList = new ArrayList<>();
            actionList.add("com.telvivio.aoeququ.imlib.praise.tweet");//点赞
            actionList.add("com.telvivio.aoeququ.imlib.get.tweet");//获取动态
            actionList.add("com.telvivio.aoeququ.imlib.get.tweet.detail");//获取动态详情回调
            actionList.add("com.telvivio.aoeququ.imlib.share.tweet");//分享动态回调
            // Passing this makes the fragment receive onAction for the four actions and
            // onIMServiceConnected.
            serviceHelper.connect(getActivity(), actionList, -1, this);

            setTitleText(getActivity().getString(R.string.main_tweet));
            setRightText("抢头条");
            rightLayout.setOnClickListener(new TweetCreateClickListener(this));
            CommonUtils.initShareSdk(getActivity());

            // Inflating with a non-null root attaches the layout to topContentView and returns
            // that root, so rootView is topContentView itself. The findViewById calls search
            // inside it.
            rootView = inflater.inflate(R.layout.tt_fragment_tweet, topContentView);
            leftView = rootView.findViewById(R.id.tt_tweet_item_left_view);

            rightView = rootView.findViewById(R.id.tt_tweet_item_right_view);
            viewPager = (ViewPager) rootView.findViewById(R.id.tt_headline);
            //监听页签切换

            viewPager.setOnPageChangeListener(new TweetPageChangeListener(this));
            // Created before loadCachedTweets, because the adapter is given this handler.
            handler = new TweetHandler(this);
            loadCachedTweets();

            return rootView;
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here stops a pending refresh task from running against a destroyed
        // fragment.
        serviceHelper.disconnect(getActivity());
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void scheduleRefresh() {
        // Cancelling first leaves at most one pending refresh, and each call restarts the full
        // hour.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }

        refreshTimer = new java.util.Timer();
        TweetAutoRefreshTask refreshTask = new TweetAutoRefreshTask(this);
        try {
            // Scheduling on this fresh timer is inside a try; any exception is only logged, and no
            // refresh is then scheduled.
            refreshTimer.schedule(refreshTask, refreshInterval);
        } catch (Exception e) {
            Logger2.error(e.toString());
        }
    }

    @Override
    public void onIMServiceConnected() {
        // The first refresh is scheduled once the service connection is up.
        scheduleRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null when the cache was empty at creation.
        if (headLineAdapter != null) {
            headLineAdapter.notifyDataSetChanged();
        }
        this.active = true;
    }


}
