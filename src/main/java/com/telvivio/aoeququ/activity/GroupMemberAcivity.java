/*
 * Shows the members of the group passed as the group_id extra. onCreate looks for member data in
 * ContactCache, first in the backup group and then in the regular group. If neither has any
 * members, it asks UserManager for the group detail, opens a dialog that cannot be cancelled, and
 * returns. The group-contact broadcast then reaches onAction, which reads the backup group again
 * and builds the list. A back press closes an open dialog first and finishes the activity only
 * when no dialog is open.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.ContactAdapter;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.entity.GroupMember;
import com.telvivio.aoeququ.imlib.UserManager;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAcivity extends BaseActivity {
	private View headerView = null;
	private View backButton = null;
	private TextView backText = null;
	private TextView titleText = null;

	private TextView nextText = null;
	
	/**
	 * Taken from the cache group; showMembers passes it to the adapter.
	 */
	List<GroupMember> members = null;
	private int groupId = 0;
	
	private View searchContactView =null;
	
	/**
	 * Each call builds a new adapter and listener, and the search view is hidden each time.
	 */
	private void showMembers(){
		ListView listView = (ListView) this.findViewById(R.id.tt_groupmember_list);
		ContactAdapter adapter = new ContactAdapter(members,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupMemberItemClickListener(this));
		//进来不显示搜索界面
		searchContactView = this.findViewById(R.id.search_phone_contact);
		searchContactView.setVisibility(View.GONE);
	}

	@Override
	public void onAction(String action, Intent intent,BroadcastReceiver mBroadcastReceiver) {
		if (action.equals("com.telvivio.aoeququ.imlib.action.get.contact.group")) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			int result_code = intent.getIntExtra("result_code", -1);
			if (result_code == 0) {
				// Only the backup group is read here; if it is null, the dialog is already closed
				// and no list is shown.
				GroupInfo groupTmp = ContactCache.getInstance().getBackupGroup(groupId);
				if(groupTmp != null) {
					members = groupTmp.getMembers();
					showMembers();
				}
			}
		}
	}

	@Override
	protected void initHandler() {
		
	}
	
	@Override
	public void onBackPressed() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}else {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_groupmember);
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add("com.telvivio.aoeququ.imlib.action.get.contact.group");
		mServiceHelper.connect(this, actionList, -1, this);
		
		// A missing extra gives 0, which ends the activity; connect has already run, and onDestroy
		// still disconnects.
		groupId = getIntent().getIntExtra("group_id", 0);
		if (groupId == 0) {
			// 出错了，关闭页面
			this.finish();
			return;
		}

		headerView = findViewById(R.id.tt_groupmember_header);
		backText = (TextView) headerView.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.top_left_back);
		backButton = headerView.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(new GroupMemberFinishListener(this));
		titleText = (TextView) headerView.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.groupmember);
		nextText = (TextView) headerView.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);

		// Lookup order is the backup group first, then the regular group.
		GroupInfo group = ContactCache.getInstance().getBackupGroup(groupId);
		if (group == null) {
			group = ContactCache.getInstance().getGroup(groupId);
		}
		if (group == null) {
			// 到服务器去同步
			UserManager.getInstance().getGroupDetail(groupId, false, false);
			// Returns early; the list is filled later from onAction.
			mDialog =ProgressDialog.show(GroupMemberAcivity.this, getString(R.string.searching), getString(R.string.wait));
			mDialog.setCancelable(false);
			mDialog.setOnKeyListener(onKeyListener);
			return;
		} else {
			members = group.getMembers();
			// For example, a regular group with an empty member list sends the search back to the
			// backup group, and if that is null the server is asked.
			if (members == null || members.size() == 0) {
				group = ContactCache.getInstance().getBackupGroup(groupId);
				if (group == null) {
					// 到服务器去同步
					UserManager.getInstance().getGroupDetail(groupId, false, false);
					mDialog =ProgressDialog.show(GroupMemberAcivity.this, getString(R.string.searching), getString(R.string.wait));
					mDialog.setCancelable(false);
					mDialog.setOnKeyListener(onKeyListener);
					return;
				}else {
					members = group.getMembers();
					// The backup group exists but has no members, so the server is asked as well.
					if (members == null || members.size() == 0) {
						// 到服务器去同步
						UserManager.getInstance().getGroupDetail(groupId, false, false);
						mDialog =ProgressDialog.show(GroupMemberAcivity.this, getString(R.string.searching), getString(R.string.wait));
						mDialog.setCancelable(false);
						mDialog.setOnKeyListener(onKeyListener);
						return;
					}
				}
			}
			
			// Reached only when a member list with at least one entry was found in the cache.
			showMembers();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 反注册
		mServiceHelper.disconnect(this);
	}
	
	@Override
	public void onIMServiceConnected() {

	}

}
