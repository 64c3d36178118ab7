/*
 * Shows the static bid rule page. It inflates its layout, labels the shared header with a back
 * text and the biding_info_title title, hides the header's next action, and sends back clicks to
 * BidRuleCloseListener. initHandler and onIMServiceConnected do nothing here.
 */
package com.telvivio.aoeququ.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;

public class BidRuleActivity extends BaseActivity {
	
	private View header = null;
	private View backButton = null;
	private TextView backText = null;
	private TextView titleText = null;
	private TextView nextText = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.tt_activity_bid_tweet_rule);
		header = findViewById(R.id.tt_bid_rule_header);
		backText = (TextView) header
				.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backButton = header.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(new BidRuleCloseListener(this));
		titleText = (TextView) header
				.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.biding_info_title);
		nextText = (TextView) header.findViewById(R.id.tt_register_header_next);
		// The header ids are the same register-header ids other screens use, so the unused next
		// action is hidden.
		nextText.setVisibility(View.GONE);
		
		
	}
	
	@Override
	protected void initHandler() {
		
	}

	@Override
	public void onIMServiceConnected() {
		
	}
	

}
