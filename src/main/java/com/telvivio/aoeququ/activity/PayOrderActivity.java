/*
 * Shows the user's payment order history in a list that refreshes when pulled from either end. The
 * first content comes from GiftCache. Once the IM service connects, a full reload is requested, a
 * pull-down repeats it, and a pull-up asks for orders after the last cached order id. The reply is
 * a broadcast handled in onAction, which either rebuilds the adapter from the cache or appends the
 * new page, then ends the refresh animation.
 */
package com.telvivio.aoeququ.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.PayOrderAdapter;
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMPay;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PayOrderActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView = null;
    private View headerView = null;
    private View backButton = null;
    private TextView backText = null;
    private TextView titleText = null;
    private TextView nextText = null;
    private PayOrderAdapter orderAdapter = null;

    private PullToRefreshBase<ListView> pullRefreshView = null;
    /**
     * Builds a new adapter over the whole cached list and scrolls to the top; used for the first
     * display and for full reloads.
     */
    private void loadOrders(){
        List<IMPay.PayOrderInfo> list = GiftCache.getInstance().getPayOrderList();
        orderAdapter = new PayOrderAdapter(this, list);
        listView.setAdapter(orderAdapter);
        listView.getRefreshableView().setSelection(0);
    }

	/**
	 * Both modes also request the balance. A refresh passes an empty string as the starting order
	 * id, while paging passes the last cached order id.
	 */
	private static void requestPayOrders(boolean refresh) {
		UserManager.getInstance().getBalance();
        if (refresh) {

            TweetManager.getInstance().getPayOrderList("",refresh);
        }
		else {
            TweetManager.getInstance().getPayOrderList(GiftCache.getInstance().getLastPayOrderId(),refresh);
        }
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_list);

        List<String> actionList = new ArrayList<String>();
        actionList.add("com.telvivio.qoeququ.imlib.action.get.pay.order.info.list");

        mServiceHelper.connect(this, actionList, -1, this);

        listView = (PullToRefreshListView) findViewById(R.id.tt_list_view);
        // BOTH enables both onPullDownToRefresh and onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(PayOrderActivity.this);

        UserManager.getInstance().getBalance();

        headerView = findViewById(R.id.tt_list_header);
        backText = (TextView) headerView.findViewById(R.id.tt_register_header_back_text);
        backText.setText(R.string.back);
        backButton = headerView.findViewById(R.id.tt_register_header_back);
        backButton.setOnClickListener(new PayOrderCloseListener(this));
        titleText = (TextView) headerView.findViewById(R.id.tt_register_header_title);
        titleText.setText(R.string.pay_info);
        nextText = (TextView) headerView.findViewById(R.id.tt_register_header_next);
        nextText.setVisibility(View.GONE);


        loadOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mServiceHelper.disconnect(this);
    }

    @Override
    public void onIMServiceConnected() {
        requestPayOrders(true);
    }

    @Override
    protected void initHandler() {

    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver rec) {
        super.onAction(action, intent, rec);
        if (action.equals("com.telvivio.qoeququ.imlib.action.get.pay.order.info.list")) {
            int code = intent.getIntExtra("result_code", -1);
            String msg = intent.getStringExtra("result_string");
            // need_update defaults to true, so a reply without the extra rebuilds the whole list
            // instead of appending.
            boolean needReset  = intent.getBooleanExtra("need_update",true);
            if (code == 0) {
                if(needReset){
                    loadOrders();
                }else{
                    // The append relies on the adapter created by loadOrders in onCreate.
                    orderAdapter.addItems(GiftCache.getInstance().getNewPayOrderList());
                }
            }
            else if (code == -1) {
                ToastUtil.showToast(this, "获取交易记录" + getString(com.telvivio.aoeququ.R.string.time_out), Toast.LENGTH_SHORT);
            }
            else {
                ToastUtil.showToast(this, msg, Toast.LENGTH_SHORT);
            }
            // Stays null until the first pull, so replies to the request sent on connect skip
            // this.
            if (pullRefreshView != null) {
                pullRefreshView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The view is kept so that onAction can end its refresh animation when the reply arrives.
        pullRefreshView = refreshView;
        requestPayOrders(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pullRefreshView = refreshView;
        requestPayOrders(false);
    }
}
