/*
 * Lists server notices from MessageCache. The list adapter is created when the IM service
 * connects. Two contact broadcasts both lead to handleNotice, which ignores any intent whose
 * session_id is not 8888. For a matching intent it reloads the cached messages into the adapter
 * and posts a refresh runnable to the activity's handler.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.MessageAdapter2;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ServerNoticeActivity extends BaseActivity {
	private Handler handler;
	private ListView listView = null;
	private List<Messages> messages = new ArrayList<Messages>();
	MessageAdapter2 adapter = null;

	private void handleNotice(Intent intent) {
		int sessionId = intent.getIntExtra("session_id", 0);
		// A missing session_id defaults to 0 and is ignored like any other id.
		if (sessionId != 8888) {
			Logger2.debug("ServerNoticeActivity#message is not server message");
			return;
		}
		messages = MessageCache.getInstance().getCachedMessages();
		// Uses the adapter created in onIMServiceConnected, so it depends on that callback having
		// run first.
		adapter.setMessages(messages);
		// The refresh runs later as a posted runnable on the handler, not inside this broadcast
		// callback.
		handler.post(new ServerNoticeRefreshRunnable(this));
	}

	@Override
	protected void initHandler() {
		handler = new ServerNoticeHandler(this);
	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver clazz) {
		if (action.equals("com.telvivio.aoeququ.imlib.action.get.contact.group")) {
			handleNotice(intent);
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.get.contact.user")) {
			handleNotice(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> actions = new ArrayList<String>();
		actions.add("com.telvivio.aoeququ.imlib.action.get.contact.group");
		actions.add("com.telvivio.aoeququ.imlib.action.get.contact.user");
		mServiceHelper.connect(this, actions, -1, this);
		initHandler();
		setLeftButton(R.drawable.tt_top_back);
		setLeftText(getResources()
				.getString(R.string.top_left_back));
		topLeftBtn.setOnClickListener(new ServerNoticeCloseClickListener(this));
		letTitleTxt.setOnClickListener(new ServerNoticeBackClickListener(this));
		// 这个是用来加载要显示的View
		LayoutInflater.from(this).inflate(R.layout.tt_activity_server_notice,
				topContentView);

		listView = (ListView) findViewById(R.id.tt_lv_server_notice);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mServiceHelper.disconnect(this);
	}

	@Override
	public void onIMServiceConnected() {
		// The adapter is created here, not in onCreate, so the list stays empty until the service
		// connects.
		messages = MessageCache.getInstance().getCachedMessages();
		adapter = new MessageAdapter2(messages, this);
		listView.setAdapter(adapter);
	}
}
