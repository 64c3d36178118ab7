/*
 * Lets the user search universities by name and pick one from a result list. Typing and the clear
 * button go through listeners built with this activity; searchUniversity sends the trimmed name to
 * the IM service's config manager, and the answer comes back as a broadcast that onAction turns
 * into a fresh UniversityAdapter. A second broadcast, filtered to setting id 12, reports whether
 * the chosen university was saved; on success it requests the logged-in user's details again and
 * closes the screen. The service connection opened in onCreate is closed in onDestroy.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.util.AssetReader;

import java.util.ArrayList;
import java.util.List;

public class FillUniversityActivity extends BaseActivity {

    EditText searchInput = null;
    /**
     * Set from UserManager on each successful search; it holds that shared list reference, not a
     * copy, and the adapter keeps the same reference.
     */
    List<IMCommonDefine.UniversityInfo> universities = null;
    private ListView listView = null;

    private View headerView = null;
    private View backView = null;
    private TextView backText = null;
    private TextView titleText = null;
    private TextView nextText = null;
    ImageButton deleteButton = null;
    private View contactView = null;
    UniversityAdapter universityAdapter = null;

    @Override
    protected void initHandler() {

    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {

        // Any search result first closes a pending dialog, so none stays up after success, timeout
        // or error.
        if (action.equals("com.telvivio.aoeququ.imlib.action.search.university.result")) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            // A missing extra yields -1, which is handled the same as a timeout: an intent with no
            // result_code shows the time-out toast.
            int result_code = intent.getIntExtra("result_code", -1);
            if (result_code == 0) {
                universities = UserManager.getInstance().universities;
                setupAdapter();
            } else if (result_code == -1) {
                ToastUtil.showToast(this, "查找学校" + getString(R.string.time_out), Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showToast(this, getString(R.string.friend_number_error), Toast.LENGTH_SHORT);
            }
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.comment.settting")) {
            int result_code = intent.getIntExtra("result_code", -1);
            int setting_id = intent.getIntExtra("setting_id", 0);
            // The settings broadcast carries other setting ids too; only id 12 is handled here,
            // and other ids leave the dialog and the screen untouched.
            if (setting_id == 12) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                if (result_code == 0) {
                    ToastUtil.showToast(this, "设置大学成功", Toast.LENGTH_SHORT);
                    // Asks for the logged-in user's details again before finish() closes this
                    // screen.
                    UserManager.getInstance().getUserDetail(ContactCache.getInstance().getLoginUserId(), false);
                    finish();
                } else if (result_code == -1) {
                    ToastUtil.showToast(this, "设置大学" + getString(R.string.time_out), Toast.LENGTH_SHORT);
                } else {
                    // For other failures the toast shows the message string sent with the
                    // broadcast instead of a fixed resource.
                    ToastUtil.showToast(this, intent.getStringExtra("result_string"), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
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

        // Both actions are registered when connecting, so onAction receives the search result and
        // the settings reply.
        ArrayList<String> broadcast_actions = new ArrayList<String>();
        broadcast_actions.add("com.telvivio.aoeququ.imlib.action.search.university.result");
        broadcast_actions.add("com.telvivio.aoeququ.imlib.action.comment.settting");
        mServiceHelper.connect(this, broadcast_actions, -1, this);

        // Reuses the user-search layout; the next button and the phone-contact section are hidden
        // below because this screen uses neither.
        setContentView(R.layout.tt_activity_search_user);

        initHandler();

        headerView = findViewById(R.id.tt_searchuser_header);
        backText = (TextView) headerView.findViewById(R.id.tt_register_header_back_text);
        backText.setText(R.string.back);
        backView = headerView.findViewById(R.id.tt_register_header_back);
        backView.setOnClickListener(new FinishOnClickListener(this));
        titleText = (TextView) headerView.findViewById(R.id.tt_register_header_title);
        titleText.setText(R.string.university);
        nextText = (TextView) headerView.findViewById(R.id.tt_register_header_next);
        nextText.setVisibility(View.GONE);

        searchInput = (EditText) findViewById(R.id.search_et_phone);
        searchInput.setHint("请输入大学名称");
        searchInput.addTextChangedListener(new UniversitySearchWatcher(this));
        deleteButton = (ImageButton) findViewById(R.id.search_input_delete);
        deleteButton.setOnClickListener(new ClearTextOnClickListener(this));
        listView = (ListView) findViewById(R.id.search_lv_result);
        contactView = findViewById(R.id.search_phone_contact);
        contactView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mServiceHelper.disconnect(this);
    }

    @Override
    public void onIMServiceConnected() {

    }

    /**
     * Builds a new adapter around the current list on each call, replacing any earlier one, and
     * attaches the item click listener to the list again.
     */
    final void setupAdapter() {
        universityAdapter = new UniversityAdapter(FillUniversityActivity.this, universities);
        listView.setAdapter(universityAdapter);
        listView.setOnItemClickListener(new UniversityItemClickListener(this));
    }

    /**
     * Static and given the activity explicitly, so listeners holding the activity can call it.
     * Newline trimming runs first, so input of only newlines counts as empty, shows the prompt
     * toast and refocuses the field instead of sending a request.
     */
    static void searchUniversity(FillUniversityActivity activity) {
        String name = AssetReader.trimNewlines(activity.searchInput.getText().toString());
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(activity, activity.getString(R.string.please_add_university), Toast.LENGTH_SHORT);
            activity.searchInput.requestFocus();
        } else {
            activity.mServiceHelper.getIMService().getConfigManager().searchUniversity(name);
        }
    }

    public final class UniversityAdapter extends BaseAdapter {

        private Context context;
        private List<IMCommonDefine.UniversityInfo> universities;

        public UniversityAdapter(Context context, List<IMCommonDefine.UniversityInfo> universities) {
            this.context = context;
            this.universities = universities;
        }

        /**
         * Returns null rather than throwing for a null list or an index outside 0..size-1; getItem
         * relies on this.
         */
        public final IMCommonDefine.UniversityInfo getUniversity(int position) {
            if (universities != null && position >= 0 && position < universities.size()) {
                return universities.get(position);
            }
            return null;
        }

        @Override
        public final int getCount() {

            // A null list gives zero rows, so the list stays empty until a search succeeds.
            return universities != null ? universities.size() : 0;
        }

        @Override
        public final Object getItem(int position) {

            return getUniversity(position);
        }

        @Override
        public final long getItemId(int position) {
            // Row ids are just positions, so they change meaning when a new result list replaces
            // the old one.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            ViewHolder holder = null;
            try {
                if (rowView != null) {
                    holder = (ViewHolder) rowView.getTag();
                } else {

                    rowView = LayoutInflater.from(context).inflate(R.layout.tt_item_university, null);
                    holder = new ViewHolder();

                    holder.nameView = (TextView) rowView.findViewById(R.id.tt_item_university_name);

                    rowView.setTag(holder);
                }

                // Reads the list directly, not through getUniversity, so an out-of-range position
                // ends in the catch below.
                IMCommonDefine.UniversityInfo university = universities.get(position);
                holder.nameView.setText(university.getUniversityName());
            } catch (Exception e) {

            }


            return rowView;
        }

        public final class ViewHolder {
            public TextView nameView;
        }
    }

}
