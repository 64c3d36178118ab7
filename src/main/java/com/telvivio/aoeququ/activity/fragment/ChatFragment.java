/*
 * Shows the main screen's list of recent conversations, with optional comment and praise entries,
 * and reflects the IM service's connection state in the title, a reconnect spinner and a
 * no-network banner. onCreate creates the handler and connects a TTServiceHelper for twelve
 * broadcast actions. onCreateView inflates the layout once and keeps it for reuse. After that,
 * onIMServiceConnected and onAction call loadContactList, which rebuilds the adapter's items from
 * MessageCache and the PrefsHelper counters. Connection states arrive as the ints 1001 (not
 * connected), 1002 (connecting) and 1003 (connected).
 */
package com.telvivio.aoeququ.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.CommentListActivity;
import com.telvivio.aoeququ.activity.MainActivity;
import com.telvivio.aoeququ.activity.PraiseListActivity;
import com.telvivio.aoeququ.activity.adapter.ChatListAdapter;
import com.telvivio.aoeququ.activity.view.RecentContactOperationPopupWindow;
import com.telvivio.aoeququ.aidl.ChatSession;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.entity.ImageInfo;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 聊天的 Fragment
 */
@SuppressLint("HandlerLeak")
public class ChatFragment extends MainFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemSelectedListener, TTServiceHelper.OnIMServiceListner {
	/**
	 * Created in onCreate. It receives message 5008 from initData, runs the adapter refresh posted
	 * by loadContactList, and is handed to the long-click popup.
	 */
	private Handler messageHandler;
	/**
	 * The host activity, captured in onCreate. It is used for strings, for the adapter and for
	 * connecting and disconnecting the service helper.
	 */
	Context context2;
	private MainActivity mainActivity;
	ListView contactListView;
	private ImageView emptyImage;
	ChatListAdapter contactAdapter;
	ProgressBar reconnectProgress;
	private View noNetworkLayout;
	private ProgressBar refreshProgress;

	// 1001: 未连接, 1002: 连接中, 1003: 已连接
	private void updateLoginState(int loginState)
	{
		
		// Any other value leaves the title and banner untouched. noNetworkLayout is used here
		// without a null check, so this must only run after onCreateView.
		switch(loginState)
		{
		case 1001:
			titleText.setText(context2.getString(R.string.main_chat)+"(未连接)");
			noNetworkLayout.setVisibility(View.VISIBLE);
			break;
		case 1002:
			titleText.setText(context2.getString(R.string.main_chat)+"(连接中)");
			noNetworkLayout.setVisibility(View.GONE);
			break;
		case 1003:
			titleText.setText(context2.getString(R.string.main_chat));
			noNetworkLayout.setVisibility(View.GONE);
			break;
		default:
			;
		}
	}
	/**
	 * Connected in onCreate and disconnected in onDestroy. Its service may be null until
	 * onIMServiceConnected arrives.
	 */
	private TTServiceHelper imServiceHelper = new TTServiceHelper();
	/**
	 * Kept across view re-creation so that onCreateView inflates the layout only once.
	 */
	private View rootView = null;
	private int pendingState = 0;
	/**
	 * Once set to true, these flags are never reset here. After onItemClick zeroes a count, the
	 * entry stays in the list with a count of 0.
	 */
	boolean hasComments = false;
	boolean hasPraises = false;
	/**
	 * Rebuilds the whole list. Non-null sessions come from MessageCache; the comment entry and
	 * then the praise entry are added, the sessions are appended, and everything is sorted and
	 * handed to the adapter. It needs mainActivity and messageHandler from onCreate and
	 * contactAdapter and emptyImage from onCreateView.
	 */
	final void loadContactList() {

		mainActivity.updateUnreadNotify();
		Map<String, ChatSession> recentUsers = MessageCache.getInstance().getRecentSessions();
		List<ChatSession> recentSessions = new ArrayList<ChatSession>();
		Iterator<String> it = recentUsers.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			ChatSession tmInfo = recentUsers.get(key);
			if (tmInfo != null) {
				recentSessions.add(tmInfo);
			}
		}
		List<Object> chatObjects = new ArrayList<Object>();
		
		int commCnt = PrefsHelper.getServerNoticeCommentCnt(getActivity());
		if (commCnt > 0) {
			hasComments = true;
		}
		if (hasComments) {
			ImageInfo commentItem = new ImageInfo();
			// ImageInfo fields are reused here: height holds the icon resource, path the title,
			// thumbPath the subtitle, and width the unread count read from prefs.
			commentItem.height = R.drawable.tt_server_comment;
			commentItem.path = "评论";
            // onItemClick tells the entries apart by id: 2 opens comments and 1 opens praises.
            commentItem.id = 2;
            commentItem.thumbPath = "查看最近评论过我的消息";
            commentItem.imageUrl = PrefsHelper.getCommentImageUrl(getActivity());
            commentItem.width = PrefsHelper.getServerNoticeCommentCnt(getActivity());
            
            chatObjects.add(commentItem);
		}
		
		int pcnt = PrefsHelper.getServerNoticePraiseCnt(getActivity());
		if (pcnt > 0) {
			hasPraises = true;
		}
		if (hasPraises) {
			ImageInfo praiseItem = new ImageInfo();
			praiseItem.height = R.drawable.tt_server_praise;
			praiseItem.path = "点赞";
            praiseItem.id = 1;
            praiseItem.thumbPath = "查看最近赞过我的人";
            praiseItem.imageUrl = PrefsHelper.getPraiseImageUrl(getActivity());
            praiseItem.width = PrefsHelper.getServerNoticePraiseCnt(getActivity());
            
            chatObjects.add(praiseItem);
		}
		
		chatObjects.addAll(recentSessions);

		// Collections.sort is stable, so items that ChatRecentComparator ranks equal keep the
		// order built above: comment, praise, then sessions.
		Collections.sort(chatObjects, new ChatRecentComparator(this));

		contactAdapter.setItems(chatObjects);
		if (chatObjects.isEmpty()) {
			emptyImage.setVisibility(View.VISIBLE);
		} else {
			emptyImage.setVisibility(View.GONE);
		}
		// The refresh is posted to run later on the handler's thread rather than inline, after the
		// items are set.
		messageHandler.post(new ChatAdapterRefresher(this));
	}

	/**
	 * State 1001 hides the spinner and shows the banner. State 1002 shows the spinner and hides
	 * the banner. State 1003 hides both. Then updateLoginState sets the title suffix for the same
	 * state.
	 */
	private void showConnectionState(int state) {
		if (state == 1001) {
			if (reconnectProgress != null) {
				reconnectProgress.setVisibility(View.GONE);
			}
			if (noNetworkLayout != null) {
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
		} else if (state == 1002) {
			if (reconnectProgress != null) {
				reconnectProgress.setVisibility(View.VISIBLE);
			}
			if (noNetworkLayout != null) {
				noNetworkLayout.setVisibility(View.GONE);
			}
		} else if (state == 1003) {
			if (reconnectProgress != null) {
				reconnectProgress.setVisibility(View.GONE);
			}

			if (noNetworkLayout != null) {
				noNetworkLayout.setVisibility(View.GONE);
			}

		}
		updateLoginState(state);
	}

	/**
	 * Unlike showConnectionState, this leaves the title text as it is.
	 */
	private void showNoNetwork() {
		if (reconnectProgress != null) {
			reconnectProgress.setVisibility(View.GONE);
		}
		if (noNetworkLayout != null) {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void initData() {
		// The actual loading is left to ChatRecentHandler's handling of message 5008.
		messageHandler.sendEmptyMessage(5008);

	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver receiver) {
		FragmentActivity activity = getActivity();
		// Broadcasts can still arrive while the fragment is detached, and every branch below
		// touches views or the activity.
		if(!isAdded()||activity==null){
			return;
		}
		if (action.equals("com.telvivio.aoeququ.imlib.action.login.result")) {
			// A missing extra reads as -1 and counts as failure: the spinner is hidden but the
			// banner is left as it was.
			int resultcode = intent.getIntExtra("result_code", -1);
			if (resultcode == 0) {
				noNetworkLayout.setVisibility(View.GONE);
			} else {
				if (reconnectProgress != null) {
					reconnectProgress.setVisibility(View.GONE);
				}
			}
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.msg.recv")) {
			// Message, refresh, contact, data-init and comment broadcasts all just rebuild the
			// list.
			loadContactList();
		}
		else if(action.equals("com.telvivio.aoeququ.imlib.action.ui.refresh"))//刷新chattinglist
		{
			loadContactList();
		}
		else if (action.equals("com.telvivio.aoeququ.imlib.action.server_disconnected")) {
			showNoNetwork();
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.recentcontact_change")) {
			loadContactList();
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.get.contact.group")) {
			loadContactList();
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.get.contact.user")) {
			loadContactList();
		} else if (action.equals("com.telvivio.aoeququ.imlib.local.data.init.complete")) {
			loadContactList();
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.msgserver.disconnectes")) {
			showNoNetwork();
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.login.state.change")) {
			// A missing extra defaults to 1001, so the title shows the not-connected suffix and
			// the banner appears.
			int state = intent.getIntExtra("login_state", 1001);
			updateLoginState(state);
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.relogin.result")) {
			// Only success changes anything; a failed relogin leaves the banner as it is.
			int resultcode = intent.getIntExtra("result_code", -1);
			if (resultcode == 0) {
				noNetworkLayout.setVisibility(View.GONE);
			}
		}else if (action.equals("com.telvivio.aoeququ.imlib.new.comment.notify")) {
			loadContactList();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAction has exactly one branch for each of these twelve actions, so a new action must
		// be added in both places.
		List<String> events = new ArrayList<String>();
		events.add("com.telvivio.aoeququ.imlib.action.login.result");
		events.add("com.telvivio.aoeququ.imlib.action.msg.recv");
		events.add("com.telvivio.aoeququ.imlib.action.ui.refresh");
		events.add("com.telvivio.aoeququ.imlib.action.server_disconnected");
		events.add("com.telvivio.aoeququ.imlib.action.recentcontact_change");
		events.add("com.telvivio.aoeququ.imlib.action.get.contact.group");
		events.add("com.telvivio.aoeququ.imlib.action.get.contact.user");
		events.add("com.telvivio.aoeququ.imlib.local.data.init.complete");
		events.add("com.telvivio.aoeququ.imlib.action.msgserver.disconnectes");
		events.add("com.telvivio.aoeququ.imlib.action.login.state.change");
		events.add("com.telvivio.aoeququ.imlib.action.relogin.result");
		events.add("com.telvivio.aoeququ.imlib.new.comment.notify");
		// Created before connect because onIMServiceConnected calls loadContactList, which posts
		// to this handler.
		messageHandler = new ChatRecentHandler(this);
		context2 = getActivity();
		// The host must be MainActivity or this cast throws. loadContactList later calls
		// updateUnreadNotify on it.
		mainActivity = (MainActivity) getActivity();
		imServiceHelper.connect(context2, events, -1, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView != null) {
			Logger2.debug("curView is not null, remove it");
			((ViewGroup) rootView.getParent()).removeView(rootView);
			return rootView;
		}
		// Because a non-null root is passed, inflate attaches the layout to topContentView and
		// returns topContentView itself, so rootView is that container.
		rootView = inflater.inflate(R.layout.tt_fragment_chat, topContentView);
		noNetworkLayout = rootView.findViewById(R.id.layout_no_network);
		reconnectProgress = (ProgressBar) rootView
				.findViewById(R.id.progressbar_reconnect);
		
		refreshProgress = (ProgressBar) rootView
				.findViewById(R.id.refresh_progress_bar);
		emptyImage = (ImageView) rootView.findViewById(R.id.no_contact_image);
		super.initProgressBar(rootView);
		setTitleText(context2.getString(R.string.main_chat));
		setRightButton(R.drawable.tt_right_add);
		rightLayout.setOnClickListener(new ChatMorePopupListener(this));
		contactListView = (ListView) rootView.findViewById(R.id.ContactListView);

		contactListView.setOnItemClickListener(this);
		contactListView.setOnItemLongClickListener(this);
		contactAdapter = new ChatListAdapter(context2);
		contactListView.setAdapter(contactAdapter);
		// The service may not be bound yet. In that case the state is shown later by
		// onIMServiceConnected, and any exception here is ignored.
		try {
			TTService ttService = imServiceHelper.getIMService();
			if (ttService != null) {
				int state = imServiceHelper.getIMService().getRemoteState();
				showConnectionState(state);
			} 
		} catch (Exception e) {
		}
		return rootView;
	}

	@Override
	public void onDestroy() {

		imServiceHelper.disconnect(context2);
		super.onDestroy();
		

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}

	@Override
	public void onIMServiceConnected() {

		Logger2.info("ChatFragment#onIMServiceConnected");
		// Without a bound service nothing is shown, and the banner gets no click listener.
		final TTService ttService = imServiceHelper.getIMService();
		if (ttService == null) {
			return;
		}
		int curState = imServiceHelper.getIMService().getRemoteState();
		showConnectionState(curState);
		loadContactList();

		// The banner becomes clickable only once the service is bound; the listener receives that
		// service.
		if (noNetworkLayout != null) {
			noNetworkLayout.setOnClickListener(new ChatVoiceClickListener(this, ttService));
		}
		int state = imServiceHelper.getIMService().getRemoteState();
		try {
			showConnectionState(state);
			loadContactList();
		} catch (Exception e) {
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		int type = contactAdapter.getItemViewType(position);
		// 1: 最近会话, 0: 评论/点赞入口
		if (type == 1) {
			ChatSession recentInfo = (ChatSession) contactAdapter
					.getItem(position);
			if (recentInfo == null) {
				StatService.reportError(context2, "null recentInfo -> position:%d"
						+ position);
				Logger2.error("recent#null recentInfo -> position:%d",position);
			} else {
				// Opens the chat by the session's entity id and type, passing the currently bound
				// service.
				ToastUtil.openChat(context2, recentInfo.getEntityId(),
						recentInfo.getEntityType(), imServiceHelper.getIMService());
			}
		} else if (type == 0) {
			ImageInfo chatItem = (ImageInfo) contactAdapter.getItem(position);
			if(chatItem.id == 2) {
				// The stored count is zeroed and the list rebuilt before the list screen opens, so
				// the entry now carries a count of 0.
				PrefsHelper.setServerNoticeCommentCnt(getActivity(), 0);
				loadContactList();
				Intent commInt = new Intent(getActivity(),CommentListActivity.class);
				startActivity(commInt);
			} else if(chatItem.id == 1) {
				PrefsHelper.setServerNoticePraiseCnt(getActivity(), 0);
				loadContactList();
				Intent praInt = new Intent(getActivity(),PraiseListActivity.class);
				startActivity(praInt);
			}
				
		}
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		List<String> contextList = new ArrayList<String>();
		contextList.add("删除该聊天");
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		new RecentContactOperationPopupWindow(getActivity(), contextList,messageHandler,position).showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onPause() {

		super.onPause();

	}

	@Override
	public void onResume() {

		// Re-reads the service state on every resume so the banner and title match it. Nothing
		// changes if the service isn't bound.
		int state = -1;
		try {
			TTService ttService = imServiceHelper.getIMService();
			if (ttService != null) {
				state = imServiceHelper.getIMService().getRemoteState();
				showConnectionState(state);
			} 
		} catch (Exception e) {
		}

		super.onResume();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	
}
