/*
 * Shows a pull-to-refresh list of tweets, either for one channel or, when channel_id is -1, for a
 * single user, and handles praise, share, comment, report and detail or picture navigation on each
 * row. Requests go out through TweetManager. Results come back as broadcasts to onAction, which
 * either rebuilds the list from TweetCache through refreshData or appends stale tweets to the
 * adapter, then sends message 2000 to the handler. The tweets list is shared with
 * GroundTweetAdapter through setItems, and isRefreshing plus pageOffset decide between replacing
 * and appending. The first request is issued only once the IM service reports it is connected.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.GroundTweetAdapter;
import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;
import com.telvivio.aoeququ.activity.share.ShareHelper;
import com.telvivio.aoeququ.activity.view.InputPopupWindow;
import com.telvivio.aoeququ.activity.view.SharePopupWindow;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull listener. Pull-down and the initial load request page one, and pull-up
 * requests the next page.
 */
public class ChannelActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private View headerView = null;
	private View backButton = null;
	private View moreButton = null;
	private TextView backText = null;
	private TextView titleText = null;
	private TextView nextText = null;
	private ImageView moreImage = null;

	/**
	 * The wrapped ListView from getRefreshableView carries the adapter, scroll listener and header
	 * views; lastRefreshView is set by either pull callback and, once non-null, makes each list or
	 * my-tweets result post a refresh-complete runnable.
	 */
	PullToRefreshListView listView = null;
	PullToRefreshBase<ListView> lastRefreshView = null;
	/**
	 * The same list instance is handed to the adapter in onCreate, so it is only cleared and
	 * refilled, never replaced. Entries are cast to IMTweet.TweetInfo on click, and a failed cast
	 * or bad index is logged and the click dropped.
	 */
	List<Object> tweets = new ArrayList<Object>();
	private GroundTweetAdapter adapter = null;

	/**
	 * Set to 0 for a first-page load and to the current tweet count on pull-up. It is sent as arg1
	 * of message 2000, plus the header count when a list result arrives.
	 */
	private int pageOffset = 0;

	/**
	 * Owned by this instance. Each onCreate creates it through initHandler.
	 */
	Handler handler;

	/**
	 * -1 selects user-tweet mode (getMyTweets for userId); any other value is a channel id.
	 * Incoming broadcasts are matched against it.
	 */
	int channelId = 0;

	private View createMessageView = null;
	// 初始化一个sharedService
	final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.telvivio.aoeququ.social.service");

	int tempCount = 0;
	int tempIndex = 0;
	boolean isActive = false;
	/**
	 * 0 means a plain comment on selectedTweet; a non-zero id is the comment being replied to,
	 * paired with replyUser.
	 */
	int replyCommentId = 0;
	IMTweet.commentInfo recentComment = null;

	InputPopupWindow inputPopupWindow;
	SharePopupWindow sharePopupWindow;

	protected InputMethodManager inputMethodManager;

	private int userId;

	/**
	 * Tweet the open input popup applies to, captured when the comment button or a recent comment
	 * is tapped.
	 */
	IMTweet.TweetInfo selectedTweet;

	private View emptyView = null;
	private Button sendTweetButton = null;

	/**
	 * true while a first-page reply is expected (set by requestFirstPage, cleared on pull-up and
	 * after a successful list result).
	 */
	private boolean isRefreshing = false; // 用于区分广场下拉刷新/上拉加载

	// 处理动态列表中各元素的点击
	static void handleElementClick(ChannelActivity activity, int viewId,
			int position, Object extra) {
		// Praise toggles: when getIsSelfPraise returns 1 the second argument to operateComment is
		// 2, otherwise 1, so tapping an already praised tweet sends the other code. The result
		// arrives as the praise.ground broadcast.
		if (viewId == R.id.tt_ground_operation_praise) {
			IMTweet.TweetInfo info;
			try {
				info = (IMTweet.TweetInfo) activity.tweets.get(position);
			} catch (Exception e) {
				Logger2.error(e.toString());
				return;
			}
			if (info.getIsSelfPraise() == 1) {
				TweetManager.getInstance().operateComment(info.getTweetId(), 2, 2,
						activity.channelId);
			} else {
				TweetManager.getInstance().operateComment(info.getTweetId(), 1, 2,
						activity.channelId);
			}
		} else if (viewId == R.id.tt_ground_operation_share) {
			// The tweet is stored in TweetCache as the forward tweet before the popup opens, so
			// the share actions can read it.
			try {
				IMTweet.TweetInfo info = (IMTweet.TweetInfo) activity.tweets
						.get(position);
				if (info != null) {
					CommonUtils.configShareContent(activity, info,
							activity.shareService);
					TweetCache.getInstance().setForwardTweet(info);
					ShareHelper shareListener = new ShareHelper(
							activity, activity.shareService, info);
					activity.sharePopupWindow = new SharePopupWindow(activity,
							shareListener);
					// The popup opens at the bottom of the list view.
					activity.sharePopupWindow.showAtLocation(
							(View) activity.findViewById(R.id.tt_channel_view), Gravity.BOTTOM, 0,
							0);
				}
			} catch (Exception e) {
				Logger2.error(e.toString());
			}
		} else if (viewId == R.id.tt_ground_operation_more) {
			// Opens the report screen with session_type 4 and the tweet id as session_id.
			IMTweet.TweetInfo info;
			try {
				info = (IMTweet.TweetInfo) activity.tweets.get(position);
			} catch (Exception e) {
				Logger2.error(e.toString());
				return;
			}
			Intent intent = new Intent(activity, ReportGroundActivity.class);
			intent.putExtra("session_type", 4);
			intent.putExtra("session_id", info.getTweetId());
			activity.startActivity(intent);
		} else if (viewId == R.id.tt_tweet_title_portrait) {
			// Opens the profile of the tweet author.
			IMTweet.TweetInfo info;
			try {
				info = (IMTweet.TweetInfo) activity.tweets.get(position);
			} catch (Exception e) {
				Logger2.error(e.toString());
				return;
			}
			ToastUtil.openUserDetail(activity, info.getTweetAuthorInfo()
					.getUserId());
		} else if (viewId == R.id.tt_tweet_detail_content_image_content) {
			IMTweet.TweetInfo info;
			try {
				info = (IMTweet.TweetInfo) activity.tweets.get(position);
			} catch (Exception e) {
				Logger2.error(e.toString());
				return;
			}
			// The single content image always opens the viewer at index 0, unlike the grid branch
			// further down which uses extra.
			ArrayList<String> md5s = CommonUtils.getImageMd5List(info
					.getTweetImage());
			Intent intent = new Intent(activity, PicListShowActivity.class);
			intent.putStringArrayListExtra("pic_md5s", md5s);
			intent.putExtra("position", 0);
			intent.putExtra("pic_type", 2);
			intent.putExtra("user_id", info.getTweetAuthorInfo().getUserId());
			activity.startActivity(intent);
		} else if (viewId == R.id.tt_tweet_detail_content_text_content) {
			IMTweet.TweetInfo info;
			try {
				info = (IMTweet.TweetInfo) activity.tweets.get(position);
			} catch (Exception e) {
				Logger2.error(e.toString());
				return;
			}
			Intent intent = new Intent(activity,
					ChannelTweetDetailActivity.class);
			intent.putExtra("tweet_id", info.getTweetId());
			intent.putExtra("channel_id", activity.channelId);
			intent.putExtra("tweet_detail_is_comment", false);
			activity.startActivity(intent);
		} else if (viewId != R.id.tt_ground_content_one_image
				&& viewId != R.id.tt_ground_content_more_image) {
			// Text taps, and any view id not matched below, open the tweet detail screen for this
			// channel without jumping to comments.
			if (viewId == R.id.tt_ground_content_text) {
				IMTweet.TweetInfo info;
				try {
					info = (IMTweet.TweetInfo) activity.tweets.get(position);
				} catch (Exception e) {
					Logger2.error(e.toString());
					return;
				}
				Intent intent = new Intent(activity,
						ChannelTweetDetailActivity.class);
				intent.putExtra("tweet_id", info.getTweetId());
				intent.putExtra("channel_id", activity.channelId);
				intent.putExtra("tweet_detail_is_comment", false);
				activity.startActivity(intent);
			} else if (viewId == R.id.tt_ground_operation_comment) {
				// The comment button toggles: a showing popup is dismissed and the keyboard
				// hidden; otherwise a fresh popup opens as a plain comment with the reply state
				// cleared.
				if (activity.inputPopupWindow != null
						&& activity.inputPopupWindow.isShowing()) {
					activity.inputPopupWindow.dismiss();
					activity.inputMethodManager.hideSoftInputFromWindow(
							activity.inputPopupWindow.getWindowToken(), 0);
					activity.inputPopupWindow = null;
				} else {
					activity.replyUser = null;
					activity.replyCommentId = 0;
					activity.inputPopupWindow = new InputPopupWindow(activity,
							activity.elementClickListener);
					activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					activity.inputPopupWindow.showAtLocation(
							(View) activity.findViewById(R.id.tt_channel_view), Gravity.BOTTOM, 0,
							0);
				}
				// The tweet is recorded even when the popup was just closed. A bad position is
				// only logged here, with no early return.
				try {
					activity.selectedTweet = (IMTweet.TweetInfo) activity.tweets
							.get(position);
				} catch (Exception e) {
					Logger2.error(e.toString());
				}
			} else if (viewId == R.id.tt_ground_comment_view) {
				// A tap on a recent comment always opens a new popup. extra must be the Integer
				// index of that comment inside the tweet.
				activity.inputPopupWindow = new InputPopupWindow(activity,
						activity.elementClickListener);
				activity.inputPopupWindow.showAtLocation(
						(View) activity.findViewById(R.id.tt_channel_view), Gravity.BOTTOM, 0, 0);
				try {
					activity.selectedTweet = (IMTweet.TweetInfo) activity.tweets
							.get(position);
				} catch (Exception e) {
					Logger2.error(e.toString());
					return;
				}
				IMTweet.commentInfo recentCommentInfos = activity.selectedTweet
						.getRecentCommentInfos((Integer) extra);
				if (recentCommentInfos != null) {
					activity.replyUser = ProtoBuf2Entity
							.getUsersFromSimpleUserInfo(recentCommentInfos
									.getCommentAuthorInfo());
					// Replying to one's own comment falls back to a plain comment, so replyUser
					// and replyCommentId are reset. Only another author's comment becomes a reply
					// with its comment id.
					if (activity.replyUser.getUserId() == ContactCache
							.getInstance().getLoginUserId()) {
						activity.inputPopupWindow.setText("评论");
						activity.replyCommentId = 0;
						activity.replyUser = null;
					} else {
						activity.inputPopupWindow.setText("回复:"
								+ activity.replyUser.getName());
						activity.replyCommentId = recentCommentInfos
								.getCommentId();
					}
					activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else {
				IMTweet.TweetInfo info;
				try {
					info = (IMTweet.TweetInfo) activity.tweets.get(position);
				} catch (Exception e) {
					Logger2.error(e.toString());
					return;
				}
				Intent intent = new Intent(activity,
						ChannelTweetDetailActivity.class);
				intent.putExtra("tweet_id", info.getTweetId());
				intent.putExtra("channel_id", activity.channelId);
				intent.putExtra("tweet_detail_is_comment", false);
				activity.startActivity(intent);
			}
		} else {
			IMTweet.TweetInfo info;
			try {
				info = (IMTweet.TweetInfo) activity.tweets.get(position);
			} catch (Exception e) {
				Logger2.error(e.toString());
				return;
			}
			// Reached only for tt_ground_content_one_image and tt_ground_content_more_image; extra
			// is the Integer index of the tapped picture and becomes the viewer start position,
			// e.g. the third image of a grid opens at 2.
			ArrayList<String> md5s = CommonUtils.getImageMd5List(info
					.getTweetImage());
			Intent intent = new Intent(activity, PicListShowActivity.class);
			intent.putStringArrayListExtra("pic_md5s", md5s);
			intent.putExtra("position", (Integer) extra);
			intent.putExtra("pic_type", 2);
			intent.putExtra("user_id", info.getTweetAuthorInfo().getUserId());
			activity.startActivity(intent);
			// Replaces the default opening animation with a zoom for the picture viewer.
			activity.overridePendingTransition(R.anim.zoom_enter, 0);
		}
	}

	/**
	 * Marks the next list result as a full refresh and resets the offset before asking for the
	 * newest page. In user mode the request goes to getMyTweets with 0 as its start value,
	 * otherwise to getTweetAndComments with true.
	 */
	private void requestFirstPage() {
		isRefreshing = true;
		pageOffset = 0;

		if (channelId == -1) {
			TweetManager.getInstance().getMyTweets(userId, 0, 2, true);
		} else {
			TweetManager.getInstance().getTweetAndComments(true, 2, channelId, 0);
		}
	}

	/**
	 * Rebuilds the whole list from TweetCache and dismisses any progress dialog. Every successful
	 * result for this screen ends here except a pull-up append.
	 */
	public final void refreshData() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		// Cleared first so cached tweets are never appended twice.
		tweets.clear();

		// User mode titles the screen from the contact cache, trying the backup user when the main
		// lookup misses, and uses a generic title when both miss.
		if (channelId == -1) {
			if (userId == ContactCache.getInstance().getLoginUserId()) {
				titleText.setText("我的动态");
			} else {
				Users user = ContactCache.getInstance().getUser(userId);
				if (user == null) {
					user = ContactCache.getInstance().getBackupUser(userId);
				}
				if (user != null) {
					titleText.setText(user.getName() + "的动态");
				} else {
					titleText.setText("动态");
				}
			}

			// The empty view is shown only in user mode, when the hot-tweet cache has nothing.
			tweets.addAll(TweetCache.getInstance().getHotTweets());
			if (TweetCache.getInstance().getHotTweets().isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		} else {
			// Channel mode takes its title from the cached channel info and its rows from the
			// channel's cached tweets.
			IMTweet.ChannelInfo channelInfo = TweetCache.getInstance().getChannelInfo(channelId);
			titleText.setText(channelInfo.getChannelName());
			tweets.addAll(TweetCache.getInstance()
					.getChannelTweetsOrEmpty(channelId));

		}
		// The adapter is notified before message 2000 is sent, so the handler sees the rebuilt
		// list; arg1 carries pageOffset.
		adapter.notifyDataSetChanged();
		Message message = handler.obtainMessage();
		message.what = 2000;
		message.arg1 = pageOffset;
		handler.sendMessage(message);

	}

	@Override
	@SuppressLint("HandlerLeak")
	protected void initHandler() {
		// Called from onCreate; the new ChannelHandler is given this activity.
		handler = new ChannelHandler(this);
	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {
		// Channel list result. result_code defaults to -1 when absent, so a missing code is
		// reported as a timeout.
		if ("com.telvivio.aoeququ.imlib.get.ground".equals(action)) {
			int resultCode = intent.getIntExtra("result_code", -1);
			if (resultCode == 0) {
				int channelId = intent.getIntExtra("channel_id", 0);
				// Results for other channels return at once, skipping the refresh-complete
				// runnable and message 2000 below.
				if (channelId != this.channelId) {
					return;
				}
				boolean noMore = intent.getBooleanExtra(
						"tweet_no_more", false);

				// When the server reports no more tweets, only the dialog is closed; the list
				// stays as it is.
				if (noMore) {
					if (mDialog != null) {
						mDialog.dismiss();
						mDialog = null;
					}
				} else {
					// A first-page result rebuilds the list, while a pull-up result appends the
					// cache's stale tweets and scrolls by one list height. An empty list or
					// missing adapter falls back to a full rebuild.
					if (isRefreshing) { // 刷新数据
						refreshData();
					} else { // 加载更多数据
						boolean needAppend = true;
						if (adapter == null || tweets.isEmpty()) {
							needAppend = false;
						}
						if (needAppend) {
							adapter.appendTweets(TweetCache.getInstance()
									.getStaleTweets());
							ToastUtil.scrollListView(listView.getRefreshableView(), this,
									listView.getRefreshableView().getHeight());
						} else {
							refreshData();
							
						}
					}
					// Reset after any success with more data, so a later result counts as a page
					// append unless a new first-page request is made.
					isRefreshing = false;
				}
			} else if (resultCode == -1) {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				ToastUtil.showToast(this, "获取广场" + getString(R.string.time_out),
						Toast.LENGTH_SHORT);
			} else {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				String errorInfo = intent
						.getStringExtra("result_string");
				if (TextUtils.isEmpty(errorInfo)) {
					ToastUtil.showToast(this, "获取失败", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(this, errorInfo, Toast.LENGTH_SHORT);
				}
			}
			// Ends the pull animation on the handler's queue whenever a pull has happened,
			// whatever the result code.
			if (lastRefreshView != null) {
				handler.post(new ChannelRefreshCompleteRunnable(this));
			}

			// Position past the header views, e.g. pageOffset 20 after pulling up a 20-row list
			// with one header gives arg1 21, the first appended row.
			int position = pageOffset
					+ this.listView.getRefreshableView().getHeaderViewsCount();
			Message message = handler.obtainMessage();
			message.what = 2000;
			message.arg1 = position;
			handler.sendMessage(message);

		}
		// A standalone if; the following chain tests other actions, so each action still runs at
		// most one branch.
		if ("com.telvivio.aoeququ.imlib.praise.ground".equals(action)) {
			int resultCode = intent.getIntExtra("result_code", -1);
			if (resultCode == 0) {
				refreshData();
			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "点赞" + getString(R.string.time_out),
						Toast.LENGTH_SHORT);
			} else {
				String errorInfo = intent
						.getStringExtra("result_string");
				ToastUtil.showToast(this, errorInfo, Toast.LENGTH_SHORT);
			}
		} else if ("com.telvivio.aoeququ.imlib.get.ground.detail".equals(action)) {
			// Detail updates rebuild the list only for this channel, but the pull animation is
			// ended in every case.
			int resultCode = intent.getIntExtra("result_code", -1);
			if (resultCode == 0) {
				int channelId = intent.getIntExtra("channel_id", 0);
				if (channelId == this.channelId) {
					refreshData();
				}
			}
			if (lastRefreshView != null) {
				handler.post(new ChannelRefreshCompleteAction(this));
			}

		} else if ("com.telvivio.aoeququ.imlib.send.operation_comment_GROUND".equals(action)) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			// Cleared as soon as any comment result arrives, success or not.
			isCommenting = false;
			int resultCode = intent.getIntExtra("result_code", -1);
			int channelId = intent.getIntExtra("channel_id", 0);
			if (resultCode == 0) {
				if (channelId == this.channelId) {
					// Success for this channel closes the popup, drops the reply target and
					// reloads, so the new comment appears.
					if (inputPopupWindow != null) {
						inputPopupWindow.setDismiss();
					}
					replyCommentId = 0;
					replyUser = null;
					refreshData();

					// A positive coin count in the result adds a reward toast; 0 or absent shows
					// nothing.
					int coin = intent.getIntExtra(
							"tweet_comment_coin", 0);
					if (coin > 0) {
						ToastUtil.showToast(this, "评论成功，获得" + coin + "金币奖励",
								Toast.LENGTH_SHORT);
					}
				}
			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "评论发送失败 ", Toast.LENGTH_SHORT);
			} else {
				String errorInfo = intent
						.getStringExtra("result_string");
				ToastUtil.showToast(this, errorInfo, Toast.LENGTH_SHORT);
			}
		} else if ("com.telvivio.aoeququ.imlib.get.my.ground".equals(action)) {
			// User-mode result, handled without a channel check; unlike the channel branch it
			// toasts when no more tweets exist.
			int resultCode = intent.getIntExtra("result_code", -1);
			if (resultCode == 0) {
				boolean noMore = intent.getBooleanExtra(
						"tweet_no_more", false);

				if (noMore) {
					if (mDialog != null) {
						mDialog.dismiss();
						mDialog = null;
					}
					ToastUtil.showToast(this, "没有更多了！", Toast.LENGTH_SHORT);
				} else {
					refreshData();
				}
			} else if (resultCode == -1) {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				ToastUtil.showToast(this, "获取我的动态" + getString(R.string.time_out),
						Toast.LENGTH_SHORT);
			} else {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				String errorInfo = intent
						.getStringExtra("result_string");
				if (TextUtils.isEmpty(errorInfo)) {
					ToastUtil.showToast(this, "获取我的动态失败", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(this, errorInfo, Toast.LENGTH_SHORT);
				}
			}
			if (lastRefreshView != null) {
				handler.post(new ChannelRefreshCompleteTask(this));
			}

			int position = pageOffset
					+ this.listView.getRefreshableView().getHeaderViewsCount();
			Message message = handler.obtainMessage();
			message.what = 2000;
			message.arg1 = position;
			handler.sendMessage(message);

		} else if ("com.telvivio.aoeququ.imlib.create.ground.ok".equals(action)) {
			// A missing channel_id yields -1, which matches a user-mode screen. A match resets the
			// offset and sends message 5008 before the delayed start runnable.
			int channelId = intent.getIntExtra(
					"channel_id", -1);

			if (channelId == this.channelId) {
				pageOffset = 0;
				handler.sendEmptyMessage(5008);
				// This local Handler shadows the field. The start runnable is delayed 100
				// ms, so it is queued after message 5008.
				Handler handler = new Handler();
				handler.postDelayed(new ChannelRefreshStartRunnable(this), 100);
			}
		} else if ("com.telvivio.aoeququ.imlib.delete.operation_comment_GROUND".equals(action)) {
			int resultCode = intent.getIntExtra(
					"result_code", -1);
			int channelId = intent.getIntExtra(
					"channel_id", 0);
			// A deleted comment reloads the list only when it succeeded and belongs to this
			// channel.
			if (resultCode == 0 && channelId == this.channelId) {
				refreshData();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the Umeng SSO handler registered for that request code, so
		// share logins can finish; other codes find no handler.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_channel_message);

		ArrayList<String> actions = new ArrayList<String>();
		actions.add("com.telvivio.aoeququ.imlib.praise.ground");
		actions.add("com.telvivio.aoeququ.imlib.get.ground");
		actions.add("com.telvivio.aoeququ.imlib.get.ground.detail");
		actions.add("com.telvivio.aoeququ.imlib.share.tweet");
		actions.add("com.telvivio.aoeququ.imlib.send.operation_comment_GROUND");
		actions.add("com.telvivio.aoeququ.imlib.get.my.ground");
		actions.add("com.telvivio.aoeququ.imlib.create.ground.ok");
		actions.add("com.telvivio.aoeququ.imlib.delete.operation_comment_GROUND");

		// Subscribes to the listed broadcast actions; they are delivered to onAction until
		// onDestroy disconnects.
		mServiceHelper.connect(this, actions, -1, this);
		listView = (PullToRefreshListView) findViewById(R.id.tt_channel_view);

		createMessageView = findViewById(R.id.tt_channel_create_message);
		createMessageView.setOnClickListener(new ChannelCreateClickListener(
				this));

		isActive = true;

		// A missing channel_id gives 0, channel mode, and a missing user_id means the logged-in
		// user.
		channelId = getIntent().getIntExtra("channel_id", 0);
		userId = getIntent().getIntExtra(
				"user_id",
				ContactCache.getInstance().getLoginUserId());

		Drawable d = getResources().getDrawable(
				R.drawable.pull_to_refresh_indicator);
		// 29 dp converted to pixels sets the vertical offset of the pull indicator's bounds.
		int paddingTop = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 29, getResources()
						.getDisplayMetrics());
		d.setBounds(new Rect(0, paddingTop, 0, paddingTop));

		listView.getLoadingLayoutProxy().setLoadingDrawable(d);

		listView.getRefreshableView().setCacheColorHint(Color.WHITE);
		listView.getRefreshableView().setSelector(
				new ColorDrawable(Color.WHITE));

		listView.getRefreshableView().setOnScrollListener(
				new ChannelScrollListener(this));

		listView.getRefreshableView().setSelection(0);

		CommonUtils.initShareSdk(this);
		headerView = findViewById(R.id.tt_channel_message_header);
		backText = (TextView) headerView
				.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backButton = headerView.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(new ChannelBackClickListener(this));
		titleText = (TextView) headerView
				.findViewById(R.id.tt_register_header_title);
		nextText = (TextView) headerView
				.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);
		moreImage = (ImageView) headerView
				.findViewById(R.id.tt_register_header_more_image);
		moreImage.setImageResource(R.drawable.tt_ground_send);
		moreImage.setVisibility(View.VISIBLE);
		moreButton = headerView.findViewById(R.id.tt_register_header_more);
		moreButton
				.setOnClickListener(new ChannelCreateWithIdClickListener(this));

		// Posting is offered only inside a channel, so the send controls and the post row are
		// hidden in user-tweet mode.
		if (channelId == -1) {
			createMessageView.setVisibility(View.GONE);
			moreImage.setVisibility(View.GONE);
			nextText.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
		} else {
			moreImage.setVisibility(View.VISIBLE);
			nextText.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.VISIBLE);
		}

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// initHandler must run before adapter.setHandler below. Otherwise the adapter gets
		// null.
		initHandler();
		
		emptyView = findViewById(R.id.tt_my_tweet_none_view);
		sendTweetButton = (Button) findViewById(R.id.tt_my_tweet_none_send_tweet);
		sendTweetButton.setOnClickListener(new ChannelCreateClickListener2(this));
		
		adapter = new GroundTweetAdapter(this);
		adapter.setItems(tweets);
		adapter.setHandler(handler);
		listView.setAdapter(adapter);

		// BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnRefreshListener(this);

		// The blocking dialog stays until a result dismisses it in refreshData or in a failure or
		// no-more path.
		mDialog = ProgressDialog.show(this, getString(R.string.getting),
				getString(R.string.wait));
		mDialog.setCancelable(false);
		mDialog.setOnKeyListener(onKeyListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the broadcast subscription made in onCreate.
		mServiceHelper.disconnect(this);
	}

	@Override
	public void onIMServiceConnected() {
		// The initial load waits for the service connection, so its result can reach onAction.
		requestFirstPage();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Remembered so the result branches post a runnable that ends this pull.
		lastRefreshView = refreshView;
		requestFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		lastRefreshView = refreshView;
		// Records the row count before loading, so message 2000 can point at the first new row
		// once it is appended.
		pageOffset = tweets.size();
		isRefreshing = false; // 上拉加载时，此标志位置否
		if (channelId == -1) {
			// User mode pages by the smallest hot-tweet id in the cache; channel mode calls
			// getTweetAndComments with false.
			TweetManager.getInstance().getMyTweets(userId,
					TweetCache.getInstance().getMinHotTweetId(),
					2, false);
		} else {
			TweetManager.getInstance().getTweetAndComments(false, 2, channelId, 0);
		}
	}

	/**
	 * Handed to each InputPopupWindow this activity creates.
	 */
	BaseTweetView.OnElementClickListener elementClickListener = new ChannelCommentClickListener(this);
	
	/**
	 * Cleared in onAction whenever a comment result arrives.
	 */
	boolean isCommenting = false;
	/**
	 * Author of the comment being replied to, or null for a plain comment; cleared together with
	 * replyCommentId.
	 */
	Users replyUser = null;
}
