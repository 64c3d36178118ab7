/*
 * Shows the current user's comment notifications in a pull-to-refresh list that fills in from
 * broadcasts sent by the IM service. Once the service connects, the first page is requested; a
 * pull down requests it again and a pull up asks for older entries, starting from the smallest
 * cached notification id. The refresh callbacks and onAction share two fields. isPullDown decides
 * whether a successful result rebuilds the list or appends to it. firstVisiblePosition is sent to
 * the handler after every result.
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
import com.telvivio.aoeququ.activity.adapter.CommentNotifyAdapter;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private View listHeader = null;
	private View backButton = null;
	private TextView backText = null;
	private TextView titleText = null;
	private TextView nextText = null;

	PullToRefreshListView listView = null;

	PullToRefreshBase<ListView> pullRefresh = null;

	/**
	 * Replaced by the cached list each time the list is rebuilt; the new adapter is given this
	 * same list.
	 */
	List<IMTweet.CommentNotifyMessage> comments = new ArrayList<IMTweet.CommentNotifyMessage>();

	/**
	 * Stays null until the first successful, non-empty load. While it is null, every successful
	 * result rebuilds the list instead of appending.
	 */
	private CommentNotifyAdapter adapter = null;

	private Handler handler;

	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandler() {
		handler = new CommentListHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_list);

		ArrayList<String> ntfNames = new ArrayList<String>();
		ntfNames.add("com.telvivio.aoeququ.imlib.get.about.me.comment");

		// Registers for the single comment-result action and passes this activity as the callback,
		// so onIMServiceConnected and onAction are invoked here.
		mServiceHelper.connect(this, ntfNames, -1, this);

		listView = (PullToRefreshListView) findViewById(R.id.tt_list_view);

		Drawable drawable = getResources().getDrawable(R.drawable.pull_to_refresh_indicator);
		// Converts 29 dp to pixels, truncating. For example, at a density of 2.0 this gives 58 px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29, getResources().getDisplayMetrics());
		drawable.setBounds(new Rect(0, padding, 0, padding));

		listView.getLoadingLayoutProxy().setLoadingDrawable(drawable);
		listView.getRefreshableView().setCacheColorHint(Color.WHITE);
		listView.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));

		listHeader = findViewById(R.id.tt_list_header);
		backText = (TextView) listHeader.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backButton = listHeader.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(new CommentListFinishListener(this));

		titleText = (TextView) listHeader.findViewById(R.id.tt_register_header_title);
		titleText.setText("评论");

		nextText = (TextView) listHeader.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);

		// onAction dereferences handler unconditionally, so it must be set before any comment
		// result is handled.
		initHandler();

		// The dialog cannot be cancelled and stays up until onAction receives the first result,
		// whatever that result is.
		mDialog = ProgressDialog.show(this, getString(R.string.getting), getString(R.string.wait));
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

		// Uses the same arguments as a pull down: start id 0 and true as the last flag, so the
		// first page is fetched.
		TweetManager.getInstance().getNewPraisedOrComments(0, 2, true);
	}

	/**
	 * Captured when a pull starts: 0 for a pull down, the current top row for a pull up. It is
	 * sent as arg1 after each result.
	 */
	private int firstVisiblePosition = 0;

	/**
	 * When true, the next successful result rebuilds the list from the cache. It is cleared only
	 * after a successful result.
	 */
	private boolean isPullDown = false;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		pullRefresh = refreshView;
		firstVisiblePosition = 0;

		isPullDown = true;

		TweetManager.getInstance().getNewPraisedOrComments(0, 2, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullRefresh = refreshView;
		firstVisiblePosition = listView.getRefreshableView().getFirstVisiblePosition();

		isPullDown = false;

		// Passes the smallest cached notification id with false as the last flag, so the request
		// continues after the oldest entry already shown.
		TweetManager.getInstance().getNewPraisedOrComments(TweetCache.getInstance().getMinCommentNotifyId(), 2, false);
	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {
		if ("com.telvivio.aoeququ.imlib.get.about.me.comment".equals(action)) {
			// Dismissed and nulled once, so later results skip this step.
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}

			// A missing result code defaults to -1 and is reported as a timeout.
			int resultCode = intent.getIntExtra("result_code", -1);
			if (resultCode == 0) {
				boolean isNoMore = intent.getBooleanExtra("tweet_no_more", false);
				if (isNoMore) {
					ToastUtil.showToast(this, "没有更多评论了！", Toast.LENGTH_SHORT);
				} else {
					// Appends only when a list already exists and the pull was upward. The first
					// load and every pull down rebuild the list from the cache instead.
					if (adapter!=null && !isPullDown) {
						adapter.addComments(TweetManager.getInstance().getCommentNotifyMessages());
					} else {
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}

						comments = TweetCache.getInstance().getCommentNotifies(); 
						// An empty or null cache hides the list. The refresh listener and BOTH
						// mode are set only in this branch, so pulling works only after a
						// non-empty load.
						if (comments != null && comments.size() != 0) {
							listView.setVisibility(View.VISIBLE);

							adapter = new CommentNotifyAdapter(this, comments);
							listView.setAdapter(adapter);

							listView.setOnItemClickListener(new CommentItemClickListener(this));
							listView.setMode(PullToRefreshBase.Mode.BOTH);
							listView.setOnRefreshListener(this);
							listView.getRefreshableView().setSelection(0);
						} else {
							listView.setVisibility(View.GONE);
						}
					}
				}
				// Not reached on failure. A failed pull down leaves the flag true, so the next
				// success still rebuilds the list.
				isPullDown = false;
			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "获取评论" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				String resultString = intent.getStringExtra("result_string");
				if (TextUtils.isEmpty(resultString)) {
					ToastUtil.showToast(this, "获取失败", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(this, resultString, Toast.LENGTH_SHORT);
				}
			}

			// pullRefresh is set only by the refresh callbacks, so the initial load posts no
			// completion task.
			if (pullRefresh != null) {
				handler.post(new RefreshCompleteTask(this));
			}

			// scroll back to the position held before the refresh
			int pos = firstVisiblePosition;
			// Sent after every result, failures included. On the initial load and after a pull
			// down the position is 0.
			Message msg = handler.obtainMessage();
			msg.what = 2000;
			msg.arg1 = pos;

			handler.sendMessage(msg);
		}
	}
}
