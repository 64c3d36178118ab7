/*
 * Takes the nickname from the input dialog and sends it as item setting 4. It then shows a spinner
 * dialog that touch and back cannot cancel, and key presses go to the activity's keyListener.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;

import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMLogin.ItemSettingInfo;

import java.util.ArrayList;

final class NicknameChangeListener implements ToastUtil.InputCallback
{

	NicknameChangeListener(FillPersonInfoActivity fillpersoninfoactivity)
	{
		activity = fillpersoninfoactivity;
	}

	@Override
	public final void onInput(String s)
	{
		activity.nickname = s;
		ItemSettingInfo itemsettinginfo = ItemSettingInfo.newBuilder().setItemNo(4).setItemValue(activity.nickname).build();
		ArrayList<ItemSettingInfo> arraylist = new ArrayList<ItemSettingInfo>();
		arraylist.add(itemsettinginfo);
		UserManager.getInstance().setItemSettings(arraylist);
		// The dialog is kept in mDialog so other code, such as the failure branch of
		// FillPersonInfoHandler, can dismiss it and clear the field.
		activity.mDialog = ProgressDialog.show(activity, "请稍等...", "修改昵称中...", true);
		activity.mDialog.setCancelable(false);
		activity.mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.mDialog.setOnKeyListener(activity.keyListener);
	}

	final FillPersonInfoActivity activity;
}
