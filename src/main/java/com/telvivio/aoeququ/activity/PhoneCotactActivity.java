/*
 * Shows the phone's address-book contacts split into a section of contacts pending addition and a
 * section of recommended contacts. onCreate registers for the server phone-contact broadcast,
 * starts an asynchronous query of the phone numbers table and shows a progress dialog that cannot
 * be cancelled. The query callback stores the rows in contacts and sends handler message 37, or 40
 * when nothing was read. When the broadcast reports success, onAction sorts the server's contact
 * list into pendingContacts and recommendedSource and starts AsyscLoadPhoneContact. That task
 * reads contacts, computes recommendedContacts, saves the pending requests, updates stored contact
 * state and sends message 36 from the UI thread.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.ContactListAdapter2;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.imlib.UserDbManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.PrefsHelper;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class PhoneCotactActivity extends BaseActivity {
	/**
	 * Receives messages 36, 37 and 40 from the load task and the query callback.
	 */
	private Handler mHandler;
	private View headerView;
	private View backView;
	private TextView backText;
	private TextView titleText;
	private TextView nextText;
	ListView contactListView;
	ArrayList<ListItem> contacts;
	ContactListAdapter2 contactAdapter;
	/**
	 * Server items whose type is 1.
	 */
	ArrayList<ListItem> pendingContacts = new ArrayList<ListItem>();
	/**
	 * Server items of any other type; they are only passed to updatePhoneContactState and are not
	 * shown from this list.
	 */
	private ArrayList<ListItem> recommendedSource = new ArrayList<ListItem>();
	/**
	 * Typed as Object so it can be appended to displayList; the load task replaces it with the
	 * diffContacts result.
	 */
	ArrayList<Object> recommendedContacts = new ArrayList<Object>();
	/**
	 * Mixes String section headers with ListItem rows, in the order built by showContactList.
	 */
	ArrayList<Object> displayList = new ArrayList<Object>();
	private AsyncQueryHandler queryHandler;
	boolean contactsQueried = false;
	public final int pageSize = 20;
	public final int batchSize = 20;
	public final int limitSize = 20;

	/**
	 * Set when a server result arrives, just before the load task starts.
	 */
	boolean loadingContacts = false;

	// Builds the sectioned list: a header with the pending count, the pending
	// contacts, then a header with the recommended count and those contacts.
	void showContactList() {
		// Example: 3 pending and 5 recommended contacts give the headers "3位好友待添加" and "5位好友可推荐".
		String pendingHeader = pendingContacts.size() + "位好友待添加";
		displayList.add(pendingHeader);
		displayList.addAll(pendingContacts);
		String recommendedHeader = recommendedContacts.size() + "位好友可推荐";
		displayList.add(recommendedHeader);
		displayList.addAll(recommendedContacts);
		contactAdapter = new ContactListAdapter2(this, displayList);
		contactListView.setAdapter(contactAdapter);
		// The stored phone-contact count is reset to 0 once the list has been built.
		PrefsHelper.setPhoneContactCnt(this, 0);
	}

	void uploadPhoneContacts() {
		// the query can end before the service is bound; the manager is the same singleton
		UserManager.getInstance().uploadContacts(contacts);
	}

	@Override
	protected void initHandler() {
		mHandler = new PhoneContactHandler(this);
	}

	@Override
	public void onAction(String action, Intent intent,
			BroadcastReceiver broadcastReceiver) {
		if (action.equals("com.telvivio.aoeququ.imlib.action.get.server.phone.contact")) {
			// A missing extra reads as -1 and is handled as a timeout; any other non-zero code
			// falls through and starts the task with whatever the lists already hold.
			int resultCode = intent.getIntExtra("result_code", -1);
			if (resultCode == 0) {
				for (ListItem item : mServiceHelper.getIMService()
						.getConfigManager().contactList) {
					if (item.type == 1) {
						pendingContacts.add(item);
					} else {
						recommendedSource.add(item);
					}
				}
			} else if (resultCode == -1) {
				// The progress dialog is dismissed here only on timeout.
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				ToastUtil.showToast(PhoneCotactActivity.this,
						"获取手机联系人" + getString(R.string.time_out),
						Toast.LENGTH_SHORT);
				return;
			}

			loadingContacts = true;
			// The argument 0 is not read by doInBackground.
			new AsyscLoadPhoneContact().execute(0);
		}
	}

	public class AsyscLoadPhoneContact extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {

			// Runs off the UI thread and replaces the recommendedContacts field; it relies on
			// contacts having been filled by the query callback.
			recommendedContacts = CommonUtils.diffContacts(pendingContacts,
					contacts);

			for (int i = 0; i < pendingContacts.size(); i++) {
				ListItem item = pendingContacts.get(i);

				// Each pending item is filled before the whole list is saved in one call below.
				ContactCache.getInstance().fillRequest(item);
			}
			ContactCache.getInstance().saveRequests(pendingContacts,
					PhoneCotactActivity.this);

			for (int i = 0; i < recommendedSource.size(); i++) {
				ListItem item = recommendedSource.get(i);
				UserDbManager.getInstance()
						.updatePhoneContactState(item);

			}
			return null;
		}

		@Override
		protected void onPostExecute(final Integer result) {
			// onPostExecute runs on the UI thread, so the handler gets message 36 only after all
			// background work has finished.
			mHandler.sendEmptyMessage(36);
			super.onPostExecute(result);
		}
	}

	@Override
	public void onIMServiceConnected() {
	}

	@Override
	public void onBackPressed() {
		// While the progress dialog is showing, the first back press only dismisses it and the
		// next one closes the screen.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add("com.telvivio.aoeququ.imlib.action.get.server.phone.contact");
		mServiceHelper.connect(this, actionList, -1, this);
		setContentView(R.layout.tt_activity_phone_contact);
		headerView = findViewById(R.id.tt_phone_contact_header);
		backText = (TextView) headerView
				.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backView = headerView.findViewById(R.id.tt_register_header_back);
		backView.setOnClickListener(new PhoneContactCloseListener(this));
		titleText = (TextView) headerView
				.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.add_phone_contact);
		nextText = (TextView) headerView
				.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);
		initHandler();

		contactListView = (ListView) findViewById(R.id.tt_phone_contact);
		contactListView.setOnItemClickListener(new PhoneContactItemClickListener(this));
		queryHandler = new ContactQueryHandler(this.getContentResolver());

		String[] projection = { Phone.NUMBER, Phone.DISPLAY_NAME };
		// The selection skips rows whose number equals the display name, and the results are
		// sorted by display name; token 0 and the null cookie are not read in onQueryComplete.
		queryHandler.startQuery(0, null, Phone.CONTENT_URI, projection,
				Phone.NUMBER + "!=" + Phone.DISPLAY_NAME, null,
				Phone.DISPLAY_NAME);
		
		// Shown while the query and the server request are running.
		mDialog = ProgressDialog.show(this,
				getString(R.string.getting), getString(R.string.wait));
		mDialog.setCancelable(false);
        mDialog.setOnKeyListener(onKeyListener);
	}

	public final class ContactQueryHandler extends AsyncQueryHandler {
		public ContactQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected final void onQueryComplete(int token, Object cookie,
				Cursor c) {
			super.onQueryComplete(token, cookie, c);
			contacts = CommonUtils.readContacts(c);
			// An empty result closes the cursor if it exists and sends message 40 without setting
			// contactsQueried.
			if (contacts.isEmpty()) {
				if (c != null) {
					c.close();
				}
				mHandler.sendEmptyMessage(40);
				return;
			} else {
				c.close();

				// Marks that the phone contacts have been read before message 37 is sent.
				contactsQueried = true;
				mHandler.sendEmptyMessage(37);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pendingContacts.clear();
		recommendedContacts.clear();
		displayList.clear();
		// contacts stays null if the screen closes before the query has completed.
		if (contacts != null) {
			contacts.clear();
		}
		
		mServiceHelper.disconnect(this);
	}

}
