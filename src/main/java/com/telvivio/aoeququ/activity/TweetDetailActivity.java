/*
 * Shows one tweet from the timeline cache: its author header, content, praise list, comments and
 * operation bar, plus a comment input. onCreate registers five IM broadcast actions, reads the
 * tweet id from the intent, inflates the five view stubs and paints what TweetCache already holds.
 * When the IM service connects, the screen requests the tweet with its comments. Each broadcast
 * lands in onAction, which repaints from the cache or shows a toast, while paging results are
 * passed on to the Handler as message 1016. Umeng SSO results are forwarded from onActivityResult.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetCommentInput;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetCommentView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetDetailContentView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetOperationView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetPraiseView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetTitleView;
import com.telvivio.aoeququ.activity.fragment.tweetview.UserNickNameClickableSpan;
import com.telvivio.aoeququ.activity.view.AddFriendPopupWindow;
import com.telvivio.aoeququ.activity.view.SharePopupWindow;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

public class TweetDetailActivity extends BaseActivity{

	/**
	 * Looked up by the same key as in ThirdLoginActivity; onActivityResult uses its config to find
	 * SSO handlers.
	 */
	final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.telvivio.aoeququ.social.service");
	
	/**
	 * Created in initHandler as a TweetDetailHandler2. It receives message 1016 from onAction and
	 * the scroll-to-bottom runnable after a comment is sent.
	 */
	Handler handler;	
	
	SharePopupWindow sharePopup;
	AddFriendPopupWindow addFriendPopup;
	
	private View headerView = null;
	private View backView = null;
	private TextView headerBackText = null;
	private TextView headerTitle = null;
	private TextView headerNext = null;
	private ImageView moreImage = null;
	
	private ViewStub userInfoStub = null;
	private ViewStub contentStub = null;
	private ViewStub praiseStub = null;
	private ViewStub commentStub = null;
	private ViewStub operationStub = null;
	
	private TweetTitleView titleView = null;
	private TweetDetailContentView contentView = null;
	ScrollView scrollView = null;
	
	private TweetPraiseView praiseView = null;
	private TweetCommentView commentView = null;
	private TweetOperationView operationView = null;
	
	// author of the comment being replied to; null for a comment on the tweet
	Users author = null;
	/**
	 * Comes from the tweet_id extra, defaulting to 0; every cache lookup and request on this
	 * screen is keyed by it.
	 */
	int tweetId = 0;
	
	/**
	 * Latest copy read from TweetCache. It is replaced on each refreshView and is null when the
	 * cache has no tweet for tweetId.
	 */
	IMTweet.TweetInfo tweetInfo = null;
	
	// true while the comment input is open
	boolean commentsLoaded = false;
	
	// drag moves counted by TweetDetailScrollTouchListener
	int commentOffset = 0;
	
	IMTweet.commentInfo commentInfo = null;
	
	private boolean isCommentMode = false;
	
	// id of the comment being replied to; 0 for a comment on the tweet
	int commentIndex=0;
	/**
	 * True while a getMoreComments request is outstanding; cleared when the get.more.comment
	 * broadcast arrives, whatever its result.
	 */
	boolean loadingMore = false;
	
	TweetCommentInput commentInput = null;
	
	/**
	 * One listener instance is shared by the title, content, comment and operation views and by
	 * the comment input.
	 */
	private BaseTweetView.OnElementClickListener elementClickListener = new TweetDetailElementClickListener2(this);

	private UserNickNameClickableSpan.OnUserNameClickListener userNameClickListener = new TweetDetailUserNameClickListener2(this);

	/**
	 * Reads the tweet fresh from TweetCache, pushes each part into its child view and calls
	 * update() on each. If the tweet is not cached yet, nothing changes. All five stubs must
	 * already be inflated, because every view is used without a null check.
	 */
	final void refreshView() {
		
		tweetInfo = TweetCache.getInstance().getTimelineTweetById(tweetId);
		if (tweetInfo != null) {
			titleView.setSendUser(ProtoBuf2Entity.getUsersFromSimpleUserInfo(tweetInfo.getTweetAuthorInfo()));
			titleView.setTweetTime(tweetInfo.getToplineDescript().getToplineTime());	
			titleView.setOnElementClickListener(elementClickListener);
			titleView.update();
			
			contentView.setTextContent(tweetInfo.getTweetContent());
			contentView.setPictureContent(tweetInfo.getTweetImage());
			contentView.setSendTweetUserId(tweetInfo.getTweetAuthorInfo().getUserId());
			contentView.setOnElementClickListener(elementClickListener);
			contentView.update();
			
			praiseView.setPraiseUser(tweetInfo.getTweetPraiseUserInfoList());
			praiseView.setOnUserNameClickListener(userNameClickListener);
			praiseView.update();
			
			commentView.setComments(tweetInfo.getCommentInfosList());
			commentView.setTweetCommentCnt(tweetInfo.getCommentTotalNum());
			commentView.setTweetUserId(tweetInfo.getTweetAuthorInfo().getUserId());
			commentView.setOnElementClickListener(elementClickListener);
			commentView.setOnUserNameClickListener(userNameClickListener);
			commentView.update();
			
			operationView.setPraiseCnt(tweetInfo.getPraiseTotalNum());
			operationView.setCommentCnt(tweetInfo.getCommentTotalNum());
			// isSelfPraise is an int flag, and only 1 marks the tweet as praised by the current
			// user.
			operationView.setIsPraise(tweetInfo.getIsSelfPraise() == 1);
			IMTweet.topLineDescriptInfo topLineDescriptInfo = tweetInfo.getToplineDescript();
			if (topLineDescriptInfo != null) {
				operationView.setCoin(topLineDescriptInfo.getToplinePrice());
			}
			operationView.setOnElementClickListener(elementClickListener);
			operationView.update();
			
			
			
		}
	}
	
	/**
	 * Each inflate method checks its field first because a ViewStub can be inflated only once; a
	 * second inflate throws, since the stub is no longer in the layout.
	 */
	private synchronized void inflateTitleView() {
		if (titleView == null) {
			titleView = (TweetTitleView)userInfoStub.inflate();
		}
	}
	
	private synchronized void inflateCommentView() {
		if (commentView == null) {
			commentView = (TweetCommentView)commentStub.inflate();
		}
	}
	
	private synchronized void inflatePraiseView() {
		if (praiseView == null) {
			praiseView = (TweetPraiseView)praiseStub.inflate();
		}
	}
	
	private synchronized void inflateContentView() {
		if (contentView == null) {
			contentView = (TweetDetailContentView)contentStub.inflate();
		}
	}
	
	private synchronized void inflateOperationView() {
		if (operationView == null) {
			operationView = (TweetOperationView)operationStub.inflate();
		}
	}
	
	
	/**
	 * Asks for comments after the highest comment id cached for this tweet; the reply comes back
	 * as the get.more.comment broadcast.
	 */
	public final void loadComments() {
		loadingMore = true;
		TweetManager.getInstance().getMoreComments(tweetId, 
				TweetCache.getInstance().getTimelineMaxCommentId(tweetId), 1, 0, false);		
	}
	
	@Override
	@SuppressLint("HandlerLeak")
	protected void initHandler() {
		// onCreate calls this before the views are built, so the handler exists before onAction
		// can post to it.
		handler = new TweetDetailHandler2(this);
	}

	@Override
	public void onAction(String action, Intent data, BroadcastReceiver broadcastReceiver) {
		// A missing result_code counts as -1, which this branch ignores without a message.
		if ("com.telvivio.aoeququ.imlib.get.tweet.detail".equals(action)) {
			int errorCode = data.getIntExtra("result_code", -1);
				if (errorCode == 0) { // 处理成功
					// 取出事件内容
					tweetInfo = TweetCache.getInstance().getTimelineTweetById(tweetId);
					// A success that still leaves nothing in the cache means the tweet cannot be
					// shown; the dialog's callback is TweetDetailExitCallback.
					if (tweetInfo == null) {
						ToastUtil.showConfirmDialog(this,"查找该头条错误！",getString(R.string.sure),new TweetDetailExitCallback(this));
					} else {
						refreshView();
					}
				} else if (errorCode == -1) {// 网络原因
			    } else {// 处理失败
			        String errorMsg = data.getStringExtra("result_string");
			        ToastUtil.showToast(this, errorMsg, Toast.LENGTH_SHORT);
				}
		} else if ("com.telvivio.aoeququ.imlib.send.operation_comment".equals(action)) {
			// The progress dialog for sending a comment is closed for any result.
			if(mDialog != null){
				mDialog.dismiss();
				mDialog=null;
			}
			int errorCode = data.getIntExtra("result_code", -1);
			if (errorCode == 0) {
			    // The reward toast appears only for a positive coin value; on success the view is
			    // refreshed either way.
			    int coin = data.getIntExtra("tweet_comment_coin", 0);
			    if (coin > 0) {
			    	ToastUtil.showToast(this,"评论成功，获得" + coin + "金币奖励", Toast.LENGTH_SHORT);
			    }
				refreshView();
				// Posted so that it runs after the current callback returns, once the refreshed
				// views are in place.
				handler.post(new TweetDetailScrollToBottomRunnable(this));
			} else if (errorCode==-1) {
				ToastUtil.showToast(this,"发送评论" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				String errorString = data.getStringExtra("result_string");
				ToastUtil.showToast(this,errorString, Toast.LENGTH_SHORT);
			}
		} else if ("com.telvivio.aoeququ.imlib.praise.tweet".equals(action)) {
			int errorCode = data.getIntExtra("result_code", -1);
			if (errorCode == 0) {
				refreshView();
			} else if (errorCode == -1) {
				ToastUtil.showToast(this,"点赞" + getString(R.string.time_out),Toast.LENGTH_SHORT);
			} else {
				String errorString = data.getStringExtra("result_string");
				ToastUtil.showToast(this,errorString, Toast.LENGTH_SHORT);
			}
		} else if ("com.telvivio.aoeququ.imlib.get.more.comment".equals(action)) {
			int resultCode = data.getIntExtra("result_code", -1);
			// Cleared before messaging the handler. The result code travels in arg1 to
			// TweetDetailHandler2 under message 1016.
			loadingMore = false;
			Message msg = handler.obtainMessage();
			msg.what = 1016;
			msg.arg1 = resultCode;
			handler.sendMessage(msg);
		} else if ("com.telvivio.aoeququ.imlib.share.tweet".equals(action)) {
			int errorCode = data.getIntExtra("result_code", -1);
			if (errorCode == 0) { //分享成功
				// The success toast uses the long duration; a failure shows result_string only
				// when it is present.
				ToastUtil.showToast(this,"分享成功，获得一次抽奖机会",Toast.LENGTH_LONG);
			} else if (errorCode == -1) { //网络原因
				ToastUtil.showToast(this,"分享头条" + getString(R.string.time_out),Toast.LENGTH_LONG);
			} else { //失败
				String errString = data.getStringExtra("result_string");
				if (errString != null) {
					ToastUtil.showToast(this,errString,Toast.LENGTH_SHORT);
				}
			}
		}
	}
	/**
	 * @Description UM SDK 第三方回调接口
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Hands SSO results back to the handler registered for requestCode; codes with no handler
	    // are ignored.
	    UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// These five actions are registered before the layout is set, and they are all that
		// onAction handles.
		ArrayList<String> actions = new ArrayList<String>();
		actions.add("com.telvivio.aoeququ.imlib.get.tweet.detail");
		actions.add("com.telvivio.aoeququ.imlib.send.operation_comment");
		actions.add("com.telvivio.aoeququ.imlib.praise.tweet");
		actions.add("com.telvivio.aoeququ.imlib.get.more.comment");
		actions.add("com.telvivio.aoeququ.imlib.share.tweet");
		mServiceHelper.connect(this, actions, -1,this);
		
		setContentView(R.layout.tt_activity_tweet_detail);
		
		// Defaults to 0 when the extra is missing, in which case lookups find no tweet and
		// refreshView paints nothing.
		tweetId = getIntent().getIntExtra("tweet_id", 0);
		isCommentMode = getIntent().getBooleanExtra(
						"tweet_detail_is_comment", false);
		
		initHandler();
		
		
		headerView = findViewById(R.id.tt_tweet_info_header);
		headerBackText = (TextView) headerView
				.findViewById(R.id.tt_register_header_back_text);
		headerBackText.setText(R.string.back);
		backView = headerView.findViewById(R.id.tt_register_header_back);
		backView.setOnClickListener(new TweetDetailBackClickListener2(this));
		headerTitle = (TextView) headerView
				.findViewById(R.id.tt_register_header_title);
		headerTitle.setText(R.string.tweet_info);
		headerNext = (TextView) headerView
				.findViewById(R.id.tt_register_header_next);
		headerNext.setVisibility(View.GONE);
		moreImage = (ImageView)headerView
				.findViewById(R.id.tt_register_header_more_image);
		moreImage.setBackgroundResource(R.drawable.tt_mune_background);
		moreImage.setVisibility(View.VISIBLE);
		moreImage.setOnClickListener(new TweetReportClickListener(this));
		
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		scrollView = (ScrollView)findViewById(R.id.tt_tweet_detail_content_scrollview);
		
		
		contentStub = (ViewStub)findViewById(R.id.tt_tweet_detail_content_stub);
		userInfoStub = (ViewStub)findViewById(R.id.tt_tweet_detail_user_info_stub);
		praiseStub = (ViewStub)findViewById(R.id.tt_tweet_detail_praise_stub);
		commentStub = (ViewStub)findViewById(R.id.tt_tweet_detail_comment_stub);
		
		operationStub = (ViewStub)findViewById(R.id.tt_tweet_detail_operation_stub);
		
		// All stubs are inflated here, before refreshView uses all five views.
		inflateTitleView();
		inflateCommentView();
		inflatePraiseView();
		inflateContentView();
		inflateOperationView();
		
		// The comment input is a regular view in the layout, not a stub, and its clicks go to the
		// shared element listener.
		commentInput = (TweetCommentInput)findViewById(R.id.tt_tweet_detail_comment_input);
		commentInput.setListener(elementClickListener);
		
		scrollView.setOnTouchListener(new TweetDetailScrollTouchListener(this));
		
		// Paints whatever is cached now; fresh data arrives later through get.tweet.detail.
		refreshView();
		
		boolean commentMode = this.isCommentMode;
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the connect made in onCreate.
		mServiceHelper.disconnect(this);
	}

	@Override
	public void onIMServiceConnected() {
		// The result comes back as the get.tweet.detail broadcast, and its handler repaints the
		// screen.
		TweetManager.getInstance().getTweetWithComments(tweetId);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
