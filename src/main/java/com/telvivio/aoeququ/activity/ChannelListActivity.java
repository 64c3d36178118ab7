/*
 * Shows the channel list in a pull-to-refresh list that can be pulled from either end. Once the IM
 * service connects, the rows come from the shared TweetCache. Each pull records the pull view and
 * an offset, then asks TweetManager for the channel list. The answer arrives as a broadcast that
 * onAction handles: a success with more data rebuilds the list from the cache, and any other
 * outcome shows a toast. Every answer then sends the handler a message with a scroll position, and
 * after a pull it also posts a runnable. The offset field links these steps, because the pulls set
 * it and both the rebuild and that message read it.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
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
import com.telvivio.aoeququ.activity.adapter.ChannelAdapter;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ChannelListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private View header = null;
	private View backView = null;
	private TextView backText = null;
	private TextView titleView = null;
	private TextView nextView = null;

	PullToRefreshListView listView = null;
	PullToRefreshBase<ListView> refreshView = null;

	/**
	 * refreshChannels replaces this reference with the list the cache returns rather than filling
	 * it, and onPullUpToRefresh reads its size.
	 */
	List<IMTweet.ChannelInfo> channels = new ArrayList<IMTweet.ChannelInfo>();
	private ChannelAdapter adapter = null;

	/**
	 * Row index to select after a rebuild: 0 after a pull down, or the channel count at pull time
	 * after a pull up (20 loaded rows gives 20).
	 */
	private int offset = 0;

	/**
	 * Rebuilds the list from the cache with a fresh adapter on every call, and reinstalls the
	 * click listener, the pull mode and this activity as the refresh listener.
	 */
	private void refreshChannels() {
		// Any progress dialog is closed first, so it does not stay on screen over the rebuilt
		// list.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		this.channels = TweetCache.getInstance().getChannels();

		listView.setVisibility(View.VISIBLE);
		adapter = new ChannelAdapter(this);
		adapter.setChannels(channels);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChannelListItemClickListener(this));
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);

		// Positions the list at row offset, so after a pull-up over 20 earlier rows it shows row
		// 20 instead of row 0.
		listView.getRefreshableView().setSelection(offset);

	}

	/**
	 * Created in initHandler; onAction posts and sends through it, so it must be set before a
	 * channel broadcast is handled.
	 */
	private Handler handler = null;

	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandler() {
		handler = new ChannelListHandler(this);
	}

	@Override
	public void onAction(String intentAction, Intent intent,
			BroadcastReceiver broadcastReceiver) {
		if ("com.telvivio.aoeququ.imlib.get.channel".equals(intentAction)) {
			// A missing result_code defaults to -1 and takes the same time-out branch as an
			// explicit -1.
			int resultCode = intent.getIntExtra("result_code", -1);
			if (resultCode == 0) {
				boolean noMore = intent.getBooleanExtra("tweet_no_more", false);
				// When the server reports no more channels, only the toast is shown and the list
				// is not rebuilt.
				if (noMore) {
					ToastUtil.showToast(this, "没有更多频道了！", Toast.LENGTH_SHORT);

				} else {
					refreshChannels();
				}
			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "获取频道" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				String resultString = intent.getStringExtra("result_string");
				if (TextUtils.isEmpty(resultString)) {
					ToastUtil.showToast(this, "获取失败", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(this, resultString, Toast.LENGTH_SHORT);
				}
			}

			// refreshView stays null until the first pull, so the runnable is only posted once a
			// pull has happened.
			if (refreshView != null) {
				handler.post(new ChannelListRefreshRunnable(this));
			}

			// ListView positions include header rows, so the header count is added: offset 20 with
			// one header gives 21.
			int pos = offset
					+ listView.getRefreshableView().getHeaderViewsCount();

			Message message = handler.obtainMessage();
			message.what = 2000;
			message.arg1 = pos;
			handler.sendMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tt_activity_channel);

		ArrayList<String> intentActionList = new ArrayList<String>();
		intentActionList.add("com.telvivio.aoeququ.imlib.get.channel");
		// Registers for the channel-list broadcast before the views are set up, so onAction
		// receives its answers.
		mServiceHelper.connect(this, intentActionList, -1, this);

		listView = (PullToRefreshListView) findViewById(R.id.tt_channel_view);
		Drawable loadingDrawable = getResources().getDrawable(
				R.drawable.pull_to_refresh_indicator);
		// Converts 29dp to pixels for the current screen density, then uses that value for the
		// loading drawable's bounds.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				29, getResources().getDisplayMetrics());

		// 得到refersh picture
		Rect rect = new Rect(0, px, 0, px);
		loadingDrawable.setBounds(rect);
		listView.getLoadingLayoutProxy().setLoadingDrawable(loadingDrawable);

		listView.getRefreshableView().setCacheColorHint(Color.WHITE);
		listView.getRefreshableView().setSelector(
				new ColorDrawable(Color.WHITE));

		// BOTH enables pull-down and pull-up, which map to onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);

		header = findViewById(R.id.tt_channel_header);
		backText = (TextView) header
				.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backView = header.findViewById(R.id.tt_register_header_back);
		backView.setOnClickListener(new ChannelListBackClickListener(this));
		titleView = (TextView) header
				.findViewById(R.id.tt_register_header_title);
		titleView.setText(R.string.more_channel);
		nextView = (TextView) header
				.findViewById(R.id.tt_register_header_next);
		nextView.setVisibility(View.GONE);

		// The handler is created only at the end of onCreate.
		initHandler();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Ends the service connection set up in onCreate.
		mServiceHelper.disconnect(this);
	}

	@Override
	public void onIMServiceConnected() {

		// The first fill reads the cache directly and makes no server request.
		refreshChannels();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.refreshView = refreshView;
		// A pull down restarts from the top, so the rebuild selects row 0.
		offset = 0;

		TweetManager.getInstance().getChannelList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.refreshView = refreshView;
		// The request itself carries no offset; the channel count recorded here only decides where
		// the list is positioned afterwards.
		offset = channels.size();

		TweetManager.getInstance().getChannelList();
	}

}
