/*
 * Shows a pull-to-refresh list of nearby groups and people and keeps it in step with broadcasts
 * from the IM service. onCreate registers a fixed set of action strings through TTServiceHelper,
 * and onAction handles each of those actions by copying lists from UserManager into nearbyGroups,
 * nearbyUsers or recommendUsers. rebuildDisplayItems then flattens those lists, according to
 * currentTab, into displayItems, the list the ContactListAdapter reads. Loads are started on
 * uiHandler by runnables and by pull gestures, and their results come back as broadcasts. Numbered
 * messages to uiHandler carry positions and new batches, while connection-state codes 1001 to 1003
 * drive the title suffix and the no-network and reconnect views.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.ContactListAdapter;
import com.telvivio.aoeququ.activity.view.TitleSelectPopupWindow;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NearbyGroupFragment
 * @Description:附近
 */


public class NearbyGroupFragment extends MainFragment implements TTServiceHelper.OnIMServiceListner, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Tab values compared against currentTab in rebuildDisplayItems and onPullUpToRefresh;
     * modeRecommend is matched by neither, so with that value the list is rebuilt empty and a
     * pull-up sends no request.
     */
    private final int modeAll = 0;
    private final int modeNearbyGroups = 1;
    private final int modeRecommend = 2;

    /**
     * Root view kept across onCreateView calls, so the layout is inflated once per fragment
     * instance and reused when the view is recreated.
     */
    private View cachedView = null;

    /**
     * Filled from UserManager in onAction; a refresh or need_update reply clears its list first,
     * otherwise new results are appended to what is already held.
     */
    private ArrayList<GroupInfo> nearbyGroups = new ArrayList<>();
    private List<Users> nearbyUsers = new ArrayList<>();
    private List<Users> recommendUsers = new ArrayList<>();

    /**
     * Mixed list of TitleItem, GroupInfo, a String section header and Users objects; the adapter
     * is built on this same instance, and rebuildDisplayItems clears and refills it in place.
     */
    ArrayList<Object> displayItems = new ArrayList<>();

    ContactListAdapter groupAdapter;
    private View noNetworkView;

    /**
     * Request code that onActivityResult matches in order to reload nearby data after a successful
     * result.
     */
    public final int requestCodeCreate = 1000;
    TitleSelectPopupWindow filterPopup;

    /**
     * Starts at modeAll; it selects what rebuildDisplayItems shows and which recommend type a
     * pull-up requests.
     */
    int currentTab = 0;
    /**
     * Checked when a nearby-group result arrives: true makes the result replace nearbyGroups
     * instead of being appended, and it is reset to false after every such result.
     */
    private boolean refreshing = false;

    private boolean serviceConnected = false;
    private boolean loadingMore = false;

    TTServiceHelper serviceHelper = new TTServiceHelper();
    PullToRefreshListView listView;
    ProgressBar reconnectProgress;
    /**
     * Set by either pull callback and never cleared here, so after the first pull every group or
     * recommend result posts a completion runnable.
     */
    PullToRefreshBase<ListView> refreshBase;

    private ImageView noDataImage = null;
    /**
     * Created in onCreate; initData, requestNearbyRefresh and onAction use it without a null
     * check, so they must run after onCreate.
     */
    Handler uiHandler;

    public NearbyGroupFragment() {
    }

    @Override
    public final void initData() {
        // Message 2000 with position 0 is queued first, and the nearby refresh is scheduled 100 ms
        // later on the same handler, so the message is handled before the runnable runs.
        Message message = uiHandler.obtainMessage();
        message.what = 2000;
        message.arg1 = 0;
        uiHandler.sendMessage(message);
        uiHandler.postDelayed(new NearbyRefreshRunnable(this), 100);
    }

    /**
     * Base title text; it stays empty until onCreateView sets it, so a state change before then
     * shows only the suffix.
     */
    String titleText2 = "";

    /**
     * Maps a login-state code to a title suffix and to the no-network view's visibility; any other
     * code leaves both unchanged. With titleText2 set to 附近, state 1002 shows 附近(连接中).
     */
    private void updateTitle(int state) {
        switch (state) {
            case 1001: {// not connected
                titleText.setText(titleText2 + "(未连接)");
                noNetworkView.setVisibility(View.VISIBLE);
            }
            break;

            case 1002: {// connecting
                titleText.setText(titleText2 + "(连接中)");
                noNetworkView.setVisibility(View.GONE);
            }
            break;

            case 1003: {// connected
                titleText.setText(titleText2);
                noNetworkView.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver receiver) {
        // Broadcasts can arrive after the fragment has left its activity; both guards stop any use
        // of context and views in that case.
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        if (action.equals("com.telvivio.aoeququ.imlib.action.getnearby.group")) {
            int resultCode = intent.getIntExtra("result_code", -1);
            // The default position sits just after the existing groups plus the header views: 10
            // groups and 1 header give 11. On a refresh it drops to 1, the first row after the
            // headers.
            int scrollTo = nearbyGroups.size() + listView.getRefreshableView().getHeaderViewsCount();

            if (resultCode == 0) {
                List<GroupInfo> result = UserManager.getInstance().groups;
                if (refreshing) {
                    // A refresh records the current time as the last refresh time and replaces the
                    // list instead of appending to it.
                    PrefsHelper.setNearByGroupRefreshTime(context, System.currentTimeMillis());

                    nearbyGroups.clear();
                    scrollTo = listView.getRefreshableView().getHeaderViewsCount();
                }
                nearbyGroups.addAll(result);
                // Also stored in ContactCache, whose group list rebuildDisplayItems falls back to
                // while nearbyGroups is empty.
                ContactCache.getInstance().putGroups(result);
                rebuildDisplayItems();
            } else if (resultCode == 100 || resultCode == -1) {
            } else {
                // Codes 100 and -1 (-1 is also the default when the extra is missing) are ignored
                // silently; any other failure shows a toast with the numeric code appended.
                ToastUtil.showToast(context, context.getString(R.string.get_nearby_group_error) + resultCode, Toast.LENGTH_SHORT);
            }

            // The completion runnable and message 2000 are sent whether the request succeeded or
            // failed, so the same follow-up happens on failure too.
            if (refreshBase != null) {
                uiHandler.post(new RefreshDoneRunnable(this));
            }
            refreshing = false;
            {
                Message message = uiHandler.obtainMessage();
                message.what = 2000;
                message.arg1 = scrollTo;
                uiHandler.sendMessage(message);
            }
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.login.result")) {
            // On a login failure only the reconnect spinner is hidden; the no-network view keeps
            // its current state.
            int resultCode = intent.getIntExtra("result_code", -1);
            if (resultCode == 0) {
                noNetworkView.setVisibility(View.GONE);
            } else {
                if (reconnectProgress != null) {
                    reconnectProgress.setVisibility(View.GONE);
                }
            }
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.server_disconnected")) {
            if (reconnectProgress != null) {
                reconnectProgress.setVisibility(View.GONE);
            }
            if (noNetworkView != null) {
                noNetworkView.setVisibility(View.VISIBLE);
            }
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.relogin.result")) {
            // After a successful relogin, nearby data is re-requested only if no groups have been
            // loaded yet, so existing data is not reloaded.
            int resultCode = intent.getIntExtra("result_code", -1);
            if (resultCode == 0) {
                noNetworkView.setVisibility(View.GONE);
                {
                    if (nearbyGroups.isEmpty()) {
                        requestNearbyRefresh();
                    }
                }
            }
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.login.state.change")) {
            // A missing extra defaults to 1001, which updateTitle treats as not connected.
            int loginState = intent.getIntExtra("login_state", 1001);
            updateTitle(loginState);

        } else if (action.equals("com.telvivio.aoeququ.imlib.action.change.groupmember.result")) {

            // Any pending progress dialog is closed first, whatever the result.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            int resultCode = intent.getIntExtra("result_code", -1);
            // Group and user ids default to 0; a group id of 0 under a success code is still
            // reported as an error.
            int groupId = intent.getIntExtra("group_id", 0);
            int userId = intent.getIntExtra("user_id", 0);
            int changeType = intent.getIntExtra("change_type", 0);
            if (resultCode == 0) {
                if (groupId == 0) {
                    ToastUtil.showToast(context, context.getString(R.string.action_error), Toast.LENGTH_SHORT);
                } else {
                    // Only a join (change type 1) by the logged-in user shows the wait message and
                    // reloads; successful changes for other members, and other change types, show
                    // nothing.
                    if (changeType == 1/*increase*/ && userId == ContactCache.getInstance().getLoginUserId()) {
                        ToastUtil.showToast(context, context.getString(R.string.add_group_wait), Toast.LENGTH_SHORT);
                        requestNearbyRefresh();
                    }
                }
            } else if (resultCode == -1) {
            } else if (resultCode == 23) {
                // Codes 23 and 24 have their own messages; -1 is ignored, and other codes show the
                // generic error plus the code.
                ToastUtil.showResourceToast(context, R.string.group_position_error);
            } else if (resultCode == 24) {
                ToastUtil.showResourceToast(context, R.string.group_member_full);
            } else {
                ToastUtil.showToast(context, context.getString(R.string.action_error) + resultCode, Toast.LENGTH_SHORT);
            }

        } else if (action.equals("com.telvivio.aoeququ.imlib.action.get.recomment")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            int resultCode = intent.getIntExtra("result_code", -1);
            // operation_type says which list the reply belongs to: 3 for recommended users, 2 for
            // groups, 1 for nearby people. need_update true means replace rather than append.
            int operationType = intent.getIntExtra("operation_type", 0);
            boolean needUpdate = intent.getBooleanExtra("need_update", false);
            if (operationType == 3) {
                if (resultCode == 0) {
                    // A full update rebuilds the whole display. An append only adds to
                    // recommendUsers and hands this batch to the handler as message 43, without
                    // calling rebuildDisplayItems.
                    if (needUpdate) {
                        recommendUsers.clear();

                        List<Users> result = UserManager.getInstance().contactUsers;
                        recommendUsers.addAll(result);

                        rebuildDisplayItems();
                    } else {
                        List<Users> result = UserManager.getInstance().contactUsers;
                        recommendUsers.addAll(result);
                        {
                            Message message = uiHandler.obtainMessage();
                            message.what = 43;
                            message.obj = result;
                            uiHandler.sendMessage(message);
                        }
                    }
                } else if (resultCode == -1) {
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.get_nearby_group_error) + resultCode, Toast.LENGTH_SHORT);
                }
            } else if (operationType == 2) { // 获取 群聊信息
                // Handled like the nearby-group action, except that need_update, not refreshing,
                // decides whether the list is replaced.
                int scrollTo = nearbyGroups.size() + listView.getRefreshableView().getHeaderViewsCount();
                if (resultCode == 0) {
                    List<GroupInfo> result = UserManager.getInstance().groups;
                    if (needUpdate) {
                        PrefsHelper.setNearByGroupRefreshTime(context, System.currentTimeMillis());

                        nearbyGroups.clear();
                        scrollTo = listView.getRefreshableView().getHeaderViewsCount();
                    }

                    nearbyGroups.addAll(result);
                    ContactCache.getInstance().putGroups(result);
                    rebuildDisplayItems();
                } else if (resultCode == 100 || resultCode == -1) {
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.get_nearby_group_error) + resultCode, Toast.LENGTH_SHORT);
                }

                {
                    Message message = uiHandler.obtainMessage();
                    message.what = 2000;
                    message.arg1 = scrollTo;
                    uiHandler.sendMessage(message);
                }
            } else if (operationType == 1) { // 获取 附近的人

                if (resultCode == 0) {
                    // Nearby people come from UserManager.users; unlike groups, they are put into
                    // ContactCache only after the empty check passes.
                    List<Users> result = UserManager.getInstance().users;

                    if (needUpdate) {
                        nearbyUsers.clear();
                    }

                    // An empty batch sends message 4003, posts the refresh-end runnable and
                    // returns early, which skips the refresh-finish runnable at the end. With
                    // need_update set, nearbyUsers has already been cleared at this point.
                    if (result.isEmpty()) {
                        uiHandler.sendEmptyMessage(4003);
                        if (refreshBase != null) {
                            uiHandler.post(new RefreshEndRunnable(this));
                        }
                        return;
                    }
                    {
                        ContactCache.getInstance().putUsers(result);
                    }
                    if (needUpdate) {
                        // nearbyUsers was cleared just above, so this position is always 0 here.
                        int scrollTo = nearbyUsers.size();
                        nearbyUsers.addAll(result);
                        {
                            Message message = uiHandler.obtainMessage();
                            message.what = 36;
                            message.arg1 = scrollTo;
                            uiHandler.sendMessage(message);
                        }
                    } else {
                        // An append passes only the new batch as message 43; the display list is
                        // not rebuilt here.
                        nearbyUsers.addAll(result);
                        {
                            Message message = uiHandler.obtainMessage();
                            message.what = 43;
                            message.obj = result;
                            uiHandler.sendMessage(message);
                        }
                    }

                }
            }

            // Reached for every operation type except the early return for an empty batch of
            // people.
            if (refreshBase != null) {
                uiHandler.post(new RefreshFinishRunnable(this));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the create request triggers a reload; any other result is
        // ignored.
        if (requestCode == requestCodeCreate && resultCode == Activity.RESULT_OK) {
            requestNearbyRefresh();
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Action strings this fragment listens for; onAction compares against the same literals,
        // so a string changed in one place must also change in the other.
        ArrayList<String> array = new ArrayList<String>();
        /* 设置关注的Action */
        array.add("com.telvivio.aoeququ.imlib.action.get.recomment");
        array.add("com.telvivio.aoeququ.imlib.action.login.result");
        array.add("com.telvivio.aoeququ.imlib.action.server_disconnected");
        array.add("com.telvivio.aoeququ.imlib.action.relogin.result");
        array.add("com.telvivio.aoeququ.imlib.action.login.state.change");
        array.add("com.telvivio.aoeququ.imlib.action.change.groupmember.result");

        array.add("com.telvivio.aoeququ.imlib.action.getnearby.group");
        // context is captured here and passed to connect, and later to disconnect in onDestroy.
        context = this.getActivity();
        serviceHelper.connect(context, array, -1, this);

        uiHandler = new NearbyHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view is still attached to its old container, and Android allows a view only one
        // parent, so the view is detached before being returned.
        if (cachedView != null) {
            Logger2.debug("curView is not null, remove it");
            ((ViewGroup) cachedView.getParent()).removeView(cachedView);
            return cachedView;
        }
        // With a non-null root, inflate attaches the layout to topContentView and returns that
        // root, so cachedView is topContentView and the lookups below search within it.
        cachedView = inflater.inflate(R.layout.tt_fragment_nearby_group, topContentView);
        {
            listView = (PullToRefreshListView) cachedView.findViewById(R.id.nearby_group_list);
            noNetworkView = cachedView.findViewById(R.id.tt_layout_no_network);
            reconnectProgress = (ProgressBar) cachedView.findViewById(R.id.tt_progressbar_reconnect);

            noDataImage = (ImageView) cachedView.findViewById(R.id.no_data_image);
            noDataImage.setImageResource(R.drawable.tt_no_data);

            super.initProgressBar(cachedView);
        }

        // isAdded guards getResources and the base-class title views, which need the fragment to
        // be attached.
        if (isAdded()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.pull_to_refresh_indicator);
            listView.getLoadingLayoutProxy().setLoadingDrawable(drawable);
            listView.getRefreshableView().setCacheColorHint(Color.WHITE);
            listView.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));

            // The adapter shares displayItems and uiHandler. Mode.BOTH enables pull-down, which
            // reloads, and pull-up, which requests more users.
            groupAdapter = new ContactListAdapter(displayItems, context, true, uiHandler);
            listView.setAdapter(groupAdapter);
            listView.getRefreshableView().setOnItemClickListener(new NearbyItemClickListener(this));
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            listView.getRefreshableView().setSelection(0);
        }

        if (isAdded()) {
            setTitleText(context.getString(R.string.fiend_nearby));
            // The left button is hidden but still given an image, while the whole top-left
            // container keeps its click listener.
            leftButton.setVisibility(View.GONE);
            leftButton.setImageResource(R.drawable.tt_select_user);
            topLeftContainer.setOnClickListener(new OpenSelectUserClickListener(this));
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.tt_right_add);
            rightLayout.setOnClickListener(new ShowPopupClickListener(this));
            titleText2 = "附近";
            titleOperationButton.setVisibility(View.VISIBLE);
            titleOperationButton.setImageResource(R.drawable.tt_base_select_bg);
            titleView.setOnClickListener(new FilterMenuClickListener(this));

        }

        hideProgressBar();

        // The service may not be bound yet; the current state is applied if it is, and any
        // exception is swallowed so view creation still completes.
        try {
            TTService ttService = serviceHelper.getIMService();
            if (ttService != null) {
                int loginState = ttService.getRemoteState();
                updateConnectionState(loginState);
            }
        } catch (Exception e) {
        }
        return cachedView;
    }

    /**
     * Sets the spinner and the no-network view for the state, with 1002 the only state that shows
     * the spinner, then updates the title, which sets no-network visibility again to the same
     * value. The null checks cover calls made before the views exist.
     */
    private void updateConnectionState(int state) {
        if (state == 1001) {
            if (reconnectProgress != null) {
                reconnectProgress.setVisibility(View.GONE);
            }
            if (noNetworkView != null) {
                noNetworkView.setVisibility(View.VISIBLE);
            }
        } else if (state == 1002) {
            if (reconnectProgress != null) {
                reconnectProgress.setVisibility(View.VISIBLE);
            }
            if (noNetworkView != null) {
                noNetworkView.setVisibility(View.GONE);
            }
        } else if (state == 1003) {
            if (reconnectProgress != null) {
                reconnectProgress.setVisibility(View.GONE);
            }
            if (noNetworkView != null) {
                noNetworkView.setVisibility(View.GONE);
            }
        }
        updateTitle(state);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same context that was given to connect in onCreate.
        serviceHelper.disconnect(context);
    }


    @Override
    public void onIMServiceConnected() {
        // The first load starts as soon as the service connects, before the login state is read.
        requestNearbyRefresh();

        TTService ttService = serviceHelper.getIMService();
        if (ttService != null) {
            int loginState = serviceHelper.getIMService().getRemoteState();
            updateConnectionState(loginState);

            if (noNetworkView != null) {
                // The retry listener receives the connected service instance and is attached only
                // when that instance is non-null.
                noNetworkView.setOnClickListener(new NetworkRetryClickListener(this, ttService));
            }

        }
    }

    /**
     * Posts the load instead of running it inline, so it runs only after the current handler work
     * finishes.
     */
    private void requestNearbyRefresh() {
        uiHandler.post(new NearbyLoadRunnable(this));
    }

    /**
     * Refills displayItems from the three lists according to currentTab, then gives the adapter
     * that same list and hides the progress bar.
     */
    final void rebuildDisplayItems() {
        displayItems.clear();
        if (currentTab == modeAll) {
            ContactListAdapter.TitleItem titleItem = new ContactListAdapter.TitleItem();
            titleItem.title = "老乡群";
            titleItem.notice = "老乡群";
            displayItems.add(titleItem);
            // showMore is set after the item is added; it still takes effect because the list
            // holds the same object.
            titleItem.showMore = true;

            // show at most two randomly picked groups
            if (nearbyGroups.isEmpty()) {
                // While no nearby groups are loaded, groups from ContactCache are shown instead.
                List<GroupInfo> list = ContactCache.getInstance().getGroupList();

                // With fewer than three groups, all of them (0 to 2) are shown. With three or
                // more, two distinct indices are drawn: for size 5 and draws of 17 then 12, both
                // give 2, so index1 is redrawn until it differs.
                if (list.size() < 3) {
                    displayItems.addAll(list);
                } else {
                    int index0 = Math.abs(CommonUtils.randomInt()) % list.size();
                    int index1 = Math.abs(CommonUtils.randomInt()) % list.size();
                    while (index0 == index1) {
                        index1 = Math.abs(CommonUtils.randomInt()) % list.size();
                    }

                    displayItems.add(list.get(index0));
                    displayItems.add(list.get(index1));
                }
            } else {
                if (nearbyGroups.size() < 3) {
                    displayItems.addAll(nearbyGroups);
                } else {
                    int index0 = Math.abs(CommonUtils.randomInt()) % nearbyGroups.size();
                    int index1 = Math.abs(CommonUtils.randomInt()) % nearbyGroups.size();
                    while (index0 == index1) {
                        index1 = Math.abs(CommonUtils.randomInt()) % nearbyGroups.size();
                    }

                    displayItems.add(nearbyGroups.get(index0));
                    displayItems.add(nearbyGroups.get(index1));
                }
            }

            // The people section, with its String header, is added only when nearbyUsers holds at
            // least one user.
            if (!nearbyUsers.isEmpty()) {
                displayItems.add("附近老乡");
                displayItems.addAll(nearbyUsers);
            }

            // Only modeAll hides the no-data image; other tabs leave it as it was.
            noDataImage.setVisibility(View.GONE);
        } else if (currentTab == modeNearbyGroups) {
            // modeNearbyGroups shows recommendUsers alone, with no header.
            displayItems.addAll(recommendUsers);
        }
        groupAdapter.setItems(displayItems);
        hideProgressBar();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeping the view lets the result handlers post the completion runnables.
        refreshBase = refreshView;
        requestNearbyRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshBase = refreshView;
        if (currentTab == modeAll) {
            // Ids of users already held are sent with the request. Type 1 matches the onAction
            // branch that fills nearbyUsers, and type 3 the one that fills recommendUsers.
            List<Integer> userIds = new ArrayList<Integer>();
            for (int i = 0; i < nearbyUsers.size(); i++) {
                userIds.add(nearbyUsers.get(i).getUserId());
            }
            serviceHelper.getIMService().getConfigManager().getRecommendUsers(1, userIds, false);
        } else if (currentTab == modeNearbyGroups) {
            List<Integer> userIds = new ArrayList<Integer>();
            for (int i = 0; i < recommendUsers.size(); i++) {
                userIds.add(recommendUsers.get(i).getUserId());
            }
            serviceHelper.getIMService().getConfigManager().getRecommendUsers(3, userIds, false);
        }
    }

    @Override
    public void onResume() {
        // Re-reads the connection state on every resume, as onCreateView does, so the views
        // reflect changes that happened while the fragment was hidden.
        super.onResume();

        try {
            TTService ttService = serviceHelper.getIMService();
            if (ttService != null) {
                int loginState = ttService.getRemoteState();
                updateConnectionState(loginState);
            }
        } catch (Exception e) {
        }
    }

}
