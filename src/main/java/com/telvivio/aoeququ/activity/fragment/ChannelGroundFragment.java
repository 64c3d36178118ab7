/*
 * Shows the ground feed (channel 0) as a pull-to-refresh tweet list and handles taps on the parts
 * of each tweet. Requests go to TweetManager, and their results come back as broadcast actions
 * through TTServiceHelper into onAction. onAction ignores other channels and either asks the
 * handler to refresh or appends stale tweets from TweetCache. The tweets list is shared with the
 * adapter and rebuilt in place by loadTweetsFromCache. resetList is set by a full reload and
 * cleared by a pull-up, and it decides which of the two paths a fetch result takes.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.ChannelActivity;
import com.telvivio.aoeququ.activity.ChannelTweetDetailActivity;
import com.telvivio.aoeququ.activity.PicListShowActivity;
import com.telvivio.aoeququ.activity.ReportGroundActivity;
import com.telvivio.aoeququ.activity.adapter.GroundTweetAdapter;
import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;
import com.telvivio.aoeququ.activity.share.ShareHelper;
import com.telvivio.aoeququ.activity.view.InputPopupWindow;
import com.telvivio.aoeququ.activity.view.SharePopupWindow;
import com.telvivio.aoeququ.activity.view.TitleSelectPopupWindow;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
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

public class ChannelGroundFragment extends MainFragment implements TTServiceHelper.OnIMServiceListner, PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Used by share clicks, and needed in onActivityResult so that SSO logins for sharing can
	 * complete.
	 */
	final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.telvivio.aoeququ.social.service");
	/**
	 * Kept across onCreateView calls so the view, its listeners and the service connection are
	 * built only once.
	 */
	View rootView = null;

	InputPopupWindow inputPopup;
	SharePopupWindow sharePopup;

	/**
	 * The same instance is handed to the adapter, so it is cleared and refilled rather than
	 * replaced. It holds mixed items: the channel list may sit at index 0 ahead of the TweetInfo
	 * entries.
	 */
	List<Object> tweets = new ArrayList<Object>();
	PullToRefreshListView listView;
	GroundTweetAdapter adapter;
	int requestCount;
	Handler handler;
	TitleSelectPopupWindow titlePopup;
	protected InputMethodManager inputMethodManager;

	private TTServiceHelper serviceHelper = new TTServiceHelper();

	/**
	 * Null until the first pull gesture; refresh completion is posted only once this is set.
	 */
	PullToRefreshBase<ListView> pullRefreshBase = null;

	/**
	 * List index where newly loaded tweets start: 0 after a full reload, or the list size at the
	 * time of a pull-up.
	 */
	int offset = 0;
	int loadCount = 0;
	int pendingCount = 0;
	boolean reloading = false;

	/**
	 * Together with replyUser this is the comment target: 0 and null mean a plain comment on
	 * selectedTweet, otherwise a reply to that comment and its author.
	 */
	int replyCommentId = 0;
	int lastSeq = 0;
	Users replyUser = null;
	IMTweet.commentInfo selectedComment = null;

	IMTweet.TweetInfo selectedTweet; // 选中的说说

	boolean commentSending = false;
	/**
	 * True after a full reload and false after a pull-up; in the get.ground result it chooses a
	 * full refresh over appending.
	 */
	private boolean resetList = false;


	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		pullRefreshBase = refreshView;
		requestGroundData();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		pullRefreshBase = refreshView;
		// Pages from the current end, so offset marks where appended items begin; unlike a full
		// reload, this skips TweetManager.reset.
		offset = tweets.size();
		reloading = false;
		resetList = false;
		TweetManager.getInstance().getTweetAndComments(false, 2, 0, lastSeq);
	}

	private void requestRefresh() {
		handler.sendEmptyMessage(1012);
	}

	/**
	 * Static accessor that clears reloading and always returns false.
	 */
	static boolean resetReloading(ChannelGroundFragment fragment) {
		fragment.reloading = false;
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the SSO handler matching the request code, if there is one.
		UMSsoHandler ssoHandler = socialService.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// For a returning view, detach it from its old parent, since a view can have only one
		// parent, and skip all of the setup below.
		if (rootView!= null){
			Logger2.debug("curView is not null, remove it");
			((ViewGroup)rootView.getParent()).removeView(rootView);
			return rootView;
		}

		{
			// These are the result actions handled in onAction. Connecting here happens once per
			// fragment, because later calls return early above.
			ArrayList<String> events = new ArrayList<String>();
			events.add("com.telvivio.aoeququ.imlib.praise.ground");
			events.add("com.telvivio.aoeququ.imlib.get.ground");
			events.add("com.telvivio.aoeququ.imlib.get.ground.detail");
			events.add("com.telvivio.aoeququ.imlib.share.tweet");
			events.add("com.telvivio.aoeququ.imlib.send.operation_comment_GROUND");
			events.add("com.telvivio.aoeququ.imlib.create.ground.ok");
			events.add("com.telvivio.aoeququ.imlib.delete.operation_comment_GROUND");
			serviceHelper.connect(getActivity(), events, -1, this);
		}


		this.setTitleText(getActivity().getString(R.string.main_ground));
		setRightButton(R.drawable.tt_ground_send);
		rightLayout.setOnClickListener(new ChannelGroundCreateListener(this));


		titleOperationButton.setVisibility(View.VISIBLE);
		titleOperationButton.setImageResource(R.drawable.tt_base_select_bg);
		titleView.setOnClickListener(new ChannelGroundTitleClickListener(this));

		CommonUtils.initShareSdk(getActivity());

		// With a non-null root, inflate attaches the layout and returns topContentView itself, so
		// rootView is that container.
		rootView = inflater.inflate(R.layout.tt_fragment_channel_ground, topContentView);

		listView = (PullToRefreshListView)rootView.findViewById(R.id.tt_fragment_channel_ground);
		listView.getRefreshableView().setCacheColorHint(Color.WHITE);
		listView.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));
		listView.getRefreshableView().setOnScrollListener(new ChannelGroundScrollListener(this));
		listView.getRefreshableView().setSelection(0);
		listView.setOnItemClickListener(new ChannelTweetItemClickListener(this));

		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Created before the adapter, which receives it, and before the first request, whose
		// results use it.
		handler = new ChannelGroundHandler(this);

		adapter = new GroundTweetAdapter(getActivity());
		adapter.setItems(tweets);
		adapter.setHandler(handler);
		listView.setAdapter(adapter);
		// BOTH enables pull-down for a full reload and pull-up for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);

		// Requests data now; onIMServiceConnected requests again once the service link is up.
		requestGroundData();

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the connect in onCreateView.
		serviceHelper.disconnect(getActivity());
	}

	private void requestGroundData() {
		offset = 0;
		// Setting resetList makes the get.ground result do a full refresh instead of appending.
		// Resetting the manager restarts paging.
		reloading = true;
		requestCount++;
		resetList = true;
		TweetManager.getInstance().reset();
		TweetManager.getInstance().getTweetAndComments(true, 2, 0, lastSeq);
	}

	@Override
	public void onIMServiceConnected() {
		requestGroundData();
	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver receiver) {
		// Broadcasts can arrive after the fragment is detached, and getString below needs an
		// attached fragment.
		if (getActivity() == null || !isAdded()) {
			return;
		}
		if ("com.telvivio.aoeququ.imlib.create.ground.ok".equals(action)) {
			int channelId = intent
					.getIntExtra("channel_id", -1);
			// Reloads only when the new tweet went to channel 0.
			if (channelId == 0) {
				initData();
			}
		} else if ("com.telvivio.aoeququ.imlib.praise.ground".equals(action)) {
			int resultCode = intent.getIntExtra("result_code", -1);
			if (resultCode == 0) {
				int channelId = intent.getIntExtra("channel_id", -1);
				// Results for other channels are ignored, because only channel 0 is shown here.
				if (channelId != 0) {
					return;
				}
				requestRefresh();
			} else if (resultCode == -1) {
				ToastUtil.showToast(getActivity(),"点赞"+getString(R.string.time_out),Toast.LENGTH_SHORT);
			} else {
				String errorString = intent.getStringExtra("result_string");
				ToastUtil.showToast(getActivity(),errorString,Toast.LENGTH_SHORT);
			}

		} else if ("com.telvivio.aoeququ.imlib.get.ground".equals(action)) {
			int resultCode = intent.getIntExtra("result_code", -1);
			if (resultCode == 0) {
				int channelId = intent.getIntExtra("channel_id", -1);
				if (channelId != 0) {
					return;
				}

				// When this is true no more tweets exist, and nothing is refreshed or appended.
				boolean moreTweet = intent.getBooleanExtra("tweet_no_more", false);
				if (!moreTweet) {
					// A full reload, or an empty list, is rebuilt through the handler. Otherwise
					// the result is a page fetch, so stale tweets are appended and the list
					// scrolls down by one view height.
					if (resetList) {
						requestRefresh();
					} else if (adapter == null || adapter.getCount() == 0) {
						requestRefresh();
					} else {
						adapter.appendTweets(TweetCache.getInstance().getStaleTweets());
						ToastUtil.scrollListView(listView.getRefreshableView(), getActivity(), listView
								.getRefreshableView().getHeight());
					}
				}

			} else if (resultCode == -1) {
				ToastUtil.showToast(getActivity(),"获取广场"+getString(R.string.time_out),Toast.LENGTH_SHORT);
			} else {
				String errorString = intent.getStringExtra("result_string");
				ToastUtil.showToast(getActivity(),errorString,Toast.LENGTH_SHORT);

			}
			// Runs on every result, including errors, so the pull indicator is completed once any
			// pull has happened.
			if (pullRefreshBase != null) {
				handler.post(new ChannelGroundRefreshCompleter(this));
			}
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		} else if ("com.telvivio.aoeququ.imlib.get.ground.detail".equals(action)) {
			int resultCode = intent.getIntExtra("result_code", -1);
			if (resultCode == 0) {
				int channelId = intent.getIntExtra("channel_id", -1);
				if (channelId == 0) {
					requestRefresh();
				}
			}
			if (pullRefreshBase != null) {
				handler.post(new ChannelGroundRefreshCompleterAlt(this));
			}
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}else if("com.telvivio.aoeququ.imlib.send.operation_comment_GROUND".equals(action)){

			// The dialog and the sending flag are cleared on every result, so another comment can
			// be sent after a failure.
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			commentSending = false;
			int resultCode = intent.getIntExtra("result_code", -1);
			int channelId = intent.getIntExtra("channel_id", -1);
			if (resultCode == 0) {
				if (channelId != 0) {
					return;
				}
				if(inputPopup != null)
					inputPopup.dismiss();
				// Resets the reply target so the next comment is a plain one.
				replyUser = null;
				replyCommentId = 0;
				requestRefresh();
				int coinGet = intent.getIntExtra("tweet_comment_coin", 0);
				if(coinGet>0){
					ToastUtil.showToast(getActivity(), "评论成功，获得"+coinGet+"金币奖励", Toast.LENGTH_SHORT);
				}
			} else if (resultCode == -1) {
				ToastUtil.showToast(getActivity(), "评论发送失败 ", Toast.LENGTH_SHORT);
			} else {
				String resultString = intent.getStringExtra("result_string");
				ToastUtil.showToast(getActivity(), resultString, Toast.LENGTH_SHORT);
			}

		} else if ("com.telvivio.aoeququ.imlib.delete.operation_comment_GROUND".equals(action)) {
			int resultCode = intent.getIntExtra("result_code", -1);
			int channelId = intent.getIntExtra("channel_id", -1);
			if (resultCode == 0) {
				if (channelId != 0) {
					return;
				}
				requestRefresh();
			}
		}
	}

	@Override
	public final void initData() {
		offset = 0;
		// Message 5008 reaches the handler first; the pull-mode update follows 100 ms later on the
		// same handler.
		handler.sendEmptyMessage(5008);

		ChannelGroundPullModeUpdater updater = new ChannelGroundPullModeUpdater(this);
		handler.postDelayed(updater, 100);
	}

	public final void loadTweetsFromCache() {
		// Rebuilt in place. The channel list goes in as one element at index 0, followed by the
		// channel 0 tweets.
		tweets.clear();
		// The channel list is added only when it is non-empty, so index 0 is a tweet when there
		// are no channels.
		if (TweetCache.getInstance().getChannels() != null && !TweetCache.getInstance().getChannels().isEmpty()) {
			tweets.add(TweetCache.getInstance().getChannels());
		}
		tweets.addAll(TweetCache.getInstance().getChannelTweetsOrEmpty(0));
		adapter.notifyDataSetChanged();

		// The handler receives offset in arg1: 0 after a full reload, or the list size before
		// loading after a pull-up.
		Message msg = handler.obtainMessage();
		msg.what = 2000;
		msg.arg1 = offset;
		handler.sendMessage(msg);
	}

	// Handles a click on one part of the tweet at the given list position.
	static void handleElementClick(ChannelGroundFragment fragment, int viewId, int position, Object extra) {
		// Each branch re-reads the item at position and casts it. A non-tweet item, such as the
		// channel list at index 0, throws, is logged, and the click is dropped.
		if (viewId == R.id.tt_ground_operation_praise) {
			IMTweet.TweetInfo info;
			try {
				info = (IMTweet.TweetInfo) fragment.tweets.get(position);
			} catch (Exception e) {
				Logger2.error(e.toString());
				return;
			}
			// Acts as a toggle: a tweet already praised (1) sends operation 2, otherwise operation
			// 1.
			if (info.getIsSelfPraise() == 1) {
				TweetManager.getInstance().operateComment(info.getTweetId(), 2, 2, 0);
			} else {
				TweetManager.getInstance().operateComment(info.getTweetId(), 1, 2, 0);
			}
		} else if (viewId == R.id.tt_ground_operation_comment) {
			// A second tap on the comment button closes the popup and the keyboard; otherwise a
			// new popup opens for a plain comment.
			if (fragment.inputPopup != null && fragment.inputPopup.isShowing()) {
				fragment.inputPopup.dismiss();
				fragment.inputMethodManager.hideSoftInputFromWindow(fragment.inputPopup.getWindowToken(), 0);
				fragment.inputPopup = null;
			} else {
				fragment.replyUser = null;
				fragment.replyCommentId = 0;
				fragment.inputPopup = new InputPopupWindow(fragment.getActivity(), fragment.elementClickListener);
				fragment.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				fragment.inputPopup.showAtLocation(fragment.rootView, Gravity.BOTTOM, 0, 0);
			}
			// selectedTweet is set on both open and close, and a failed cast keeps the previous
			// one.
			try {
				fragment.selectedTweet = (IMTweet.TweetInfo) fragment.tweets.get(position);
			} catch (Exception e) {
				Logger2.error(e.toString());
			}
		} else if (viewId == R.id.tt_ground_operation_share) {
			try {
				IMTweet.TweetInfo info = (IMTweet.TweetInfo) fragment.tweets.get(position);
				if (info != null) {
					CommonUtils.configShareContent(fragment.getActivity(), info, fragment.socialService);
					// Stored in the cache so that the share flow can read which tweet is being
					// forwarded.
					TweetCache.getInstance().setForwardTweet(info);
					ShareHelper shareListener = new ShareHelper(fragment.getActivity(),
							fragment.socialService, info);
					fragment.sharePopup = new SharePopupWindow(fragment.getActivity(), shareListener);
					fragment.sharePopup.showAtLocation(fragment.rootView, Gravity.BOTTOM, 0, 0);
				}
			} catch (Exception e) {
				Logger2.error(e.toString());
			}
		} else if (viewId == R.id.tt_ground_operation_more) {
			IMTweet.TweetInfo info;
			try {
				info = (IMTweet.TweetInfo) fragment.tweets.get(position);
			} catch (Exception e) {
				Logger2.error(e.toString());
				return;
			}
			Intent intent = new Intent(fragment.getActivity(), ReportGroundActivity.class);
			intent.putExtra("session_type", 4);
			intent.putExtra("session_id", info.getTweetId());
			fragment.startActivity(intent);
		} else if (viewId == R.id.tt_tweet_title_portrait) {
			IMTweet.TweetInfo info;
			try {
				info = (IMTweet.TweetInfo) fragment.tweets.get(position);
			} catch (Exception e) {
				Logger2.error(e.toString());
				return;
			}
			ToastUtil.openUserDetail(fragment.getActivity(), info.getTweetAuthorInfo().getUserId());
		} else if (viewId != R.id.tt_ground_content_one_image && viewId != R.id.tt_ground_content_more_image) {
			if (viewId == R.id.tt_ground_content_text) {
				IMTweet.TweetInfo info;
				try {
					info = (IMTweet.TweetInfo) fragment.tweets.get(position);
				} catch (Exception e) {
					Logger2.error(e.toString());
					return;
				}
				Intent intent = new Intent(fragment.getActivity(), ChannelTweetDetailActivity.class);
				intent.putExtra("tweet_id", info.getTweetId());
				intent.putExtra("channel_id", 0);
				intent.putExtra("tweet_detail_is_comment", false);
				fragment.startActivity(intent);
			} else if (viewId == R.id.tt_ground_channel) {
				IMTweet.TweetInfo info;
				try {
					info = (IMTweet.TweetInfo) fragment.tweets.get(position);
				} catch (Exception e) {
					Logger2.error(e.toString());
					return;
				}
				// Channel 4 requires the login user's extra field to be filled in; without it a
				// completion dialog is shown instead of the channel.
				if (info.getChannelId() == 4 && TextUtils.isEmpty(ContactCache.getInstance().getLoginUser().getExtra())) {
					ToastUtil.showCompleteInfoDialog(fragment.getActivity());
				} else {
					Intent intent = new Intent(fragment.getActivity(), ChannelActivity.class);
					intent.putExtra("channel_id", info.getChannelId());
					fragment.startActivity(intent);
				}
			} else if (viewId == R.id.tt_ground_comment_view) {
				// The popup is shown before the cast, so if the cast fails the method returns with
				// the popup open.
				fragment.inputPopup = new InputPopupWindow(fragment.getActivity(), fragment.elementClickListener);
				fragment.inputPopup.showAtLocation(fragment.rootView, Gravity.BOTTOM, 0, 0);
				try {
					fragment.selectedTweet = (IMTweet.TweetInfo) fragment.tweets.get(position);
				} catch (Exception e) {
					Logger2.error(e.toString());
					return;
				}
				// extra is the index of the tapped recent comment within the tweet.
				IMTweet.commentInfo recentComment = fragment.selectedTweet.getRecentCommentInfos((Integer) extra);
				if (recentComment != null) {
					fragment.replyUser = ProtoBuf2Entity.getUsersFromSimpleUserInfo(recentComment.getCommentAuthorInfo());
					// Tapping one's own comment starts a plain comment instead of a reply to
					// oneself.
					if (fragment.replyUser.getUserId() == ContactCache.getInstance().getLoginUserId()) {
						fragment.inputPopup.setText("评论");
						fragment.replyCommentId = 0;
						fragment.replyUser = null;
					} else {
						fragment.inputPopup.setText("回复:" + fragment.replyUser.getName());
						fragment.replyCommentId = recentComment.getCommentId();
					}
				}
				fragment.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				// Any other part of the tweet opens its detail page, the same as a tap on the
				// text.
				IMTweet.TweetInfo info;
				try {
					info = (IMTweet.TweetInfo) fragment.tweets.get(position);
				} catch (Exception e) {
					Logger2.error(e.toString());
					return;
				}
				Intent intent = new Intent(fragment.getActivity(), ChannelTweetDetailActivity.class);
				intent.putExtra("tweet_id", info.getTweetId());
				intent.putExtra("channel_id", 0);
				intent.putExtra("tweet_detail_is_comment", false);
				fragment.startActivity(intent);
			}
		} else {
			IMTweet.TweetInfo info;
			try {
				info = (IMTweet.TweetInfo) fragment.tweets.get(position);
			} catch (Exception e) {
				Logger2.error(e.toString());
				return;
			}
			// extra is the index of the tapped image, so the viewer opens at that image.
			ArrayList<String> picMd5s = CommonUtils.getImageMd5List(info.getTweetImage());
			Intent intent = new Intent(fragment.getActivity(), PicListShowActivity.class);
			intent.putStringArrayListExtra("pic_md5s", picMd5s);
			intent.putExtra("position", (Integer) extra);
			intent.putExtra("pic_type", 2);
			intent.putExtra("user_id", info.getTweetAuthorInfo().getUserId());
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, 0);
		}
	}

	/**
	 * Built during construction with this, and handed to each InputPopupWindow so its clicks route
	 * back to this fragment.
	 */
	BaseTweetView.OnElementClickListener elementClickListener = new ChannelGroundElementClickListener(
			this);
}
