/*
 * Loads the page from the webview_url extra in a WebView under a header titled with the
 * webview_title extra. The WebView uses no cache and has DOM storage and databases enabled; its
 * back view closes the screen.
 */
package com.telvivio.aoeququ.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;

/**
 * 网页显示界面
 */
public class WebViewActivity extends BaseActivity {
	private View header = null;
	private View backView = null;
	private TextView backText = null;
	private TextView titleText = null;
	private TextView nextText = null;

	private WebView webView=null;
	
	private String pageTitle;
	private String pageUrl;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_webview);
		
		
		
		pageTitle = getIntent().getStringExtra("webview_title");
		pageUrl = getIntent().getStringExtra("webview_url");

		header = findViewById(R.id.tt_activity_webview_header);

		backText = (TextView) header
				.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backView = header.findViewById(R.id.tt_register_header_back);
		backView.setOnClickListener(new WebViewBackClickListener(this));
		titleText = (TextView) header.findViewById(R.id.tt_register_header_title);
		titleText.setText(pageTitle);
        nextText = (TextView) header.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);
		
		webView = (WebView)findViewById(R.id.tt_activity_webview);

    	// LOAD_NO_CACHE fetches the page from the network each time, and DOM storage and database
    	// support let the page use web storage.
    	webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    	webView.getSettings().setDomStorageEnabled(true);
    	webView.getSettings().setDatabaseEnabled(true);
    	webView.loadUrl(pageUrl);
    	webView.setWebViewClient(new WebViewUrlClient(this));
	}

	/**
	 * Nothing to do when the IM service connects; this page makes no IM requests.
	 */
	@Override
	public void onIMServiceConnected() {
	}

	/**
	 * No Handler is used on this screen.
	 */
	@Override
	protected void initHandler() {
		
	}

}
