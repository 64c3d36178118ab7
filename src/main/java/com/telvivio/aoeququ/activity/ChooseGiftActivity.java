/*
 * Lets the user pick a gift to send to the user given by the "user_id" extra, showing the login
 * user's balance above a grid of gifts from GiftCache. bindGiftList runs on every resume. When the
 * cache has no gifts it asks TweetManager for them, and a successful get.all.gift.list broadcast
 * binds the grid again. Taps on the grid go to ChooseGiftItemClickListener. A successful send.gift
 * result reports the cost and closes the screen.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMPrize;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ChooseGiftActivity extends BaseActivity {

	private View headerView = null;
	private View backButton = null;
	private TextView backText = null;
	private TextView titleText = null;
	private TextView nextText = null;
	private TextView coinText = null;
	private GridView giftGrid = null;
	com.telvivio.aoeququ.activity.adapter.GiftListAdapter2 giftAdapter = null;
	Handler handler;
	int userId;

	private void bindGiftList() {
		coinText = (TextView) findViewById(R.id.tt_activity_choose_gift_coin);
		giftGrid = (GridView) findViewById(R.id.tt_activity_choose_gift_list);
		// The balance shown is the login user's praise count, taken again on each bind.
		int count = ContactCache.getInstance().getLoginUser().getPraiseCount();
		coinText.setText(getString(R.string.my_balance) + count);
		List<IMPrize.GiftsInfo> giftInfos = GiftCache.getInstance().getGiftList();
		// A null or empty list starts a fetch and leaves the grid's current adapter in place.
		if (giftInfos != null && !giftInfos.isEmpty()) {
			giftAdapter = new com.telvivio.aoeququ.activity.adapter.GiftListAdapter2(this,
					giftInfos);
			giftGrid.setAdapter(giftAdapter);
		} else {
			TweetManager.getInstance().getAllGifts();
		}
		
		// The click listener is set on both paths, even when the grid has no adapter yet.
		giftGrid.setOnItemClickListener(new ChooseGiftItemClickListener(this));
	}

	@Override
	protected void initHandler() {
		handler = new ChooseGiftHandler(this);
	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver r) {
		// A failed gift-list fetch is ignored, so the grid stays empty until the next resume or
		// broadcast.
		if ("com.telvivio.aoeququ.imlib.get.all.gift.list".equals(action)) {
			int resultCode = intent.getIntExtra("result_code",
					-1);
			if (resultCode == 0) {
				bindGiftList();
			}
		} else if ("com.telvivio.aoeququ.imlib.send.gift".equals(action)) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			int resultCode = intent.getIntExtra("result_code",
					-1);
			if (resultCode == 0) {
				// The cost comes from the "gift_prize" extra and is shown as 0 when the extra is
				// missing.
				ToastUtil.showToast(this, String.format("赠送礼物成功，花费%d金币",
						intent.getIntExtra("gift_prize", 0)), Toast.LENGTH_SHORT);
				finish();
			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "赠送礼物" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				String resultString = intent
						.getStringExtra("result_string");
				ToastUtil.showToast(this, resultString, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_choose_gift);
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add("com.telvivio.aoeququ.imlib.get.all.gift.list");
		actionList.add("com.telvivio.aoeququ.imlib.send.gift");
		// Subscribes to the two results handled in onAction.
		mServiceHelper.connect(this, actionList, -1,
				this);
		userId = getIntent().getIntExtra("user_id", 0);
		initHandler();
		headerView = findViewById(R.id.tt_activity_choose_gift_header);
		backText = (TextView) headerView
				.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backButton = headerView.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(new FinishOnClickListener(this));
		titleText = (TextView) headerView
				.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.send_gift);
		nextText = (TextView) headerView
				.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);
	}

	@Override
	public void onIMServiceConnected() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindGiftList();
	}

}
