/*
 * Shows one group's details: header, creator, city, area, member count and a button that either
 * asks to join or opens the group chat. onCreateView connects a TTServiceHelper for two group
 * broadcast actions and shows a non-cancelable progress dialog. onIMServiceConnected reads the
 * session id from the activity intent, draws any copy found in ContactCache (or its backup group),
 * and requests details from UserManager either way. The get.contact.group broadcast redraws from
 * the backup group or reports a time-out or missing group. The change.groupmember.result broadcast
 * handles join and leave outcomes for the logged-in user.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.MainActivity;
import com.telvivio.aoeququ.activity.view.AddFriendPopupWindow;
import com.telvivio.aoeququ.cache.CityCache;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.entity.GroupMember;
import com.telvivio.aoeququ.imlib.UserDbManager;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组详情页
 */
public class GroupInfoFragment extends MainFragment  implements TTServiceHelper.OnIMServiceListner{
	private View rootView = null;
	/**
	 * Set in onIMServiceConnected. The get.contact.group branch of onAction reads its session id,
	 * so that branch relies on the service having connected first.
	 */
	ToastUtil.IMContactIntent contactParam;
	TTServiceHelper imServiceHelper = new TTServiceHelper();
	Context context3;
	/**
	 * Becomes false only after the logged-in user leaves; onBackKey then reopens MainActivity.
	 */
	boolean isMember = true;
	private Button addGroupButton;
	AddFriendPopupWindow popupWindow2 = null;
	GroupInfo groupInfo;
	/**
	 * Set by showGroupDetails from whether ContactCache holds the group.
	 */
	boolean isJoined = true;
	Handler handler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		List<String> events = new ArrayList<String>();
		events.add("com.telvivio.aoeququ.imlib.action.change.groupmember.result");
		events.add("com.telvivio.aoeququ.imlib.action.get.contact.group");
		context3 = getActivity();
		// Connect runs on every onCreateView, even when the cached view is returned, and is paired
		// with the disconnect in onDestroyView.
		imServiceHelper.connect(context3, events, -1, this);
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
			return rootView;
		}
		rootView = inflater.inflate(R.layout.tt_fragment_group_detail, topContentView);
		super.initProgressBar(rootView);
		// progressDialog is inherited. It stays up until showGroupDetails, a broadcast result or
		// onDestroy dismisses it. Since it is not cancelable, only keyListener can react to keys
		// while it shows.
		progressDialog = ProgressDialog.show(context3, "请稍等...", "加载中...", true);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(R.style.dialog);
		progressDialog.setOnKeyListener(keyListener);
		setTitleText(context3.getString(R.string.groupinfo));
		setBackButton();
		topLeftContainer.setOnClickListener(new GroupInfoBackListener(this));
		setLeftText(context3.getResources().getString(R.string.top_left_back));
		handler = new GroupInfoHandler(this);
		return rootView;
	}

	/**
	 * Views that are not found are skipped silently.
	 */
	private void setTextViewText(int id, String text) {
		TextView tv = (TextView) rootView.findViewById(id);
		if (tv != null) {
			tv.setText(text);
		}
	}

	private void showGroupHeader(GroupInfo groupEntity) {
		ImageView imageview = (ImageView) rootView
				.findViewById(R.id.group_portrait);
		setTextViewText(R.id.groupName, groupEntity.getName());
		// The value of getMemberCount fills the groupid view. showGroupDetails passes the same
		// value as the key to ContactCache.getGroup.
		setTextViewText(R.id.groupid, String.valueOf(groupEntity.getMemberCount()));
		ToastUtil.displayAvatar(imageview, groupEntity.getAvatar(),0);
		imageview.setOnClickListener(new EmptyClickListener(this));
	}

	private void showGroupDetails(final GroupInfo groupEntity) {

		ImageView imageview = (ImageView) rootView.findViewById(R.id.group_portrait);
		ToastUtil.displayAvatar(imageview, groupEntity.getAvatar(),1);
		imageview.setOnClickListener(new ShowPicClickListener(this, groupEntity));
		List<GroupMember> groupMemers = groupEntity.getMembers();
		GroupMember tmpUser = null;
		if (groupMemers != null && !groupMemers.isEmpty()) {
			for (GroupMember user : groupMemers) {
				// The creator row shows the member whose getRole equals the group's getMaxMembers.
				// If none matches, that number itself is shown.
				if (user.getRole() == groupEntity.getMaxMembers()) {
					tmpUser = user;
					break;
				}
			}
		}
		if (tmpUser != null) {
			setTextViewText(R.id.tt_group_create_portrait, tmpUser.getNickname());
		} else {
			setTextViewText(R.id.tt_group_create_portrait, String.valueOf(groupEntity.getMaxMembers()));
		}
		setTextViewText(R.id.tt_group_position_city, CityCache.getInstance().getCityName(groupEntity.getRemark(), ""));
		// getTag must be non-null here; every '#' is removed before display.
		setTextViewText(R.id.tt_group_position_area, groupEntity.getTag().replace("#", ""));

		// getMembers must be non-null at this point, even though the loop above allows null.
		setTextViewText(R.id.tt_group_info_groupmember_cnt, "(" + groupEntity.getMembers().size() + "人)");
		rootView.findViewById(R.id.tt_group_info_create).setOnClickListener(new ProfileClickListener(this, groupEntity));
		rootView.findViewById(R.id.tt_group_info_groupmember).setOnClickListener(new GroupMemberClickListener(this, groupEntity));
		addGroupButton = (Button) rootView.findViewById(R.id.addgroup_btn);
		// Joined means ContactCache holds the group. If it does, the button opens the group chat;
		// otherwise it sends a join request.
		GroupInfo groupEntitytmp = ContactCache.getInstance().getGroup(groupEntity.getMemberCount());
		
		if (groupEntitytmp == null) {
			isJoined = false;
			addGroupButton.setVisibility(View.VISIBLE);
			addGroupButton.setText(context3.getString(R.string.addgroup));
			ToastUtil.setButtonIcon(getActivity(), addGroupButton,R.drawable.tt_add_group, CommonUtils.dpToPx(10.0F,getActivity()));
			addGroupButton.setOnClickListener(new AddFriendClickListener(this, groupEntity));
		} else {
			isJoined = true;
			addGroupButton.setVisibility(View.VISIBLE);
			addGroupButton.setText(context3.getString(R.string.group_talk));
			ToastUtil.setButtonIcon(getActivity(), addGroupButton,R.drawable.tt_start_group_message, CommonUtils.dpToPx(10.0F,getActivity()));
			addGroupButton.setOnClickListener(new SendMessageClickListener(this, groupEntity));
			rightButton.setVisibility(View.VISIBLE);
			setHasOptionsMenu(true);
		}
		
		// The menu button is shown in both cases. Its layout is hidden below when getMaxMembers
		// equals the logged-in user's id.
		rightButton.setBackgroundResource(R.drawable.tt_mune_background);
		rightButton.setVisibility(View.VISIBLE);
		rightLayout.setOnClickListener(new GroupMorePopupClickListener(this));
		if (groupEntity.getMaxMembers() == ContactCache.getInstance().getLoginUserId())
		{
			rightLayout.setVisibility(View.GONE);
		}
		// The dialog is dismissed after the first render and set to null, so later renders and
		// broadcasts skip it.
		if (progressDialog != null && progressDialog.isShowing()) { 
			progressDialog.dismiss();
			progressDialog = null;
		}
		
	}

	/**
	 * Shows a yes/no dialog. DeleteGroupCallback receives the answer.
	 */
	protected final void confirmLeaveGroup() {
		ToastUtil.showConfirmDialog(context3, "提示", context3.getString(R.string.want_leave_group), context3.getString(R.string.yes),
				context3.getString(R.string.no), new DeleteGroupCallback(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A dialog still showing when its activity goes away would leak its window.
		if (progressDialog != null) {  
			progressDialog.dismiss();  
			progressDialog = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the connect in onCreateView.
		imServiceHelper.disconnect(context3);
	}

	@Override
	public void onResume() {
		// The left text comes from the FROM_PAGE extra and is null when the caller did not set it.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			setLeftText(intent.getStringExtra("FROM_PAGE"));
		}
		super.onResume();
	}

	@Override
	public void onIMServiceConnected() {
		imServiceHelper.getIMService();
		contactParam = ToastUtil.parseContactIntent(getActivity().getIntent());
		GroupInfo groupEntity = ContactCache.getInstance().getGroup(contactParam.getSessionId());
		if (groupEntity == null) {
			groupEntity = ContactCache.getInstance().getBackupGroup(contactParam.getSessionId());
		}
		if (groupEntity == null) {
			Logger2.error("detail#no such contact id:%s",contactParam.getSessionId());
			// Details are requested from UserManager whether or not a cached copy exists. A cached
			// copy, if found, is drawn right away.
			UserManager.getInstance().getGroupDetail(contactParam.getSessionId(), false, true);
		} else {
			UserManager.getInstance().getGroupDetail(contactParam.getSessionId(), false, true);
			groupInfo = groupEntity;
			showGroupHeader(groupEntity);
			showGroupDetails(groupEntity);
		}
	}

	@Override
	public final void initData() {

	}
	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver receiver) {
		// Broadcasts can still arrive after the fragment has detached from its activity.
		if(getActivity()==null||!isAdded()){
			return;
		}
		if (action.equals("com.telvivio.aoeququ.imlib.action.change.groupmember.result")) {

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			int resultcode = intent.getIntExtra("result_code", -1);
			// A group_id of 0 (the default when the extra is missing) with a success code is
			// reported as an action error.
			int groupid = intent.getIntExtra("group_id", 0);
			int userId = intent.getIntExtra("user_id", 0);
			int type = intent.getIntExtra("change_type", 0);// 1加入群，2离开群
			if (resultcode == 0) {
				if (groupid == 0) {
					ToastUtil.showToast(context3, context3.getString(R.string.action_error), Toast.LENGTH_SHORT);
				} else if (type == 1) {
					// Only the logged-in user's own join request updates this screen. The button
					// then shows the applying text and is disabled.
					if(userId == ContactCache.getInstance().getLoginUserId()){
						ToastUtil.showToast(context3, context3.getString(R.string.add_group_wait), Toast.LENGTH_SHORT);
						addGroupButton.setText(context3.getString(R.string.applying));
						addGroupButton.setEnabled(false);
					}
				} else if (type == 2) {
					if (userId == ContactCache.getInstance().getLoginUserId()) {
						// Leaving removes the group from the database and the cache, broadcasts
						// get.contact.group with result 0, refreshes recommended users, and
						// returns to MainActivity at index 1 before finishing.
						GroupInfo groupEntity = ContactCache.getInstance().getGroup(groupid);
						UserDbManager.getInstance().deleteGroup(groupid);
						ContactCache.getInstance().removeGroup(groupEntity);
						
						Intent groupEvent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.group");
						groupEvent.putExtra("result_code", 0);
						context3.sendBroadcast(groupEvent);
						ToastUtil.showToast(context3, context3.getString(R.string.leave_group_ok), Toast.LENGTH_SHORT);
						isMember = false;
						UserManager.getInstance().getRecommendUsers(2, new ArrayList(), true);
						Intent intent3 = new Intent(getActivity(),MainActivity.class);
						intent3.putExtra("choose_index", 1);
						intent3.putExtra("open_main_activity_index", 1);
						getActivity().startActivity(intent3);
						getActivity().finish();
					}
				} 
			} else if (resultcode != -1) {
				if (resultcode == 23) {
					ToastUtil.showResourceToast(context3, R.string.group_position_error);
				} else if (resultcode == 24) {
					ToastUtil.showResourceToast(context3, R.string.group_member_full);
				} else {
					ToastUtil.showToast(context3, context3.getString(R.string.action_error) + resultcode, Toast.LENGTH_SHORT);
				}
			}
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.get.contact.group")) {
			int resultcode = intent.getIntExtra("result_code", -1);
			if (resultcode == 0) {
				imServiceHelper.getIMService();

				// Redraws only from the backup group, and only when it has members. getMembers
				// must not be null here.
				groupInfo = ContactCache.getInstance().getBackupGroup(contactParam.getSessionId());
				if (groupInfo != null && !groupInfo.getMembers().isEmpty()) {
					
					showGroupHeader(groupInfo);
					showGroupDetails(groupInfo);
				} 
			} else if (resultcode == -1) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
					ToastUtil.showToast(context3, "查找老乡群:" + context3.getString(R.string.time_out), Toast.LENGTH_SHORT);
				}
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
					ToastUtil.showConfirmDialog(getActivity(), getString(R.string.not_find_that_group), getString(R.string.sure),
							new FinishActivityCallback(this));
				}
			}
		}
	}
	
	/**
	 * Always returns true, so the key counts as handled. Only KEYCODE_BACK finishes the activity,
	 * and only after a leave is MainActivity reopened at index 1 first.
	 */
	public final boolean onBackKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isMember) {
				Intent intent1 = new Intent(getActivity(),MainActivity.class);
				intent1.putExtra("choose_index", 1);
				intent1.putExtra("open_main_activity_index", 1);
				getActivity().startActivity(intent1);
			}
			getActivity().finish();
		}
		return true;
	}
}
