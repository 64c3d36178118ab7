/*
 * Builds the about screen. It sets up a header with a back link and a title, hides the version
 * layout, and shows a version line made from a string resource plus the "version" meta-data value
 * from the application manifest. It attaches click listeners to the back view, the agreement view,
 * the change-IP view and button, and the icon. It shows the change-IP button only when PrefsHelper
 * reports test mode. Finally it starts an update check through the market SDK limited to Wi-Fi and
 * clears MainActivity.shouldCheckUpdate.
 */
package com.telvivio.aoeququ.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

public class AboutActivity extends BaseActivity {

	/**
	 * Time of the previous isFastDoubleClick call in epoch milliseconds; it is static, so every
	 * instance of this activity shares it.
	 */
	static long lastClickTime = 0L;

	private View header = null;
	private View backButton = null;
	private TextView backText = null;
	private TextView titleText = null;
	private TextView nextText = null;

	private TextView versionText = null;
	private TextView versionCodeText = null;
	private View protoView = null;
	private View versionLayout = null;

	private View changeIpClickView = null;
	Button changeIpButton = null;
	int easterEggCount = 5;
	int easterEggLimit = 2;
	/**
	 * Read from PrefsHelper in onCreate; it decides both whether changeIpButton is visible and
	 * which label updateChangeIpText applies.
	 */
	boolean testMode = false;

	private ImageView iconView = null;

	// true when called again within 500 ms of the previous call
	static boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		long interval = now - lastClickTime;
		// The time is stored before the check, so every call restarts the window: calls at 0, 400
		// and 800 ms return false, true, true.
		lastClickTime = now;
		return interval <= 500L;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.tt_activity_about);
		header = findViewById(R.id.tt_about_header);
		backText = (TextView) header
				.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backButton = header.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(new FinishClickListener(this));
		titleText = (TextView) header
				.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.about);
		nextText = (TextView) header.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);
		versionText = (TextView) findViewById(R.id.tt_about_version);
		versionText.setText(getString(R.string.version_new));
		versionCodeText = (TextView) findViewById(R.id.tt_about_version_code);
		// The channel comes from the application's meta-data under the key "version"; if the
		// package lookup throws, the exception is only printed and channel stays null.
		PackageManager pm = this.getPackageManager();
		String channel = null;
		try {
			ApplicationInfo ai = pm.getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			channel = bundle.get("version").toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Shows the version_code string, a dot, then the channel, after the fixed prefix; for
		// example, a version_code of "1.0" and meta-data 3 give "1.0.3".
		versionCodeText.setText("版本：" + getString(R.string.version_code) + "."
				+ channel);
		versionLayout = findViewById(R.id.tt_version_layout);
		versionLayout.setVisibility(View.GONE);
		protoView = findViewById(R.id.user_proto);
		protoView.setOnClickListener(new AboutServiceClickListener(this));
		changeIpClickView = findViewById(R.id.click_change_ip);
		changeIpButton = (Button) findViewById(R.id.change_ip_button);

		testMode = PrefsHelper.isTest(this);

		if (!testMode) {
			changeIpButton.setVisibility(View.GONE);
		} else {
			changeIpButton.setVisibility(View.VISIBLE);
		}

		changeIpClickView.setOnClickListener(new AboutClickListener(this));
		// Must run after testMode is read, because the label depends on it.
		updateChangeIpText();
		changeIpButton.setOnClickListener(new TestModeToggleListener(this));

		// Starts the SDK's update check, then restricts its checks to Wi-Fi.
		XiaomiUpdateAgent.update(this);
		XiaomiUpdateAgent.setCheckUpdateOnlyWifi(true);
		MainActivity.shouldCheckUpdate = false;

		iconView = (ImageView) findViewById(R.id.tt_about_icon);
		iconView.setOnClickListener(new AboutUploadLogClickListener(this));

	}

	/**
	 * Sets the button label from testMode: change_ip in test mode, change_ip_test otherwise; call
	 * it again whenever testMode changes so the label stays in step.
	 */
	final void updateChangeIpText() {
		if (testMode) {
			changeIpButton.setText(R.string.change_ip);
		} else {
			changeIpButton.setText(R.string.change_ip_test);
		}
	}

	@Override
	protected void initHandler() {

	}

	@Override
	public void onIMServiceConnected() {

	}

}
