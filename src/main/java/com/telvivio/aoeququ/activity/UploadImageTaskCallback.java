/*
 * Runs after AsyncUploadImageTask finishes with one image. A failed upload is retried or reported
 * through message 35, and picType 1 sets the login user's remark and item 8. Any other picture is
 * added to headItems and to the login user's id list, and the whole list is then sent as item 10.
 */
package com.telvivio.aoeququ.activity;

import android.text.TextUtils;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.protobuf.IMLogin.ItemSettingInfo;
import com.telvivio.aoeququ.task.AsyncUploadImageTask;

import java.util.ArrayList;

/**
 * Receives the upload result. An empty url is a failure; otherwise picType picks whether url
 * becomes the remark or an extra image.
 */
final class UploadImageTaskCallback
	implements AsyncUploadImageTask.UploadListener
{

	UploadImageTaskCallback(FillPersonInfoActivity fillpersoninfoactivity)
	{
		activity = fillpersoninfoactivity;
	}

	@Override
	public final void onUploadFinished(String url, int triesLeft, int picType)
	{
		if (TextUtils.isEmpty(url))
		{
			// A new upload starts only while triesLeft exceeds 1. Otherwise message 35 triggers the
			// failure toast.
			if (triesLeft - 1 > 0)
			{
				// The retry reuses the activity's bitmap and uploadListener and stores the new
				// task in uploadTask, so UploadCancelKeyListener can cancel it.
				activity.uploadTask = new AsyncUploadImageTask(1, activity.bitmap, 5, activity.uploadListener, activity);
				activity.uploadTask.execute(new String[0]);
			} else
			{
				activity.handler.sendEmptyMessage(35);
			}
		} else if (picType == 1)
		{
			((Users)activity.headItems.get(0)).setRemark(url);
			ItemSettingInfo itemsettinginfo = ItemSettingInfo.newBuilder().setItemNo(8).setItemValue(url).build();
			ArrayList<ItemSettingInfo> arraylist = new ArrayList<ItemSettingInfo>();
			arraylist.add(itemsettinginfo);
			UserManager.getInstance().setItemSettings(arraylist);
		} else
		{
			activity.uploadPath = url;
			// Inserting at size minus one keeps the last element last. With three items, the url
			// goes to index 2.
			activity.headItems.add(activity.headItems.size() - 1, activity.uploadPath);
			activity.updateAddItem();
			ContactCache.getInstance().getLoginUser().addId(activity.uploadPath);
			String ids = "";
			
			if(!ContactCache.getInstance().getLoginUser().idList.isEmpty())
			{
				// The ids are joined with #, so a, b and c become a#b#c. An empty list sends an
				// empty string.
				ids = (String)ContactCache.getInstance().getLoginUser().idList.get(0);
				for (int i = 1; i < ContactCache.getInstance().getLoginUser().idList.size(); i++)
				{
					ids = (new StringBuilder(String.valueOf(ids))).append("#").append((String)ContactCache.getInstance().getLoginUser().idList.get(i)).toString();
				}
			}
			ItemSettingInfo itemsettinginfo = ItemSettingInfo.newBuilder().setItemNo(10).setItemValue(ids).build();
			ArrayList<ItemSettingInfo> itemlist = new ArrayList<ItemSettingInfo>();
			itemlist.add(itemsettinginfo);
			UserManager.getInstance().setItemSettings(itemlist);
			activity.firstShow = true;
		}
	}

	final FillPersonInfoActivity activity;
}
