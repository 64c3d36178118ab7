/*
 * Shows a pull-to-refresh list of recommended groups. groups is the source list; refreshList
 * copies it into items, hands that to the ContactListAdapter and posts a redraw through the
 * handler. Pulling down or up asks the config manager for recommendations of type 2, and the reply
 * arrives as a broadcast that onAction merges into groups, replacing them on a refresh or
 * appending otherwise, before sending the handler a message with a list index and ending the
 * refresh animation. The list is first filled from UserManager's groups when the service connects.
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
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.ContactListAdapter;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class FindNearbyGroup extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    PullToRefreshListView nearbyList = null;
    private Handler handler;

    /**
     * Changed only in onAction and onIMServiceConnected; items is rebuilt from it on each
     * refreshList.
     */
    private List<GroupInfo> groups = new ArrayList<GroupInfo>();
    ArrayList<Object> items = new ArrayList<Object>();
    ContactListAdapter adapter = null;

    /**
     * The last view that started a pull, kept so the reply can end that view's refresh; null until
     * the first pull.
     */
    PullToRefreshBase<ListView> refreshView = null;

    private View headerView = null;
    private View backView = null;
    private TextView backText = null;
    private TextView titleText = null;
    private TextView nextText = null;

    private ImageView moreImage = null;
    private View moreView = null;

    /**
     * Depends on adapter and handler created in onCreate. items is cleared and refilled rather
     * than replaced, so the same list object is passed to the adapter each time.
     */
    private void refreshList() {
        items.clear();
        items.addAll(groups);
        adapter.setItems(items);
        handler.post(new NotifyDataSetChangedRunnable(this));
    }

    @Override
    protected void initHandler() {
        handler = new NearbyGroupHandler(this);
    }

    @Override
    public void onAction(String action, Intent intent,
                         BroadcastReceiver broadcastReceiver) {
        if (action.equals("com.telvivio.aoeququ.imlib.action.get.recomment")) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            int resultCode = intent.getIntExtra("result_code", -1);
            // Only type 2 replies, the type this screen requests, update the list; the
            // refresh-complete step below runs for any type.
            int type = intent.getIntExtra("operation_type", 0);
            boolean isRefresh = intent.getBooleanExtra("need_update", false);
            if (type == 2) {
                int size = groups.size();
                // Index where new rows will start, counting list headers: with 10 groups and 1
                // header it is 11, the first appended row.
                int position = size + nearbyList.getRefreshableView()
                        .getHeaderViewsCount();

                if (resultCode == 0) {

                    List<GroupInfo> tempgroups = UserManager.getInstance().groups;
                    // A refresh records the current time, drops the old groups and moves the index
                    // back to the first row after the headers, 1 in the example above.
                    if (isRefresh) {
                        PrefsHelper.setNearByGroupRefreshTime(this,
                                System.currentTimeMillis());
                        groups.clear();
                        position = nearbyList.getRefreshableView()
                                .getHeaderViewsCount();
                    }
                    groups.addAll(tempgroups);

                    // Also stores the fetched groups in the shared contact cache.
                    ContactCache.getInstance().putGroups(tempgroups);

                    refreshList();
                } else if (resultCode != 100 && resultCode != -1) {
                    ToastUtil.showToast(this, getString(R.string.get_nearby_group_error)
                            + resultCode, Toast.LENGTH_SHORT);
                }
                // Sent whether or not the request succeeded, with what 2000 and the computed index
                // as arg1.
                Message temp = handler.obtainMessage();
                temp.what = 2000;
                temp.arg1 = position;
                handler.sendMessage(temp);
            }
            // Completion is posted rather than run directly, and skipped when no pull has started
            // a request.
            if (refreshView != null) {

                handler.post(new RefreshCompleteRunnable(this));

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
    public void onClick(View v) {
        // Header next and more both open group creation; next is hidden in onCreate, so the more
        // button is the visible entry.
        if (v.getId() == R.id.tt_register_header_back) {
            finish();
        } else if (v.getId() == R.id.tt_register_header_next) {
            Intent createGroup = new Intent(FindNearbyGroup.this,
                    CreateGroupActivity.class);
            startActivity(createGroup);
        } else if (v.getId() == R.id.tt_register_header_more) {
            Intent createGroup = new Intent(FindNearbyGroup.this,
                    CreateGroupActivity.class);
            startActivity(createGroup);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> broadcast_actions = new ArrayList<String>();
        broadcast_actions.add("com.telvivio.aoeququ.imlib.action.get.recomment");
        mServiceHelper.connect(this, broadcast_actions, -1, this);
        setContentView(R.layout.tt_activity_nearby_group);
        headerView = findViewById(R.id.tt_findgroup_header);
        backText = (TextView) headerView
                .findViewById(R.id.tt_register_header_back_text);
        backText.setText(R.string.back);
        backView = headerView.findViewById(R.id.tt_register_header_back);
        backView.setOnClickListener(this);
        titleText = (TextView) headerView
                .findViewById(R.id.tt_register_header_title);
        titleText.setText(R.string.recommendgroup);
        nextText = (TextView) headerView
                .findViewById(R.id.tt_register_header_next);
        nextText.setText(getString(R.string.createcitygroup));
        nextText.setOnClickListener(this);
        nextText.setVisibility(View.GONE);

        moreImage = (ImageView) headerView
                .findViewById(R.id.tt_register_header_more_image);
        moreImage.setImageResource(R.drawable.tt_create_group);
        moreImage.setVisibility(View.VISIBLE);
        moreView = headerView.findViewById(R.id.tt_register_header_more);
        moreView.setOnClickListener(this);

        initHandler();

        nearbyList = (PullToRefreshListView) findViewById(R.id.nearby_group_list);
        Drawable drawable = getResources().getDrawable(R.drawable.pull_to_refresh_indicator);
        // Converts 29dp to pixels for the indicator's top and bottom bounds, e.g. 87 px on a
        // screen of density 3.0.
        int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29f, getResources().getDisplayMetrics());
        Rect bounds = new Rect(0, value, 0, value);
        drawable.setBounds(bounds);
        nearbyList.getLoadingLayoutProxy()
                .setLoadingDrawable(drawable);
        nearbyList.getRefreshableView().setCacheColorHint(Color.WHITE);
        nearbyList.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));

        adapter = new ContactListAdapter(items, this, false, handler);
        nearbyList.setAdapter(adapter);
        nearbyList.setOnItemClickListener(new FindNearbyGroupItemClickListener(FindNearbyGroup.this));
        // BOTH enables pull-down, handled as a refresh, and pull-up, handled as appending more
        // groups.
        nearbyList.setMode(PullToRefreshBase.Mode.BOTH);
        nearbyList.setOnRefreshListener(this);
        nearbyList.getRefreshableView().setSelection(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mServiceHelper.disconnect(this);
    }

    @Override
    public void onIMServiceConnected() {
        // Appends UserManager's groups to whatever groups already holds, then redraws.
        groups.addAll(UserManager.getInstance().groups);
        refreshList();
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        this.refreshView = refreshView;
        // Pull-down sends an empty list and true; pull-up below sends one entry per loaded group
        // and false.
        mServiceHelper.getIMService().getConfigManager()
                .getRecommendUsers(2, new ArrayList<Integer>(), true);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        this.refreshView = refreshView;
        List<Integer> group_ids = new ArrayList<Integer>();
        // One value per loaded group, in list order, taken from getMemberCount.
        for (int i = 0; i < groups.size(); i++) {
            group_ids.add(groups.get(i).getMemberCount());
        }
        mServiceHelper
                .getIMService()
                .getConfigManager()
                .getRecommendUsers(2, group_ids,
                        false);
    }
}
