/*
 * Sets up a start screen whose two buttons each get their own click listener built around this
 * activity. The inherited service helper is connected in onCreate with an empty event-id list,
 * with this activity as its listener, and disconnected in onDestroy. The connected callback does
 * nothing here.
 */
package com.telvivio.aoeququ.activity;

import android.os.Bundle;
import android.widget.Button;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;

import java.util.ArrayList;

public class FirstPageActivity extends BaseActivity {
	private Button firstButton;
	private Button secondButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_page);
		ArrayList allEventIds = new ArrayList();
		mServiceHelper.connect(this, allEventIds, -1, this);
		firstButton = (Button) findViewById(R.id.first_btn);
		secondButton = (Button) findViewById(R.id.second_btn);
		firstButton.setOnClickListener(new FirstPageFirstClickListener(this));
		secondButton.setOnClickListener(new FirstPageSecondClickListener(this));
	}

	@Override
	protected void initHandler() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mServiceHelper.disconnect(this);
	}

	@Override
	public void onIMServiceConnected() {
	}
	
}
