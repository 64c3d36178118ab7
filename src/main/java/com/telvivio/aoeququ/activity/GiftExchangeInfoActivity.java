/*
 * Shows gift-exchange records in two pull-to-refresh lists, received and sent, and two tab buttons
 * switch between them. onCreate fills both lists from GiftCache, opens a progress dialog that
 * cannot be cancelled, and registers for one gift-list broadcast. Each onResume asks TweetManager
 * for both record types. onAction then matches each reply to a list by operation_type (1 received,
 * 2 sent). It either replaces the list with the cached data or appends the next cached page, and
 * it finishes any pull refresh in progress by posting to the handler.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.GiftAdapter;
import com.telvivio.aoeququ.activity.adapter.GiftListAdapter;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMPrize;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class GiftExchangeInfoActivity extends BaseActivity implements View.OnClickListener{

	private View headerView = null;
	private View backButton = null;
	private TextView backText = null;
	private TextView titleText = null;

	private TextView nextText = null;
	/**
	 * Sent-gift list; it is visible only when tab 1 is selected.
	 */
	PullToRefreshListView sendList = null;
	private View titleView = null;
	
	@Override
	protected void initHandler() {
		// onCreate calls this twice, so the handler used later is the second instance.
		handler =new GiftExchangeHandler(this);
	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {
		// The literal is compared first, so a null action gives false instead of throwing.
		if ("com.telvivio.telvivio.imlib.get.user.gift.list".equals(action)) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			int result_code = intent.getIntExtra("result_code", -1);
			// This local hides the field of the same name; a missing extra gives 0, which matches
			// neither branch, so only the error toast and refresh completion can run.
			int operationType = intent.getIntExtra("operation_type", 0);
			if (result_code == 0) {
				if (operationType == 1) {
					// While firstLoad is true, the list is rebuilt from the full cache and
					// scrolled to the top; otherwise the next cached page is appended and the view
					// is scrolled by its own height.
					if (firstLoad) {
						recieveGifts.clear();
						recieveGifts.addAll(GiftCache.getInstance().getReceivedGifts());
						recieveAdapter.notifyDataSetChanged();
						recieveList.getRefreshableView().setSelection(0);
					}else {
						recieveAdapter.addGifts(GiftCache.getInstance().getMoreReceivedGifts());
						ToastUtil.scrollListView(recieveList.getRefreshableView(), GiftExchangeInfoActivity.this, recieveList.getRefreshableView().getHeight());
					}
				}else if (operationType == 2) {
					if (firstLoad) {
						sendGifts.clear();
						sendGifts.addAll(GiftCache.getInstance().getSentGifts());
						sendAdapter.notifyDataSetChanged();
						sendList.getRefreshableView().setSelection(0);
					}else {
						sendAdapter.addGifts(GiftCache.getInstance().getMoreSentGifts());
						ToastUtil.scrollListView(sendList.getRefreshableView(), GiftExchangeInfoActivity.this, sendList.getRefreshableView().getHeight());
					}
				}
			}else if (result_code == -1) {
				ToastUtil.showToast(GiftExchangeInfoActivity.this, "获取用户礼物列表"+ getString(R.string.time_out), Toast.LENGTH_SHORT);
			}else {
				ToastUtil.showToast(GiftExchangeInfoActivity.this, intent.getStringExtra("result_string"), Toast.LENGTH_SHORT);
			}
			// Refresh completion is posted only while listRefresher is non-null; otherwise no
			// refresh indicator is touched.
			if (listRefresher != null) {
				handler.post(new GiftExchangeRefreshCompleteRunnable(this));
			}
		}
	}
	
	/**
	 * Index 0 selects received and 1 selects sent; any other value leaves both tabs as they are.
	 */
	private void selectTab(int index) {
		if (index == 0) {
			recieveButton.setBackgroundResource(R.drawable.tt_top_left_press);
			recieveButton.setTextColor(getResources().getColor(R.color.green_c1));
			sendButton.setBackgroundResource(R.drawable.tt_top_right_normal);
			sendButton.setTextColor(getResources().getColor(R.color.gray_c6));
			recieveList.setVisibility(View.VISIBLE);
			sendList.setVisibility(View.GONE);
		}else if(index == 1) {
			recieveButton.setBackgroundResource(R.drawable.tt_top_left_normal);
			recieveButton.setTextColor(getResources().getColor(R.color.gray_c6));
			sendButton.setBackgroundResource(R.drawable.tt_top_right_press);
			sendButton.setTextColor(getResources().getColor(R.color.green_c1));
			recieveList.setVisibility(View.GONE);
			sendList.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tt_register_header_back) {
			finish();
		}else if (v.getId() == R.id.tt_exchange_gift_recieve) {
			selectTab(0);
		}else if (v.getId() == R.id.tt_exchange_gift_send) {
			selectTab(1);
		}
		
	}
	
	/**
	 * Set true in onCreate; onAction reads it to choose between replacing and appending.
	 */
	boolean firstLoad = false;

	/**
	 * Taken from the intent with a default of 1; a value of 1 hides titleView and uses the
	 * received-gift title, and any other value shows titleView with the my-gift title.
	 */
	private int operationType = 1;
	private boolean isMine = false;
	/**
	 * Checked in onAction before refresh completion is posted; nothing in this class assigns it.
	 */
	PullToRefreshBase<ListView> listRefresher =null;
	int userId;
	private GiftListAdapter recieveAdapter = null;
	GiftAdapter sendAdapter = null;
	private Handler handler;
	private PullToRefreshListView recieveList =null;
	private Button recieveButton = null;
	private Button sendButton = null;
	
	/**
	 * onAction refills these lists in place with clear and addAll, then calls notifyDataSetChanged
	 * on the matching adapter.
	 */
	private List<IMPrize.GiftExchangeInfo> recieveGifts = new ArrayList<IMPrize.GiftExchangeInfo>();
	private List<IMPrize.GiftExchangeInfo> sendGifts = new ArrayList<IMPrize.GiftExchangeInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_exchange_gift);
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add("com.telvivio.telvivio.imlib.get.user.gift.list");
		
		// Creates the handler before connecting, so onAction can post to it as soon as broadcasts
		// arrive.
		initHandler();
		
		mServiceHelper.connect(this, actionList, -1, this);
		
		recieveList = (PullToRefreshListView) findViewById(R.id.tt_list_recieve);
		sendList = (PullToRefreshListView) findViewById(R.id.tt_list_send);
		
		Drawable drawable = getResources().getDrawable(R.drawable.pull_to_refresh_indicator);
		// Converts 29dp to pixels: at density 2.0 this gives 58.0, which the cast turns into 58.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29, GiftExchangeInfoActivity.this.getResources().getDisplayMetrics());
		Rect rect = new Rect(0, padding, 0, padding);
		drawable.setBounds(rect);
		
		// Both lists get the same Drawable instance with the same bounds.
		recieveList.getLoadingLayoutProxy().setLoadingDrawable(drawable);
		recieveList.getRefreshableView().setCacheColorHint(Color.WHITE);
		recieveList.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));
		// BOTH allows a pull from the top and from the bottom, and one listener handles both.
		recieveList.setMode(PullToRefreshBase.Mode.BOTH);
		recieveList.setOnRefreshListener(new GiftExchangeListRefreshListener(this));
		
		sendList.getLoadingLayoutProxy().setLoadingDrawable(drawable);
		sendList.getRefreshableView().setCacheColorHint(Color.WHITE);
		sendList.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));
		sendList.setMode(PullToRefreshBase.Mode.BOTH);
		sendList.setOnRefreshListener(new GiftExchangeSecondListRefreshListener(this));
			
		recieveButton = (Button) findViewById(R.id.tt_exchange_gift_recieve);
		recieveButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.tt_exchange_gift_send);
		sendButton.setOnClickListener(this);
		titleView = findViewById(R.id.tt_exchange_gift_title);
			
		// If no user_id extra is present, the logged-in user's id from ContactCache is used.
		userId = getIntent().getIntExtra("user_id", ContactCache.getInstance().getLoginUserId());
		operationType = getIntent().getIntExtra("operation_type", 1);
		isMine = getIntent().getBooleanExtra("is_mine", false);
		
		headerView = findViewById(R.id.tt_list_header);
		backText = (TextView) headerView.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backButton = headerView.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) headerView.findViewById(R.id.tt_register_header_title);
		if(operationType == 1){
			titleText.setText(getString(R.string.recieve_gift));
		}else{
			titleText.setText(getString(R.string.my_gift));
		}
		nextText = (TextView) headerView.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);
		
		initHandler();
			
		// Set before the first broadcast can arrive, so the first reply replaces the list instead
		// of appending to it.
		firstLoad = true;
		recieveGifts.clear();
		recieveGifts.addAll(GiftCache.getInstance().getReceivedGifts());
			
		recieveAdapter = new GiftListAdapter(this, isMine);
		recieveAdapter.setGifts(recieveGifts);
		recieveList.setAdapter(recieveAdapter);
	    recieveList.setOnItemClickListener(new GiftExchangeItemClickListener(this));
	    	
	    sendGifts.clear();
		sendGifts.addAll(GiftCache.getInstance().getSentGifts());
		sendAdapter = new GiftAdapter(GiftExchangeInfoActivity.this);
		sendAdapter.setGifts(sendGifts);
		sendList.setAdapter(sendAdapter);
		sendList.setOnItemClickListener(new GiftExchangeUserClickListener(this));
	    
	    // Always opens on the received tab, whatever the operationType.
	    selectTab(0);
	    if (operationType == 1) {
	    	titleView.setVisibility(View.GONE);
		}else {
			titleView.setVisibility(View.VISIBLE);
		}
		// The first gift-list broadcast dismisses this, whatever its result.
		mDialog =ProgressDialog.show(GiftExchangeInfoActivity.this, getString(R.string.getting), getString(R.string.wait));
		mDialog.setCancelable(false);
		mDialog.setOnKeyListener(onKeyListener);
	}

	@Override
	public void onIMServiceConnected() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requests both types on every resume, so two broadcasts are expected; onAction tells them
		// apart by operation_type.
		TweetManager.getInstance().getUserGifts(userId, 1, 0, true);
		TweetManager.getInstance().getUserGifts(userId, 2, 0, true);
	}

}
