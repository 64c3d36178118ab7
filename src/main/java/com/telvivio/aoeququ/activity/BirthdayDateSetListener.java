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
	public final void onDateSet(DatePicker datepicker, int year, int month, int day)
	{
		// the month is zero-based, so it is padded while month + 1 has one digit
		String monthText;
		if (month < 9)
			monthText = (new StringBuilder("0")).append(month + 1).toString();
		else
			monthText = (new StringBuilder()).append(month + 1).toString();

		String dayText;
		// The day is already one-based. For example, day = 5 gives "05" and day = 12 gives "12".
		if (day <= 9)
			dayText = (new StringBuilder("0")).append(day).toString();
		else
			dayText = (new StringBuilder()).append(day).toString();

		// The value is year-MM-DD. For example, month = 0 and day = 5 give year-01-05.
		activity.birthday = (new StringBuilder()).append(year).append("-").append(monthText).append("-").append(dayText).toString();
		// The birthday is sent as setting item 2 once the field is updated.
		ItemSettingInfo itemsettinginfo = ItemSettingInfo.newBuilder().setItemNo(2).setItemValue(activity.birthday).build();
		ArrayList<ItemSettingInfo> arraylist = new ArrayList<ItemSettingInfo>();
		arraylist.add(itemsettinginfo);
		UserManager.getInstance().setItemSettings(arraylist);
	}

	final FillPersonInfoActivity activity;
}
