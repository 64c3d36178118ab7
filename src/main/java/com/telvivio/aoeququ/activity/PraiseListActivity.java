/*
 * Shows a pull-to-refresh list of praise notifications fetched through TweetManager. The first
 * page is requested once the IM service connects; pulling down asks for it again with refreshing
 * set, and pulling up asks for older entries starting from the cache's minimum praised time.
 * onAction handles the result broadcast: on a first load or a refresh it rebuilds the adapter from
 * TweetCache, otherwise it appends the newly fetched messages. It then finishes the refresh
 * animation and posts scroll message 2000 carrying scrollPosition. The progress dialog shown in
 * onCreate is dismissed when the first result arrives.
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
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.PraisedNotifyAdapter;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PraiseListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private View headerView = null;
	private View backButton = null;
	private TextView backText = null;
	private TextView titleText = null;
	private TextView nextText = null;
	private Handler mHandler;
	PullToRefreshListView listView = null;
	/**
	 * Set by either pull callback; while it is non-null each result also posts the
	 * refresh-complete runnable.
	 */
	PullToRefreshBase<ListView> refreshTarget = null;

	List<IMTweet.PraisedNotifyMessage> praiseList = new ArrayList<IMTweet.PraisedNotifyMessage>();
	private PraisedNotifyAdapter adapter = null;
	/**
	 * 0 after a pull-down and the first visible row after a pull-up; sent as arg1 of message 2000.
	 */
	private int scrollPosition = 0;
	/**
	 * True only after a pull-down; it chooses between rebuilding the adapter and appending to it.
	 */
	private boolean refreshing = false;

	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandler() {
		mHandler = new PraiseListScrollHandler(this);
	}

	@Override
	public void onAction(String action, Intent intent,
			BroadcastReceiver broadcastReceiver) {
		if ("com.telvivio.aoeququ.imlib.get.about.me.comment".equals(action)) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}

			// A missing extra reads as -1 and is reported as a timeout.
			int resultCode = intent.getIntExtra("result_code", -1);

			if (resultCode == 0) {
				boolean noMore = intent.getBooleanExtra("tweet_no_more", false);
				if (noMore) {
					ToastUtil.showToast(this, "没有更多点赞了！", Toast.LENGTH_SHORT);
				} else {
					// Rebuilds when no adapter exists yet or a pull-down is in progress; a pull-up
					// with an adapter appends instead.
					if (adapter == null || refreshing) {
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						praiseList = TweetCache.getInstance()
								.getPraiseNotifies();
						// An empty cache hides the list, and because the refresh listener and both
						// pull modes are only set in the other branch, an empty first load leaves
						// the list without them.
						if (praiseList == null || praiseList.size() == 0) {
							listView.setVisibility(View.GONE);
						} else {

							listView.setVisibility(View.VISIBLE);
							adapter = new PraisedNotifyAdapter(this, praiseList);
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(new PraiseListItemClickListener(this));
							// BOTH enables pull-down refresh and pull-up loading.
							listView.setMode(PullToRefreshBase.Mode.BOTH);
							listView.setOnRefreshListener(this);
							listView.getRefreshableView().setSelection(0);
						}
					} else {
						// Appends the messages held by TweetManager rather than reading the cache
						// again.
						adapter.addPraises(TweetManager.getInstance()
								.getPraisedNotifyMessages());
					}
				}
				// Cleared only on success, so after a failed pull-down the next result still
				// rebuilds the adapter.
				refreshing = false;
			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "获取点赞列表" + getString(R.string.time_out),
						Toast.LENGTH_SHORT);
			} else {
				String result = intent.getStringExtra("result_string");
				if (TextUtils.isEmpty(result)) {
					ToastUtil.showToast(this, "获取失败", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(this, result, Toast.LENGTH_SHORT);

				}
			}

			if (refreshTarget != null) {
				// Posted rather than called directly, so the refresh completes through the
				// handler's queue.
				mHandler.post(new PraiseListRefreshCompleteRunnable(this));
			}

			// This runs on every result, including failures. Example: scrollPosition 12
			// gives selection 12, sent as message 2000.
			int selection = scrollPosition;
			Message scrollCmd = mHandler.obtainMessage();
			scrollCmd.what = 2000;
			scrollCmd.arg1 = selection;
			mHandler.sendMessage(scrollCmd);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tt_activity_list);

		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add("com.telvivio.aoeququ.imlib.get.about.me.comment");
		mServiceHelper.connect(this, actionList, -1, this);

		listView = (PullToRefreshListView) findViewById(R.id.tt_list_view);
		Drawable drawable = getResources().getDrawable(
				R.drawable.pull_to_refresh_indicator);
		// Converts 29 dp to pixels and truncates; at density 2.0 this gives 58.
		int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				29, getResources().getDisplayMetrics());
		// Left and right are 0, and top and bottom are the same value.
		drawable.setBounds(new Rect(0, top, 0, top));
		listView.getLoadingLayoutProxy().setLoadingDrawable(drawable);

		// White cache hint and selector keep rows white while scrolling and when pressed.
		listView.getRefreshableView().setCacheColorHint(Color.WHITE);
		listView.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));

		headerView = findViewById(R.id.tt_list_header);
		backText = (TextView) headerView
				.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backButton = headerView.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(new PraiseListCloseListener(this));

		titleText = (TextView) headerView
				.findViewById(R.id.tt_register_header_title);
		titleText.setText("点赞");
		nextText = (TextView) headerView
				.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);

		initHandler();

		mDialog = ProgressDialog.show(this, getString(R.string.getting),
				getString(R.string.wait));
		// The dialog cannot be cancelled, and key events go to the shared onKeyListener.
		mDialog.setCancelable(false);
        mDialog.setOnKeyListener(onKeyListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mServiceHelper.disconnect(this);
	}

	@Override
	public void onIMServiceConnected() {
		// Uses the same arguments as a pull-down, so the first load and a refresh request the same
		// data.
		TweetManager.getInstance().getNewPraisedOrComments(0, 1, true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshTarget = refreshView;
		scrollPosition = 0;
		refreshing = true;
		TweetManager.getInstance().getNewPraisedOrComments(0, 1, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshTarget = refreshView;
		scrollPosition = listView.getRefreshableView()
				.getFirstVisiblePosition();
		refreshing = false;
		// Passes the oldest cached praised time with false, unlike the true used for the first
		// page.
		TweetManager.getInstance().getNewPraisedOrComments(
				TweetCache.getInstance().getMinPraisedTime(), 1, false);
	}
}
