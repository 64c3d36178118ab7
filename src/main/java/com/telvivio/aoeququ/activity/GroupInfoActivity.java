/*
 * Hosts the GroupInfoFragment declared in the layout, with no window title. Every key press goes
 * to the fragment's onBackKey, and its return value decides whether the event is consumed. The
 * lookup in onCreate must find the fragment before the first key event.
 */
package com.telvivio.aoeququ.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Window;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.fragment.GroupInfoFragment;

public class GroupInfoActivity extends FragmentActivity {

	private GroupInfoFragment groupFragment;
	private FragmentManager fragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tt_fragment_activity_groupinfo);
		fragmentManager = getSupportFragmentManager();
		groupFragment = (GroupInfoFragment) fragmentManager.findFragmentById(R.id.groupFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Covers all key codes, not only back, and skips the superclass handling.
		return groupFragment.onBackKey(keyCode);
	}
}
