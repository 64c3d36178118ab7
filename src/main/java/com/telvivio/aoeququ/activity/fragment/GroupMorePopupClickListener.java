/*
 * Builds a fresh AddFriendPopupWindow on each click, with a leave-group entry, a report entry and
 * the fragment's handler. It stores the popup on the fragment and shows it just below the status
 * bar plus a 48dp title bar, pinned to the top-right.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.AddFriendPopupWindow;
import com.telvivio.aoeququ.util.CommonUtils;

final class GroupMorePopupClickListener implements View.OnClickListener
{
	final GroupInfoFragment fragment;

	GroupMorePopupClickListener(GroupInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		this.fragment.popupWindow2 = new AddFriendPopupWindow(this.fragment.getActivity(), this.fragment.isJoined,
				R.drawable.tt_leave_group, "退出该老乡群", R.drawable.tt_report, this.fragment.getResources()
						.getString(R.string.report), false, this.fragment.handler);
		Rect rect = new Rect();
		// The visible display frame's top edge gives the status bar height in pixels.
		this.fragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		int titleBarHeight = CommonUtils.dpToPx(48.0f, this.fragment.getActivity());
		// Vertical offset example: if rect.top is 50 and dpToPx returns 96, the popup's top sits
		// at 50 + 96 + 1 = 147 pixels.
		int mo = titleBarHeight + statusBarHeight;
		// The popup is placed 20px from the right edge.
		this.fragment.popupWindow2.showAtLocation(this.fragment.rightButton, Gravity.RIGHT | Gravity.TOP, 20, mo + 1);
	}
}
