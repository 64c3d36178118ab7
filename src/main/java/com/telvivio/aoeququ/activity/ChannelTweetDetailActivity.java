/*
 * Shows one tweet with its author, content and pictures, position, praise list and action bar
 * above its comments in a pull-to-refresh list, and keeps them current from broadcasts sent back
 * by the messaging service. onCreate reads the tweet and channel ids from the intent, subscribes
 * to the broadcast actions, fills the header stubs and posts a first refresh. Once the service is
 * connected, and on each pull-down, the activity asks TweetManager for the tweet detail. Each
 * successful result re-reads the tweet from TweetCache and calls updateTweetView, which rebuilds
 * the adapter with the header layout as item 0 followed by the comments. A channel id of -1 makes
 * every lookup and request use the hot-tweet paths instead of a channel.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;
import com.telvivio.aoeququ.activity.fragment.tweetview.ChannelMessageOperationView;
import com.telvivio.aoeququ.activity.fragment.tweetview.ChannelPositionView;
import com.telvivio.aoeququ.activity.fragment.tweetview.GroundContentView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetPraiseView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetTitleView;
import com.telvivio.aoeququ.activity.fragment.tweetview.UserNickNameClickableSpan;
import com.telvivio.aoeququ.activity.view.AddFriendPopupWindow;
import com.telvivio.aoeququ.activity.view.CustomRelativeLayout;
import com.telvivio.aoeququ.activity.view.InputPopupWindow;
import com.telvivio.aoeququ.activity.view.SharePopupWindow;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;
import com.telvivio.aoeququ.util.Logger2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class ChannelTweetDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Used only in onActivityResult, to hand sign-in results to the SSO handler registered for the
	 * request code.
	 */
	final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.telvivio.aoeququ.social.service");
	private View headerView = null;
	private View backButton = null;
	private TextView backText = null;
	private TextView titleText = null;
	private TextView nextText = null;
	private ImageView moreImage = null;
	/**
	 * The header views below come from stubs inflated in onCreate; updateTweetView uses them
	 * without null checks, so it must not run before those inflate calls.
	 */
	private TweetTitleView titleView = null;

	private GroundContentView contentView = null;
	PullToRefreshListView listView = null;
	private TweetPraiseView praiseView = null;
	private ChannelPositionView positionView = null;
	private ChannelMessageOperationView operationView = null;
	
	private ViewStub titleStub = null;
	private ViewStub contentStub = null;
	private ViewStub praiseStub = null;
	private ViewStub positionStub = null;

	Users sendUser = null;
	/**
	 * Read from the "tweet_id" extra, 0 when absent; with channelId it is the key for every cache
	 * lookup and service request.
	 */
	int tweetId = 0;
	IMTweet.TweetInfo tweetInfo = null;
	boolean refreshing = false;

	int commentIndex = 0;
	IMTweet.commentInfo commentInfo = null;
	private boolean focusComment = false;
	Handler handler;
	/**
	 * Set true in requestTweetOperation and cleared when the get.more.ground.comment result
	 * arrives.
	 */
	boolean waitingResult = false;
	/**
	 * From the "channel_id" extra, 0 when absent; -1 selects the hot-tweet cache and request
	 * variants.
	 */
	int channelId = 0;

	/**
	 * The view from the latest pull in either direction, kept so that result broadcasts can end
	 * its refreshing state.
	 */
	PullToRefreshBase<ListView> refreshView = null;
	AddFriendPopupWindow addFriendPopup;
	/**
	 * Cleared when the comment-send result arrives, whatever its result code.
	 */
	boolean sending = false;
	com.telvivio.aoeququ.activity.adapter.TweetCommentAdapter detailAdapter;
	SharePopupWindow sharePopup;
	InputPopupWindow inputPopup;
	/**
	 * Comment id from the "comment_id" extra, -1 meaning none; reset to -1 after its first use in
	 * updateTweetView.
	 */
	private int targetCommentId = -1;

	private CustomRelativeLayout rootLayout;

	/**
	 * Set true just before the scroll runnable is posted in updateTweetView.
	 */
	boolean scrollPending = false;

	/**
	 * Holds the four stubs; it is given to the adapter as its first item rather than added as a
	 * ListView header.
	 */
	private View headerLayout = null;

	/**
	 * For a channel tweet missing from its own channel, the lookup falls back to channel 0. If no
	 * tweet is found, or its image and text are both empty, the views keep what they showed
	 * before. scrollToComment only matters while targetCommentId is still set.
	 */
	final void updateTweetView(boolean scrollToComment) {
		if (channelId == -1) {
			tweetInfo = TweetCache.getInstance().getHotTweetById(tweetId);
		} else {
			tweetInfo = TweetCache.getInstance().getChannelTweetById(channelId,
					tweetId);
			if (tweetInfo == null) {
				tweetInfo = TweetCache.getInstance().getChannelTweetById(0,
						tweetId);
			}
		}
		if (tweetInfo != null) {
			titleView.setSendUser(ProtoBuf2Entity
					.getUsersFromSimpleUserInfo(tweetInfo.getTweetAuthorInfo()));
			titleView.setTweetTime(tweetInfo.getTweetUpdateTime());
			titleView.setOnElementClickListener(elementClickListener);
			titleView.update();

			if (TextUtils.isEmpty(tweetInfo.getTweetImage())
					&& TextUtils.isEmpty(tweetInfo.getTweetContent())) {
				Logger2.error("picture content and text content both null");
			} else {
				// The image field is a '#'-separated list of picture keys; empty segments are
				// dropped, so "a##b#" gives [a, b].
				String string = tweetInfo.getTweetImage();
				String[] data = string.split("#");

				List<String> picMd5s = new ArrayList<String>();

				for (int i = 0; i < data.length; i++) {
					if (!TextUtils.isEmpty(data[i])) {
						picMd5s.add(data[i]);
					}
				}
				contentView.setTextContent(tweetInfo.getTweetContent());
				contentView.setPicMd5s(picMd5s);
				// The detail screen shows the full text with no line limit.
				contentView.setMaxLine(Integer.MAX_VALUE);
				contentView.setGroundSendUserId(tweetInfo
						.getTweetAuthorInfo().getUserId());
				contentView.setOnElementClickListener(elementClickListener);
				contentView.update();
				positionView.setLatitude(tweetInfo.getTweetLatitude());
				positionView.setLongitude(tweetInfo.getTweetLongitude());
				positionView.setChannelId(tweetInfo.getChannelId());
				positionView.setOnElementClickListener(elementClickListener);
				positionView.update();
				praiseView.setPraiseUser(tweetInfo.getTweetPraiseUserInfoList());
				praiseView.setOnUserNameClickListener(userNameClickListener);
				praiseView.update();
				operationView.setPraiseCnt(tweetInfo.getPraiseTotalNum());
				operationView.setCommentCnt(tweetInfo.getCommentTotalNum());
				// The cache marks the current user's own praise with 1; any other value shows as
				// not praised.
				operationView.setIsPraise(tweetInfo.getIsSelfPraise() == 1);

				operationView.setOnElementClickListener(elementClickListener);
				operationView.update();
				// Item 0 is the header layout, so each comment sits one position after its index
				// in the tweet's comment list.
				List<Object> list = new ArrayList<Object>();
				list.add(headerLayout);
				for (IMTweet.commentInfo commentInfo : tweetInfo.getCommentInfosList()) {
					list.add(commentInfo);
				}
				// A new adapter is built on every call, so each update replaces the whole list
				// contents.
				detailAdapter = new com.telvivio.aoeququ.activity.adapter.TweetCommentAdapter(
						this, tweetInfo.getTweetAuthorInfo().getUserId());

				detailAdapter.setItems(list);
				detailAdapter.setOnUserNameClickListener(userNameClickListener);
				listView.setAdapter(detailAdapter);
				// Scroll once to the comment passed in with the intent, in the adapter just built
				if (scrollToComment) {
					if (targetCommentId != -1) {
						int position = detailAdapter
								.findPositionByCommentId(targetCommentId);
						scrollPending = true;
						// Posting defers the scroll to a later pass of the message loop, after the
						// list has taken the new adapter.
						handler.post(new PraiseItemClickRunnable(
								ChannelTweetDetailActivity.this, position));
						targetCommentId = -1;
					}
				}

				// Click and long-click listeners are set again on every rebuild, each with a new
				// instance bound to this activity.
				listView.getRefreshableView().setOnItemClickListener(
						new TweetDetailItemClickListener(this));
				listView.getRefreshableView().setOnItemLongClickListener(
						new TweetDetailItemLongClickListener(
								ChannelTweetDetailActivity.this));

			}
		}
	}

	/**
	 * Synchronized and null-checked so the stub is inflated at most once; a ViewStub leaves its
	 * parent on inflate, so a second inflate would fail. The three methods below follow the same
	 * pattern.
	 */
	private synchronized void inflateTitleView() {
		if (titleView == null) {
			titleView = (TweetTitleView) titleStub.inflate();
		}
	}

	private synchronized void inflatePraiseView() {
		if (praiseView == null) {
			praiseView = (TweetPraiseView) praiseStub.inflate();
		}
	}

	private synchronized void inflateContentView() {
		if (contentView == null) {
			contentView = (GroundContentView) contentStub.inflate();
		}
	}

	private synchronized void inflatePositionView() {
		if (positionView == null) {
			positionView = (ChannelPositionView) positionStub.inflate();
		}
	}

	/**
	 * One element-click listener and one user-name listener, each created with this activity, are
	 * shared by all header views and the comment adapter.
	 */
	BaseTweetView.OnElementClickListener elementClickListener = new TweetDetailElementClickListener(
			this);
	private UserNickNameClickableSpan.OnUserNameClickListener userNameClickListener = new TweetDetailUserNameClickListener(
			this);

	/**
	 * Closes the share popup if it is showing; the comment input popup is left as it is.
	 */
	final void hidePopup() {
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
	}

	/**
	 * Returns quietly while the list, adapter or handler is not ready; otherwise the scroll runs
	 * from the handler after the current update finishes.
	 */
	final void scrollListToComment() {
		if (listView != null) {
			ListView actualListView = listView.getRefreshableView();
			if (actualListView == null || detailAdapter == null
					|| handler == null) {
				return;
			}
			handler.postDelayed(new ScrollToBottomRunnable(this, actualListView), 0);
		}
	}

	/**
	 * Asks for more comments of this tweet. Hot tweets pass the cached comment count and true;
	 * channel tweets pass the largest cached comment id for the channel and false. The result
	 * arrives as the get.more.ground.comment broadcast.
	 */
	public final void requestTweetOperation() {
		waitingResult = true;
		if (channelId == -1) {
			int commentCount = TweetCache.getInstance().getHotCommentCount(
					tweetId);
			TweetManager.getInstance().getMoreComments(tweetId, commentCount,
					2, channelId, true);
		} else {
			int maxId = TweetCache.getInstance().getChannelMaxCommentId(
					tweetId, channelId);
			TweetManager.getInstance().getMoreComments(tweetId, maxId,
					2, channelId, false);
		}
	}

	@Override
	@SuppressLint("HandlerLeak")
	protected void initHandler() {
		// Messages 1015, 1016 and 5036 sent from this class are processed by this handler.
		handler = new TweetDetailHandler(this);
	}

	/**
	 * Every result uses the same "result_code" convention: 0 is success, -1 (also the value when
	 * the extra is missing) is shown as a timeout, and any other code shows the service's
	 * "result_string".
	 */
	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver r) {
		if ("com.telvivio.aoeququ.imlib.get.ground.detail".equals(action)) {
			int resultCode = intent.getIntExtra("result_code",
					-1);
			if (resultCode == 0) {
				// Unlike updateTweetView, this lookup has no channel 0 fallback; a miss shows a
				// confirm dialog and returns before the refresh view is completed.
				if (channelId == -1) {
					tweetInfo = TweetCache.getInstance().getHotTweetById(
							tweetId);
				} else {
					tweetInfo = TweetCache.getInstance().getChannelTweetById(
							channelId, tweetId);
				}
				if (tweetInfo == null) {

					ToastUtil.showConfirmDialog(this, "查找错误！", getString(R.string.sure),
							new TweetDetailFinishCallback(this));
					return;
				}
				updateTweetView(true);
			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "获取广场详情" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				String resultString = intent
						.getStringExtra("result_string");
				ToastUtil.showToast(this, resultString, Toast.LENGTH_SHORT);
			}

			// Ends the pull-down spinner for every result code except the missing-tweet case
			// above.
			if (refreshView != null) {
				refreshView.onRefreshComplete();
			}
		} else if ("com.telvivio.aoeququ.imlib.send.operation_comment_GROUND"
				.equals(action)) {
			// Closes the progress dialog held by the base class before the result is handled.
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			sending = false;
			int resultCode = intent.getIntExtra("result_code",
					-1);
			if (resultCode == 0) {
				if (inputPopup != null) {
					inputPopup.setDismiss();
				}
				// On success the reply target and comment index are reset, so the next comment
				// starts from a clean state.
				sendUser = null;
				refreshing = false;
				commentIndex = 0;
				// The coin reward toast appears only for a positive "tweet_comment_coin" value.
				int add = intent.getIntExtra("tweet_comment_coin", 0);
				if (add > 0) {
					ToastUtil.showToast(this, "评论成功，获得" + add + "金币奖励", Toast.LENGTH_SHORT);
				}
				updateTweetView(true);

				// Scrolls after updateTweetView so the scroll acts on the adapter just built.
				scrollListToComment();

			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "评论发送失败 ", Toast.LENGTH_SHORT);
			} else {
				String resultString = intent
						.getStringExtra("result_string");
				ToastUtil.showToast(this, resultString, Toast.LENGTH_SHORT);
			}
		} else if ("com.telvivio.aoeququ.imlib.praise.ground".equals(action)) {
			int resultCode = intent.getIntExtra("result_code",
					-1);
			if (resultCode == 0) {
				updateTweetView(true);
			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "点赞" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				String resultString = intent
						.getStringExtra("result_string");
				ToastUtil.showToast(this, resultString, Toast.LENGTH_SHORT);
			}
		} else if ("com.telvivio.aoeququ.imlib.get.more.ground.comment"
				.equals(action)) {
			int resultCode = intent.getIntExtra("result_code",
					-1);
			// The result is passed on as message 1016 with the result code in arg1, so the handler
			// does the list work.
			waitingResult = false;
			Message msg = handler.obtainMessage();
			msg.what = 1016;
			msg.arg1 = resultCode;
			handler.sendMessage(msg);
			if (refreshView != null) {
				refreshView.onRefreshComplete();
			}
		} else if ("com.telvivio.aoeququ.imlib.share.tweet".equals(action)) {
			int resultCode = intent.getIntExtra("result_code",
					-1);
			if (resultCode == 0) {
				ToastUtil.showToast(this, "分享成功，获得一次抽奖机会", Toast.LENGTH_LONG);
			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "分享消息" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				String resultString = intent
						.getStringExtra("result_string");
				// Only this branch skips a null result string instead of passing it to the toast.
				if (resultString != null) {
					ToastUtil.showToast(this, resultString, Toast.LENGTH_SHORT);
				}
			}
		} else if ("com.telvivio.aoeququ.imlib.delete.operation_comment_GROUND"
				.equals(action)) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			int resultCode = intent.getIntExtra("result_code",
					-1);
			if (resultCode == 0) {
				ToastUtil.showToast(this, "删除成功", Toast.LENGTH_SHORT);
				updateTweetView(true);
				scrollListToComment();
			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "删除评论" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				String resultString = intent
						.getStringExtra("result_string");
				ToastUtil.showToast(this, resultString, Toast.LENGTH_SHORT);
			}
		} else if ("com.telvivio.aoeququ.imlib.delete.tweet".equals(action)) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			int resultCode = intent.getIntExtra("result_code",
					-1);
			if (resultCode == 0) {
				ToastUtil.showToast(this, "删除成功", Toast.LENGTH_SHORT);
				// Broadcasts the channel id so other screens can react to the deletion, then
				// closes this screen.
				Intent intent2 = new Intent("com.telvivio.aoeququ.imlib.create.ground.ok");
				intent2.putExtra("channel_id", channelId);
				this.sendBroadcast(intent2);
				finish();
			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "删除广场" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				String resultString = intent
						.getStringExtra("result_string");
				ToastUtil.showToast(this, resultString, Toast.LENGTH_SHORT);
			}
		}
	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns null when no SSO handler matches the request code, in which case nothing more is
		// done.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The actions subscribed to here are the ones dispatched in onAction.
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add("com.telvivio.aoeququ.imlib.get.ground.detail");
		actionList.add("com.telvivio.aoeququ.imlib.send.operation_comment_GROUND");
		actionList.add("com.telvivio.aoeququ.imlib.praise.ground");
		actionList.add("com.telvivio.aoeququ.imlib.get.more.comment");
		actionList.add("com.telvivio.aoeququ.imlib.share.tweet");
		actionList.add("com.telvivio.aoeququ.imlib.get.more.ground.comment");
		actionList.add("com.telvivio.aoeququ.imlib.delete.operation_comment_GROUND");
		actionList.add("com.telvivio.aoeququ.imlib.delete.tweet");
		mServiceHelper.connect(this, actionList, -1,
				this);
		setContentView(R.layout.tt_activity_channel_tweet_detail_list);
		tweetId = getIntent().getIntExtra("tweet_id", 0);
		channelId = getIntent().getIntExtra("channel_id", 0);
		focusComment = getIntent().getBooleanExtra("tweet_detail_is_comment",
				false);
		// -1 means no comment to scroll to.
		targetCommentId = getIntent().getIntExtra("comment_id", -1);
		// The handler must exist before any runnable or message is posted below.
		initHandler();
		headerView = findViewById(R.id.tt_channel_tweet_info_header);
		backText = (TextView) headerView
				.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backButton = headerView.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(new TweetDetailBackClickListener(this));
		titleText = (TextView) headerView
				.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.my_ground_info);
		nextText = (TextView) headerView
				.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);
		moreImage = (ImageView) headerView
				.findViewById(R.id.tt_register_header_more_image);
		moreImage.setBackgroundResource(R.drawable.tt_mune_background);
		moreImage.setVisibility(View.VISIBLE);
		moreImage.setOnClickListener(new TweetMoreClickListener(this));
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (PullToRefreshListView) findViewById(R.id.tt_channel_tweet_detail_content_list);
		LayoutInflater inflater = LayoutInflater.from(this);
		headerLayout = inflater.inflate(R.layout.tt_view_tweet_detail_header,
				null);

		contentStub = (ViewStub) headerLayout
				.findViewById(R.id.tt_channel_tweet_detail_content_stub);
		titleStub = (ViewStub) headerLayout
				.findViewById(R.id.tt_channel_tweet_detail_user_info_stub);
		praiseStub = (ViewStub) headerLayout
				.findViewById(R.id.tt_channel_tweet_detail_praise_stub);
		positionStub = (ViewStub) headerLayout
				.findViewById(R.id.tt_item_ground_position_stub);
		rootLayout = (CustomRelativeLayout) findViewById(R.id.tt_activity_channel_tweet_detail_view);
		rootLayout.setOnSizeChangedListener(new TweetDetailSizeChangedListener(
				this));
		// All four stubs are inflated here, before the first refresh can call updateTweetView.
		inflateTitleView();
		inflatePraiseView();
		inflateContentView();
		inflatePositionView();
		// The operation bar lives in the activity layout, not in the header layout.
		operationView = (ChannelMessageOperationView) findViewById(R.id.tt_channel_tweet_detail_operation);

		Drawable drawable = getResources().getDrawable(
				R.drawable.pull_to_refresh_indicator);
		// Converts 29 dp to pixels; at a density of 2.0 this gives 58, so the bounds have left and
		// right at 0 and top and bottom at 58.
		int size = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 29, getResources()
						.getDisplayMetrics());
		drawable.setBounds(new Rect(0, size, 0, size));


		listView.getLoadingLayoutProxy().setLoadingDrawable(drawable);
		// Pull-down reloads the tweet detail and pull-up asks for more comments.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		// The first refresh is posted with a 10 ms delay instead of being run inside onCreate.
		handler.postDelayed(new RefreshTweetDetailRunnable(
				ChannelTweetDetailActivity.this), 10);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the connect call in onCreate.
		mServiceHelper.disconnect(this);
	}

	@Override
	public void onIMServiceConnected() {
		// Requests the detail once the service is available; the answer comes back as the
		// get.ground.detail broadcast.
		TweetManager.getInstance().getTweetDetailInfo(tweetId, channelId);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		TweetManager.getInstance().getTweetDetailInfo(tweetId, channelId);
		this.refreshView = refreshView;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.refreshView = refreshView;
		boolean waitingMore = false;
		if (tweetInfo != null
				&& tweetInfo.getCommentTotalNum() > tweetInfo
						.getCommentInfosList().size()) {
			handler.sendEmptyMessage(1015);
			waitingMore = true;
		}
		if (!waitingMore) {
			handler.sendEmptyMessage(5036);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
