/*
 * Shows the user agreement screen under a header without a title bar. The back text and next label
 * are hidden, and the back image closes the screen.
 */
package com.telvivio.aoeququ.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;

public class UserSerivice  extends Activity {
	private View header = null;
	private TextView backText = null;
	private ImageView backImage = null;
	private TextView titleText = null;
	private TextView nextText = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_serivice);

		header = findViewById(R.id.tt_about_user_header);

		// With the back text hidden, the image is the header's only back control.
		backText = (TextView) header
				.findViewById(R.id.tt_register_header_back_text);
		backText.setVisibility(View.GONE);
		backImage = (ImageView) header
				.findViewById(R.id.tt_register_header_back_image);
		backImage.setOnClickListener(new UserServiceBackClickListener(this));
		titleText = (TextView) header.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.user_proto);
        nextText = (TextView) header.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);
		

	}

}
