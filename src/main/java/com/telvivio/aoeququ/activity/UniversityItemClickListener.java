/*
 * Saves the tapped university as the user's school, then blocks the screen with a progress dialog
 * while the setting is sent.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.protobuf.IMLogin.ItemSettingInfo;

final class UniversityItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	UniversityItemClickListener(FillUniversityActivity filluniversityactivity)
	{
		activity = filluniversityactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
	{
		// Item 12 carries the adapter's university code at that position, turned into its decimal
		// text.
		ItemSettingInfo itemsettinginfo = ItemSettingInfo.newBuilder().setItemNo(12).setItemValue((new StringBuilder()).append(activity.universityAdapter.getUniversity(position).getUniversityCode()).toString()).build();
		UserManager.getInstance().setItemSetting(itemsettinginfo);
		activity.mDialog = ProgressDialog.show(activity, "设置学校中", activity.getString(R.string.wait));
		// Touch and back cannot cancel the dialog, and key presses go to the activity's
		// onKeyListener.
		activity.mDialog.setCancelable(false);
		activity.mDialog.setOnKeyListener(activity.onKeyListener);
	}

	final FillUniversityActivity activity;
}
