package com.telvivio.aoeququ.activity;

import android.widget.DatePicker;

import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.protobuf.IMLogin.ItemSettingInfo;

import java.util.ArrayList;

final class BirthdayDateSetListener
	implements android.app.DatePickerDialog.OnDateSetListener
{

	BirthdayDateSetListener(FillPersonInfoActivity fillpersoninfoactivity)
	{
		activity = fillpersoninfoactivity;
	}

	@Override
	public final void onDateSet(DatePicker datepicker, int i, int j, int k)
	{
		// the month is zero-based, so it is padded while j + 1 has one digit
		String s;
		if (j < 9)
			s = (new StringBuilder("0")).append(j + 1).toString();
		else
			s = (new StringBuilder()).append(j + 1).toString();

		String s1;
		// The day is already one-based. For example, k = 5 gives "05" and k = 12 gives "12".
		if (k <= 9)
			s1 = (new StringBuilder("0")).append(k).toString();
		else
			s1 = (new StringBuilder()).append(k).toString();

		// The value is year-MM-DD. For example, j = 0 and k = 5 give year-01-05.
		activity.birthday = (new StringBuilder()).append(i).append("-").append(s).append("-").append(s1).toString();
		// The birthday is sent as setting item 2 once the field is updated.
		ItemSettingInfo itemsettinginfo = ItemSettingInfo.newBuilder().setItemNo(2).setItemValue(activity.birthday).build();
		ArrayList<ItemSettingInfo> arraylist = new ArrayList<ItemSettingInfo>();
		arraylist.add(itemsettinginfo);
		UserManager.getInstance().setItemSettings(arraylist);
	}

	final FillPersonInfoActivity activity;
}
