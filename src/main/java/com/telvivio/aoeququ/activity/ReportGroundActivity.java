/*
 * Lets the user report a session, given as session_id and session_type extras that default to 0.
 * onCreate builds five fixed reasons, shows them in a single-choice list and registers for two
 * result broadcasts with the service helper. onAction closes any open dialog and shows a toast
 * based on result_code: 0 means success and closes the screen, -1 means timeout, and any other
 * value means failure. The complaints broadcast may carry its own failure text in result_string.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconEditText;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportGroundActivity extends BaseActivity {
	int sessionId;
	int sessionType;
	private View header = null;
	private View backButton = null;
	private TextView backText = null;
	private TextView titleText = null;
	private TextView submitText = null;
	Handler handler;

	EmojiconEditText textInput = null;
	View reasonLayout = null;
	TextView sizeText = null;
	private ListView listView = null;
	List<ReportReason> reasons = new ArrayList<ReportReason>();

	/**
	 * Starts empty; the field is never assigned anywhere in this class.
	 */
	String reasonText = "";
	ReportReasonAdapter adapter = null;
	/**
	 * Never assigned anywhere in this class.
	 */
	boolean submitting;

	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandler() {
		handler = new ReportGroundMessageHandler(this);
	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver receiver) {
		super.onAction(action, intent, receiver);
		// Both report actions handle results the same way, except that only the complaints branch
		// can show a server-supplied message.
		if (action.equals("com.telvivio.aoeququ.imlib.action.report.user")) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}

			// A missing extra also yields -1, so it is reported as a timeout, not as a failure.
			int result = intent.getIntExtra("result_code", -1);
			if (result == 0) {
				ToastUtil.showToast(ReportGroundActivity.this, "举报成功", Toast.LENGTH_SHORT);
				// Only success closes the screen; on timeout or failure the user stays and can
				// submit again.
				finish();
			} else if (result == -1) {
				ToastUtil.showToast(ReportGroundActivity.this,
						"举报" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				ToastUtil.showToast(ReportGroundActivity.this, "举报失败", Toast.LENGTH_SHORT);
			}
		} else if (action.equals("com.telvivio.aoeququ.imlib.report.complaints")) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}

			int result = intent.getIntExtra("result_code", -1);
			if (result == 0) {
				ToastUtil.showToast(ReportGroundActivity.this, "举报成功", Toast.LENGTH_SHORT);
				finish();
			} else if (result == -1) {
				ToastUtil.showToast(ReportGroundActivity.this,
						"举报" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				// Used when present; when the extra is absent the generic failure toast is shown.
				String msg = intent.getStringExtra("result_string");
				if (msg != null) {
					ToastUtil.showToast(ReportGroundActivity.this, msg, Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(ReportGroundActivity.this, "举报失败", Toast.LENGTH_SHORT);
				}

			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_report_ground);
		sessionId = getIntent().getIntExtra("session_id", 0);
		sessionType = getIntent().getIntExtra("session_type", 0);
		List<String> actions = new ArrayList<String>();
		actions.add("com.telvivio.aoeququ.imlib.action.report.user");
		actions.add("com.telvivio.aoeququ.imlib.report.complaints");
		// Registers for both result actions handled in onAction, so those broadcasts are only
		// received after this call.
		mServiceHelper.connect(this, actions, -1, this);
		initHandler();
		// The list order here sets each reason's position, which is the index that selectReason
		// and the list rows use.
		ReportReason reason1 = new ReportReason();
		reason1.title = getString(R.string.report_ad);
		reasons.add(reason1);

		ReportReason reason2 = new ReportReason();
		reason2.title = getString(R.string.report_violence);
		reasons.add(reason2);

		ReportReason reason3 = new ReportReason();
		reason3.title = getString(R.string.report_sex);
		reasons.add(reason3);

		ReportReason reason4 = new ReportReason();
		reason4.title = getString(R.string.report_reactionary);
		reasons.add(reason4);

		ReportReason reason5 = new ReportReason();
		reason5.title = getString(R.string.report_other);
		reasons.add(reason5);

		header = findViewById(R.id.tt_report_ground_header);
		backText = (TextView) header
				.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backButton = header.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(new ReportGroundCloseClickListener(this));
		titleText = (TextView) header
				.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.report_title);

		submitText = (TextView) header
				.findViewById(R.id.tt_register_header_next);
		submitText.setText(R.string.submit);
		submitText.setOnClickListener(new ReportSubmitClickListener(this));

		textInput = (EmojiconEditText) findViewById(R.id.tt_repost_ground_text);
		textInput.addTextChangedListener(new ReportTextWatcher(this));
		sizeText = (TextView) findViewById(R.id.tt_report_ground_size);
		reasonLayout = findViewById(R.id.tt_report_ground_reason_layout);
		listView = (ListView) findViewById(R.id.tt_report_ground_list);
		adapter = new ReportReasonAdapter(this, reasons);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ReportGroundItemClickListener(this));
	}

	@Override
	public void onIMServiceConnected() {

	}

	/**
	 * One row's state: its label and whether it is the chosen reason.
	 */
	final class ReportReason {
		public boolean selected;
		public String title;
	}

	final class ReportReasonAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * The same list object as the activity's reasons, so selectReason's flag changes are seen
		 * by getView without copying.
		 */
		List<ReportReason> reasons;
		private ReportViewHolder holder;
		private int selectedIndex = -1;

		final class ReportViewHolder {
			TextView reasonView;
			ImageView selectIcon;
		}

		public ReportReasonAdapter(Context context, List<ReportReason> list) {
			inflater = LayoutInflater.from(context);
			reasons = list;
		}

		@Override
		public final int getCount() {
			return reasons.size();
		}

		@Override
		public final Object getItem(int position) {
			// Returns the position, not the ReportReason.
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (convertView == null) {
				view = this.inflater.inflate(
						R.layout.tt_item_repor_reason, null);
				// The holder is stored on the adapter and replaced on every call, so it is only
				// valid during the current getView.
				this.holder = new ReportViewHolder();
				this.holder.reasonView = ((TextView) view
						.findViewById(R.id.tt_report_reason_tv));
				this.holder.selectIcon = ((ImageView) view
						.findViewById(R.id.tt_report_reason_btn));
				view.setTag(this.holder);
			} else {
				this.holder = ((ReportViewHolder) view.getTag());
			}

			ReportReason reason = reasons.get(position);
			if (reason != null) {
				// The icon follows the model flag on every bind, so recycled rows never keep a
				// stale check mark.
				if (reason.selected) {
					holder.selectIcon
							.setImageResource(R.drawable.tt_select_press);
				} else {
					holder.selectIcon
							.setImageResource(R.drawable.tt_select_normal);
				}
				holder.reasonView.setText(reason.title);
			}

			return view;
		}
	}

	/**
	 * Leaves exactly one reason selected when index is in range; an out-of-range index such as -1
	 * clears them all. It does not refresh the list, so rows change only when the adapter next
	 * redraws.
	 */
	public final void selectReason(int index) {
		for (int i = 0; i < reasons.size(); i++) {
			if (i == index) {
				reasons.get(i).selected = true;
			} else {
				reasons.get(i).selected = false;
			}
		}
	}
}
