/*
 * Shows the logged-in user's coin count and a task list built from TaskCache, with a pay button, a
 * rules link and item taps passed to listener classes that receive this activity. populateList
 * rebuilds the list into one shared items list: a text header, then that section's GroupSummary
 * entries, for completed and then pending tasks. onCreate registers two broadcast actions, creates
 * the handler and fills the list from the caches, and each onResume asks UserManager for task
 * status. A successful task-list reply rebuilds the list, and a successful prize reply shows the
 * coins gained and asks for task status again.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.TaskAdapter;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.TaskCache;
import com.telvivio.aoeququ.entity.GroupSummary;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyCoinActivity extends BaseActivity
{

    private View headerView = null;
    private View backButton = null;
    private TextView headerBackText = null;
    private TextView titleText = null;
    private TextView nextText = null;

    private ListView listView = null;
    private TextView coinCountText = null;
    TaskAdapter adapter = null;
    /**
     * Mixes String section headers with GroupSummary tasks in display order; the same list object
     * is handed to the adapter.
     */
    List<Object> items = new ArrayList<Object>();
    private Button payButton = null;
    private Handler handler;

    @SuppressLint("HandlerLeak")
    protected void initHandler()
    {
        // Must run before populateList, because the adapter stores whatever handler is set at that
        // moment and would otherwise get null.
        handler = new MyCoinHandler(this);

    }

    private void populateList()
    {
        listView = (ListView) findViewById(R.id.tt_my_coin_view);

        coinCountText = (TextView) findViewById(R.id.tt_my_coin_cnt);
        // The number shown is the login user's praise count from ContactCache, turned into text by
        // concatenating with an empty string.
        coinCountText.setText("" + ContactCache.getInstance().getLoginUser().getPraiseCount());
        payButton = (Button) findViewById(R.id.tt_my_coin_pay);
        payButton.setOnClickListener(new MyCoinPayClickListener(this));

        // populate task list
        items.clear();
        List<GroupSummary> completedTask = TaskCache.getInstance().getCompletedTasks();
        // A header is added only when its section has tasks. Example: 2 completed and 0 pending
        // tasks give [header, task1, task2] with no daily header.
        if (!completedTask.isEmpty())
        {
            items.add("新手任务");
        }
        items.addAll(completedTask);
        List<GroupSummary> dailyTask = TaskCache.getInstance().getPendingTasks();
        if (!dailyTask.isEmpty())
        {
            items.add("日常任务");
        }
        items.addAll(dailyTask);

        // A fresh adapter is built on each rebuild and given the current items and handler.
        adapter = new TaskAdapter(this);
        adapter.setItems(items);
        adapter.setHandler(handler);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MyCoinItemClickListener(this));
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver)
    {
        // These actions use the "com.telvivio.telvivio" prefix and must match the registration in
        // onCreate.
        if ("com.telvivio.telvivio.imlib.get.user.task.list".equals(action))
        {
            // A missing result code defaults to -1 and is reported as a timeout.
            int errorCode = intent.getIntExtra("result_code", -1);
            if (mDialog != null)
            {
                mDialog.dismiss();
                mDialog = null;
            }
            if (errorCode == 0)
            {
                populateList();
            }
            else if (errorCode == -1)
            {
                ToastUtil.showToast(this, "获取任务列表" + getString(R.string.time_out), Toast.LENGTH_SHORT);
            }
            else
            {
                ToastUtil.showToast(this, intent.getStringExtra("result_string"), Toast.LENGTH_SHORT);
            }
        }
        else if ("com.telvivio.telvivio.imlib.get.user.task.prize".equals(action))
        {
            int errorCode = intent.getIntExtra("result_code", -1);
            if (mDialog != null)
            {
                mDialog.dismiss();
                mDialog = null;
            }
            if (errorCode == 0)
            {
                // A missing coin change defaults to 0, which still shows the success toast.
                int changeCoin = intent.getIntExtra("change_coin", 0);
                ToastUtil.showToast(this, String.format(Locale.getDefault(), "任务领奖成功,获取%d金币", changeCoin), Toast.LENGTH_SHORT);
                // Asks for task status again so the list can reflect the claimed prize once the
                // task-list reply arrives.
                UserManager.getInstance().getTaskStatus();
            }
            else if (errorCode == -1)
            {
                ToastUtil.showToast(this, "领取任务奖励" + getString(R.string.time_out), Toast.LENGTH_SHORT);
            }
            else
            {
                ToastUtil.showToast(this, intent.getStringExtra("result_string"), Toast.LENGTH_SHORT);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_my_coin);

        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add("com.telvivio.telvivio.imlib.get.user.task.list");
        actionList.add("com.telvivio.telvivio.imlib.get.user.task.prize");
        // Both actions must be registered here for onAction to receive them.
        mServiceHelper.connect(this, actionList, -1,
                this);

        initHandler();
        headerView = findViewById(R.id.tt_my_coin_header);
        headerBackText = (TextView) headerView
                .findViewById(R.id.tt_register_header_back_text);
        headerBackText.setText(R.string.back);
        backButton = headerView.findViewById(R.id.tt_register_header_back);
        backButton.setOnClickListener(new MyCoinFinishListener(this));

        titleText = (TextView) headerView
                .findViewById(R.id.tt_register_header_title);
        titleText.setText(R.string.my_coin);
        nextText = (TextView) headerView
                .findViewById(R.id.tt_register_header_next);
        nextText.setText("金币规则");
        nextText.setOnClickListener(new MyCoinRuleClickListener(this));

        // Fills the list from whatever the caches hold before any reply arrives.
        populateList();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Ends the registration made by connect in onCreate.
        mServiceHelper.disconnect(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Requests task status each time the screen returns to the front; the list is redrawn only
        // when a task-list reply with code 0 arrives.
        UserManager.getInstance().getTaskStatus();
    }

    public void onIMServiceConnected()
    {
    }

}
