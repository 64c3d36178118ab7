/*
 * Hosts the user info fragment declared in the layout, without a title bar, and hands it every key
 * press.
 */
package com.telvivio.aoeququ.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Window;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.fragment.UserInfoFragment;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends FragmentActivity {

	private FragmentManager fragmentManager;
	private UserInfoFragment userInfoFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tt_fragment_activity_userinfo);

		fragmentManager = getSupportFragmentManager();
		// The fragment is found by id in the layout that was just set; onKeyDown relies on it
		// being present.
		userInfoFragment = (UserInfoFragment) fragmentManager.findFragmentById(R.id.contactFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, not only Back, goes to the fragment. Its return value decides whether the
		// event is consumed, and super.onKeyDown is never called.
		return userInfoFragment.onBackKey(keyCode);
	}

}
