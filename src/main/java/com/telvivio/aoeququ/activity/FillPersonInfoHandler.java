/*
 * Runs the activity's reactions to three message codes on the handler's thread. Code 35 shows an
 * upload failure toast and closes any progress dialog, while 3005 and 3006 reset the city or
 * district wheel to its first item.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class FillPersonInfoHandler extends Handler
{

	FillPersonInfoHandler(FillPersonInfoActivity fillpersoninfoactivity)
	{
		activity = fillpersoninfoactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if (message.what == 35)
		{
			ToastUtil.showToast(activity, "上传图片失败", Toast.LENGTH_SHORT);
			if (activity.mDialog != null)
			{
				activity.mDialog.dismiss();
				activity.mDialog = null;
			}
		} else if(message.what == 3005){
			activity.refreshCityWheel(0);
		}else if(message.what == 3006){
			activity.refreshDistrictWheel(0);
		}
	}

	final FillPersonInfoActivity activity;
}
