package com.telvivio.aoeququ.activity;

import android.text.TextUtils;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.protobuf.IMLogin.ItemSettingInfo;
import com.telvivio.aoeququ.task.AsyncUploadImageTask;

import java.util.ArrayList;

/**
 * Receives the upload result. An empty s is a failure; otherwise j picks whether s becomes the
 * remark or an extra image.
 */
final class UploadImageTaskCallback
	implements AsyncUploadImageTask.UploadListener
{

	UploadImageTaskCallback(FillPersonInfoActivity fillpersoninfoactivity)
	{
		activity = fillpersoninfoactivity;
	}

	@Override
	public final void onUploadFinished(String s, int i, int j)
	{
		if (TextUtils.isEmpty(s))
		{
			// A new upload starts only while i exceeds 1. Otherwise message 35 triggers the
			// failure toast.
			if (i - 1 > 0)
			{
				activity.uploadTask = new AsyncUploadImageTask(1, activity.bitmap, 5, activity.uploadListener, activity);
				activity.uploadTask.execute(new String[0]);
			} else
			{
				activity.handler.sendEmptyMessage(35);
			}
		} else if (j == 1)
		{
			((Users)activity.headItems.get(0)).setRemark(s);
			ItemSettingInfo itemsettinginfo3 = ItemSettingInfo.newBuilder().setItemNo(8).setItemValue(s).build();
			ArrayList<ItemSettingInfo> arraylist = new ArrayList<ItemSettingInfo>();
			arraylist.add(itemsettinginfo3);
			UserManager.getInstance().setItemSettings(arraylist);
		} else
		{
			activity.uploadPath = s;
			// The URL is inserted before the last head item, so that item stays at the end.
			activity.headItems.add(activity.headItems.size() - 1, activity.uploadPath);
			activity.updateAddItem();
			ContactCache.getInstance().getLoginUser().addId(activity.uploadPath);
			String s1 = "";
			
			// The ids are joined with "#". For example, ["a","b","c"] gives "a#b#c", and an empty
			// list sends "".
			if(!ContactCache.getInstance().getLoginUser().idList.isEmpty())
			{
				s1 = (String)ContactCache.getInstance().getLoginUser().idList.get(0);
				for (int k = 1; k < ContactCache.getInstance().getLoginUser().idList.size(); k++)
				{
					s1 = (new StringBuilder(String.valueOf(s1))).append("#").append((String)ContactCache.getInstance().getLoginUser().idList.get(k)).toString();
				}
			}
			// The whole joined list is sent as item 10, not only the new id.
			ItemSettingInfo itemsettinginfo = ItemSettingInfo.newBuilder().setItemNo(10).setItemValue(s1).build();
			ArrayList<ItemSettingInfo> itemlist = new ArrayList<ItemSettingInfo>();
			itemlist.add(itemsettinginfo);
			UserManager.getInstance().setItemSettings(itemlist);
			activity.firstShow = true;
		}
	}

	final FillPersonInfoActivity activity;
}
