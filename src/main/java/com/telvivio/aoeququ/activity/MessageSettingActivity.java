/*
 * Lets the user switch message sound and vibration on or off, showing each as an image whose
 * drawable reflects a flag loaded from stored preferences. A tap does not change the flag; it
 * shows a blocking progress dialog and sends one setting item to UserManager, with item 21 for
 * sound or 22 for vibration and value "1" for on or "0" for off. The outcome comes back as the
 * broadcast action registered in onCreate, and onAction dismisses the dialog. Only on result code
 * 0 does it flip the matching flag, swap the drawable and save the new value, so a failed request
 * leaves both screen and preferences as they were.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.protobuf.IMLogin.ItemSettingInfo;
import com.telvivio.aoeququ.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageSettingActivity extends BaseActivity implements
		OnClickListener {

	private View headerView = null;
	private View backButton = null;
	private TextView headerBackText = null;
	private TextView titleText = null;
	private TextView nextText = null;
	private ImageView ringSwitch = null;
	private ImageView vibrateSwitch = null;
	/**
	 * Each flag mirrors both its preference ("ring" or "vibator") and its switch drawable, and
	 * only onAction changes it after a successful reply.
	 */
	private boolean ringOn;
	private boolean vibrateOn;

	protected void initHandler() {

	}

	@Override
	public void onAction(String action, Intent intent,
			BroadcastReceiver broadcastReceiver) {
		super.onAction(action, intent, broadcastReceiver);

		if (action.equals("com.telvivio.aoeququ.imlib.action.comment.settting")) {
			// A missing result code defaults to -1, so it takes the timeout branch rather than the
			// success branch.
			int errorCode = intent.getIntExtra("result_code", -1);
			// The dialog is dismissed before the code is checked, so success, timeout and error
			// replies all unblock the screen.
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			if (errorCode == 0) {
				// A missing id defaults to 0, which matches neither 21 nor 22, so nothing is
				// flipped or saved.
				int setting_id = intent.getIntExtra("setting_id", 0);
				if (setting_id == 22) {
					if (vibrateOn) {
						vibrateSwitch
								.setBackgroundResource(R.drawable.message_setting_unselect);
					} else {
						vibrateSwitch
								.setBackgroundResource(R.drawable.message_setting_select);
					}
					// The flag is inverted rather than read from the reply, which relies on the
					// reply answering the request onClick built from the opposite of this flag.
					// Example: vibrateOn is true, so onClick sends item 22 with "0"; on code 0 the
					// drawable becomes unselect, vibrateOn becomes false and false is saved under
					// "vibator".
					vibrateOn = !vibrateOn;
					PrefsHelper.putSettingBoolean("vibator", this, vibrateOn);
				} else if (setting_id == 21) {
					if (ringOn) {
						ringSwitch
								.setBackgroundResource(R.drawable.message_setting_unselect);
					} else {
						ringSwitch
								.setBackgroundResource(R.drawable.message_setting_select);
					}
					ringOn = !ringOn;
					PrefsHelper.putSettingBoolean("ring", this, ringOn);
				}

			} else if (errorCode == -1) {
				// The timeout text is prefixed by which setting was being changed; an id other
				// than 21 or 22 shows no toast.
				int setting_id = intent.getIntExtra("setting_id", 0);
				if (setting_id == 22) {
					ToastUtil.showToast(this,
							"设置震动"
									+ getString(R.string.time_out),
							Toast.LENGTH_SHORT);
				} else if (setting_id == 21) {
					ToastUtil.showToast(this,
							"设置声音"
									+ getString(R.string.time_out),
							Toast.LENGTH_SHORT);
				}
			} else {
				// Any other nonzero code shows the text the reply carries in "result_string".
				ToastUtil.showToast(this,
						intent.getStringExtra("result_string"), Toast.LENGTH_SHORT);
			}
		}
	}

	public void onClick(View v) {
		// Each switch requests the opposite of its current flag but does not change the flag here;
		// that waits for the broadcast reply.
		if (v.getId() == R.id.tt_message_sound_setting) {
			if (ringOn) {
				mDialog = ProgressDialog.show(this, getString(R.string.changing),
						getString(R.string.wait), true);
				// The dialog cannot be cancelled, which keeps a second tap from sending another
				// request before the first reply has flipped the flag.
				mDialog.setCancelable(false);
				mDialog.setOnKeyListener(onKeyListener);

				// ringOn is true here, so "0" asks to turn sound off.
				ItemSettingInfo info = ItemSettingInfo.newBuilder()
						.setItemNo(21)
						.setItemValue(String.valueOf(0))
						.build();
				List<ItemSettingInfo> settingList = new ArrayList<IMLogin.ItemSettingInfo>();
				settingList.add(info);
				UserManager.getInstance().setItemSettings(settingList);

			} else {
				mDialog = ProgressDialog.show(this, getString(R.string.changing),
						getString(R.string.wait), true);
				mDialog.setCancelable(false);
				mDialog.setOnKeyListener(onKeyListener);
				
				ItemSettingInfo info = ItemSettingInfo.newBuilder()
						.setItemNo(21)
						.setItemValue(String.valueOf(1))
						.build();
				List<ItemSettingInfo> settingList = new ArrayList<IMLogin.ItemSettingInfo>();
				settingList.add(info);
				UserManager.getInstance().setItemSettings(settingList);
			}
		} else if (v.getId() == R.id.tt_message_viber_setting) {
			if (vibrateOn) {
				mDialog = ProgressDialog.show(this, getString(R.string.changing),
						getString(R.string.wait), true);
				mDialog.setCancelable(false);
				mDialog.setOnKeyListener(onKeyListener);
				
				ItemSettingInfo info = ItemSettingInfo.newBuilder()
						.setItemNo(22)
						.setItemValue(String.valueOf(0))
						.build();
				List<ItemSettingInfo> settingList = new ArrayList<IMLogin.ItemSettingInfo>();
				settingList.add(info);
				UserManager.getInstance().setItemSettings(settingList);
			} else {
				mDialog = ProgressDialog.show(this, getString(R.string.changing),
						getString(R.string.wait), true);
				mDialog.setCancelable(false);
				mDialog.setOnKeyListener(onKeyListener);
				
				ItemSettingInfo info = ItemSettingInfo.newBuilder()
						.setItemNo(22)
						.setItemValue(String.valueOf(1))
						.build();
				List<ItemSettingInfo> settingList = new ArrayList<IMLogin.ItemSettingInfo>();
				settingList.add(info);
				UserManager.getInstance().setItemSettings(settingList);
			}
		} else if (v.getId() == R.id.tt_register_header_back) {
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_message_setting);

		List<String> actionList = new ArrayList<String>();
		actionList.add("com.telvivio.aoeququ.imlib.action.comment.settting");
		// Registers for the settings reply action; onAction receives only the actions in this
		// list.
		mServiceHelper.connect(this, actionList, -1,
				this);

		headerView = findViewById(R.id.tt_message_setting_header);
		headerBackText = (TextView) headerView
				.findViewById(R.id.tt_register_header_back_text);
		headerBackText.setText(R.string.back);

		backButton = headerView.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(this);

		titleText = (TextView) headerView
				.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.notice_setting);

		nextText = (TextView) headerView
				.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);

		// The stored flags decide the starting drawable of each switch.
		ringOn = PrefsHelper.getSettingBoolean("ring", this);
		vibrateOn = PrefsHelper.getSettingBoolean("vibator", this);
		ringSwitch = (ImageView) findViewById(R.id.tt_message_sound_setting);
		if (ringOn) {
			ringSwitch
					.setBackgroundResource(R.drawable.message_setting_select);
		} else {
			ringSwitch
					.setBackgroundResource(R.drawable.message_setting_unselect);
		}
		ringSwitch.setOnClickListener(this);

		vibrateSwitch = (ImageView) findViewById(R.id.tt_message_viber_setting);
		if (vibrateOn) {
			vibrateSwitch
					.setBackgroundResource(R.drawable.message_setting_select);
		} else {
			vibrateSwitch
					.setBackgroundResource(R.drawable.message_setting_unselect);
		}
		vibrateSwitch.setOnClickListener(this);
	}

	@Override
	public void onIMServiceConnected() {

	}

}
