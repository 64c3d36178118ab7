/*
 * Handles a tap in the avatar options list opened from FillInfoItemClickListener, using that
 * listener's activity as the context for both launches. Choice 0 opens the login user's pictures
 * in PicListShowActivity, and choice 1 opens PhotoSelectorActivity to pick a single new head
 * image.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;

import java.util.ArrayList;

final class AvatarOptionClickListener implements android.widget.AdapterView.OnItemClickListener
{

	AvatarOptionClickListener(FillInfoItemClickListener headitemclicklistener)
	{
		activity = headitemclicklistener;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
	{
		switch (position) {
		default:
			break;
		case 0:
			Users users = ContactCache.getInstance().getLoginUser();
			ArrayList<String> arraylist = new ArrayList<String>();
			// The remark goes first, so position 0 in the viewer shows that image. Every entry of
			// idList follows it in order.
			arraylist.add(users.getRemark());
			for (int j = 0; j < users.idList.size(); j++)
				arraylist.add(users.idList.get(j));

			Intent intent = new Intent(activity.activity, PicListShowActivity.class);
			intent.putStringArrayListExtra("pic_md5s", arraylist);
			intent.putExtra("position", 0);
			intent.putExtra("pic_type", 2);
			intent.putExtra("detail_image_type", 1);
			intent.putExtra("user_id", users.getUserId());
			activity.activity.startActivity(intent);
			activity.activity.overridePendingTransition(R.anim.zoom_enter, 0);
			break;

		case 1:
			Intent pickerIntent = new Intent(activity.activity, PhotoSelectorActivity.class);
			pickerIntent.putExtra("phone_cnt", 1);
			pickerIntent.putExtra("is_head", true);
			// The picked photo comes back to the activity's result handling under request code 7.
			// Positions other than 0 and 1 fall to default and do nothing.
			activity.activity.startActivityForResult(pickerIntent, 7);
			break;
		}
	}

	final FillInfoItemClickListener activity;
}
