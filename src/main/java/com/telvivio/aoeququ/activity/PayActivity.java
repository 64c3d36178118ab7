/*
 * Shows the login user's balance and a grid of purchasable commodities, lets the user pick one
 * commodity and a payment method, then asks the IM service to create an order. Results come back
 * as broadcasts handled in onAction. A commodity-list action rebuilds the grid. An apply-order
 * action launches either a signed WeChat PayReq or an Alipay request run on a background thread.
 * An order-info action reports the order status and clears the choices. The inner adapter reads
 * commodityList and selectedPosition directly, and submitting guards the confirm button between a
 * request and its reply.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.crypto.Md5Utils;
import com.telvivio.aoeququ.activity.view.NoScrollGridView;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.imlib.IMApplication;
import com.telvivio.aoeququ.imlib.TTMessageManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMPay;
import com.telvivio.aoeququ.util.PaySigner;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    private View headerView = null;
    private View backButton = null;
    private TextView backText = null;
    private TextView titleText = null;
    private TextView nextText = null;
    private TextView balanceText = null;

    private NoScrollGridView commodityGrid = null;/**显示商品的grid**/
    /**
     * Replaced as a whole from GiftCache in refreshView; selectedPosition is an index into
     * whichever list is current.
     */
    private List<IMPay.CommodityInfo> commodityList = new ArrayList<IMPay.CommodityInfo>();
    CommodityAdapter commodityAdapter = null;
    private Button aliPayButton = null;
    private Button wxPayButton = null;
    private Button confirmButton = null;
    /**
     * 0 means no method chosen, 1 the Alipay button and 2 the WeChat button; confirm refuses to
     * submit while it is 0.
     */
    private int payType = 0;
    /**
     * -1 means no commodity chosen; the adapter highlights the cell whose position equals it, and
     * an order-info result sets it back to -1.
     */
    int selectedPosition = -1;
    /**
     * Set when an order request is sent and cleared when the apply-order broadcast arrives, so
     * further confirm taps are ignored meanwhile.
     */
    private boolean submitting = false;
    /**
     * Order from the last successful apply-order result; the Alipay branch builds its order string
     * from it.
     */
    IMPay.PayOrderInfo payOrderInfo = null;
    Handler handler;

    /**
     * Rebinds the balance and the grid from the caches with a new adapter, because commodityList
     * may now be a different list object. Runs from onCreate, after the commodity-list broadcast
     * and after an order status result, so the listeners are set again each time.
     */
    private void refreshView() {
        balanceText.setText(""+ContactCache.getInstance().getLoginUser().getPraiseCount());

        commodityList = GiftCache.getInstance().getCommodityList();
        commodityAdapter = new CommodityAdapter(PayActivity.this);
        commodityGrid.setAdapter(commodityAdapter);

        commodityGrid.setOnItemClickListener(new PayItemClickListener(this));
        updatePayTypeButtons();
        aliPayButton.setOnClickListener(this);
        wxPayButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Puts both buttons in the unselected style first, then highlights only the one matching
     * payType; with payType 0 both stay unselected.
     */
    private void updatePayTypeButtons() {
        aliPayButton.setBackgroundResource(R.drawable.tt_pay_unselect);
        aliPayButton.setTextColor(getResources().getColor(R.color.gray_c5));
        wxPayButton.setBackgroundResource(R.drawable.tt_pay_unselect);
        wxPayButton.setTextColor(getResources().getColor(R.color.gray_c5));
        if (payType == 1) {
            aliPayButton.setBackgroundResource(R.drawable.tt_pay_select);
            aliPayButton.setTextColor(getResources().getColor(R.color.green_c1));
        } else if (payType == 2) {
            wxPayButton.setBackgroundResource(R.drawable.tt_pay_select);
            wxPayButton.setTextColor(getResources().getColor(R.color.green_c1));
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void initHandler() {
        // Handed to PayRunnable for the Alipay branch; it is created at the end of onCreate,
        // before any confirm click can submit an order.
        handler = new PayHandler(this);
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver rec) {
        super.onAction(action, intent, rec);
        // Handles the three actions registered in onCreate; any other action only reaches the base
        // class.
        if(action.equals("com.telvivio.aoeququ.imlib.action.get.commodity.list")){
            refreshView();
        }
        else if(action.equals("com.telvivio.aoeququ.imlib.action.client.apply.order")){
            // The progress dialog opened by the confirm click is closed whatever the result code
            // is.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            // -1 is also the default when the extra is absent, and the branch below treats it as a
            // timeout.
            int code = intent.getIntExtra("result_code", -1);
            String msg = intent.getStringExtra("result_string");
            submitting = false;
            if(code == 0){
                int pay_type = intent.getIntExtra("pay_type", 0);
                String backUrl = intent.getStringExtra("pay_back_url");
                payOrderInfo = (IMPay.PayOrderInfo) intent.getSerializableExtra("order_comment_info");
                // A pay_type of 2 takes the WeChat branch and any other value takes Alipay. The
                // request combines the server's prepay id with a nonce and timestamp made here.
                if(pay_type == 2){
                    IMPay.WXPreOrderInfo wxPreOrderInfo = (IMPay.WXPreOrderInfo) intent.getSerializableExtra("wx_order_info");
                    PayReq req = new PayReq();
                    String wxPrepayId = wxPreOrderInfo.getWxPrepayId(); //微信预支付id
                    String wxNonceStr = Md5Utils.md5OfBytes(String.valueOf(new Random().nextInt(10000)).getBytes());

                    req.appId = IMApplication.WEIXIN_APP_ID;
                    req.partnerId = IMApplication.WX_MCH_ID;
                    req.prepayId = wxPrepayId;
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = wxNonceStr;
                    // Seconds since the epoch, for example 1500123 ms gives "1500".
                    req.timeStamp = String.valueOf (System.currentTimeMillis() / 1000L) ;

                    // The six fields are listed in ascending key order and hold the same values as
                    // the request, so the sign computed by PaySigner covers exactly what is sent.
                    List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                    signParams.add(new BasicNameValuePair("appid", req.appId));
                    signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                    signParams.add(new BasicNameValuePair("package", req.packageValue));
                    signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                    signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                    signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

                    req.sign = PaySigner.buildWeixinSign(signParams);

                    // The app id is registered before sendReq hands the request to the WeChat
                    // client.
                    IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                    api.registerApp(IMApplication.WEIXIN_APP_ID);
                    api.sendReq(req);
                }else{

                    // Builds the order string from the returned order and back URL. The payment
                    // call runs on a new thread, and the handler is passed along to PayRunnable.
                    String orderInfo = PaySigner.buildAlipayOrder (payOrderInfo, backUrl);

                    final String payInfo = orderInfo;
                    PayRunnable payRunnable = new PayRunnable(PayActivity.this, this, payInfo, handler);

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                }

            }
            else if (code == -1) {
                ToastUtil.showToast(this, "提交订单" + getString(com.telvivio.aoeququ.R.string.time_out), Toast.LENGTH_SHORT);
            }else{
                ToastUtil.showToast(this, msg, Toast.LENGTH_SHORT);
            }
        }else if(action.equals("com.telvivio.aoeququ.imlib.action.get.order.info")){
            // A status of 2, 3 or 1 gets its own message, and any other status is shown as its
            // number. On success the method and commodity choices are cleared and the view is
            // rebuilt.
            int code = intent.getIntExtra("result_code", -1);
            String msg = intent.getStringExtra("result_string");
            if(code == 0){
                IMPay.PayOrderInfo payOrderInfo = (IMPay.PayOrderInfo) intent.getSerializableExtra("order_info");
			    if (payOrderInfo.getStatus() == 2) {
                    ToastUtil.showToast(this, "购买" + payOrderInfo.getCommodityInfo().getCommodityName() + ",支付成功", Toast.LENGTH_SHORT);
                } else if (payOrderInfo.getStatus() == 3) {
                    ToastUtil.showToast(this, "购买" + payOrderInfo.getCommodityInfo().getCommodityName() + "成功", Toast.LENGTH_SHORT);
                } else if (payOrderInfo.getStatus() == 1) {
                    ToastUtil.showToast(this, "购买" + payOrderInfo.getCommodityInfo().getCommodityName() + "，未支付", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(this, "购买" + payOrderInfo.getCommodityInfo().getCommodityName() + "," + payOrderInfo.getStatus(), Toast.LENGTH_SHORT);
                }
                payType = 0;
                selectedPosition = -1;
                refreshView();
            }else if (code == -1) {
                ToastUtil.showToast(this, "获取订单状态" + getString(com.telvivio.aoeququ.R.string.time_out), Toast.LENGTH_SHORT);
            }else{
                ToastUtil.showToast(this, msg, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The method buttons only change payType and restyle. Confirm checks and submits the
        // order, the header back button finishes the activity, and the header next text opens the
        // order history.
        if (v.getId() == R.id.tt_pay_type_ali) {
            payType = 1;
            updatePayTypeButtons();
        }
		else if (v.getId() == R.id.tt_pay_type_wx) {
            payType = 2;
            updatePayTypeButtons();
        }
		else if (v.getId() == R.id.tt_pay_confirm) {
            // Ignores repeat taps while an order request is outstanding.
            if(submitting){
                return;
            }
            if(selectedPosition == -1){
                ToastUtil.showToast(PayActivity.this, "请选择交易物品", Toast.LENGTH_SHORT);
            }
			else if(payType == 0){
                ToastUtil.showToast(PayActivity.this, "请选择支付方式", Toast.LENGTH_SHORT);
            }
			else if(selectedPosition == -1 || payType == 0){
                ToastUtil.showToast(PayActivity.this, "请完成订单后提交", Toast.LENGTH_SHORT);
            }
			else{
                // For WeChat, the installed client is checked before anything is sent, so
                // submitting stays false if the check fails.
                if (payType == 2) {
                    UMWXHandler wxHandler = new UMWXHandler(this,IMApplication.WEIXIN_APP_ID, IMApplication.WEIXIN_APP_KEY);
                    wxHandler.addToSocialSDK();
                    boolean b = wxHandler.isClientInstalled();
                    if(!b){
                        ToastUtil.showToast(PayActivity.this, "需要安装微信", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // The flag is set before the request goes out. The dialog cannot be cancelled, so
                // it blocks input until onAction dismisses it.
                submitting = true;
                // Sends the commodity id at selectedPosition in the current commodityList together
                // with the chosen payType.
                TTMessageManager.getInstance().requestPayOrder(payType, commodityList.get(selectedPosition).getCommodityId());
                mDialog = ProgressDialog.show(PayActivity.this, "提交订单中", getString(com.telvivio.aoeququ.R.string.wait));
                mDialog.setCancelable(false);
            }
        }
		else if (v.getId() == R.id.tt_register_header_back) {
            finish();
        } else if (v.getId() == R.id.tt_register_header_next) {
            startActivity(new Intent(this, PayOrderActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers for the three broadcast actions and binds the header and body views, then
        // fills the screen from cached data. refreshView must follow the findViewById calls
        // because it uses those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_pay);

        List<String> actionList = new ArrayList<String>();
        actionList.add("com.telvivio.aoeququ.imlib.action.get.commodity.list");
        actionList.add("com.telvivio.aoeququ.imlib.action.client.apply.order");
        actionList.add("com.telvivio.aoeququ.imlib.action.get.order.info");
        mServiceHelper.connect(this, actionList, -1, this);

        headerView = findViewById(R.id.tt_pay_header);
        backText = (TextView) headerView.findViewById(R.id.tt_register_header_back_text);
        backText.setText(R.string.back);
        backButton = headerView.findViewById(R.id.tt_register_header_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) headerView.findViewById(R.id.tt_register_header_title);
        titleText.setText("充值");
        nextText = (TextView) headerView.findViewById(R.id.tt_register_header_next);
        nextText.setText("交易记录");
        nextText.setOnClickListener(this);


        balanceText = (TextView)findViewById(R.id.tt_pay_my_balance);
        commodityGrid = (NoScrollGridView) findViewById(R.id.tt_pay_good_gridview);
        aliPayButton = (Button)findViewById(R.id.tt_pay_type_ali);
        wxPayButton = (Button)findViewById(R.id.tt_pay_type_wx);
        confirmButton = (Button)findViewById(R.id.tt_pay_confirm);

         /**显示余额 充值grid**/
        refreshView();
		initHandler();
    }

    @Override
    public void onIMServiceConnected() {
        // The reply arrives as the commodity-list action, which calls refreshView with the fresh
        // list.
        TTMessageManager.getInstance().requestCommodityList();
    }



    /**
     * Has no list of its own: it reads the activity's commodityList and selectedPosition, so a new
     * instance is needed whenever commodityList is replaced.
     */
    public final class CommodityAdapter extends BaseAdapter {
        private Context context;

        public CommodityAdapter(Context context) {
            this.context = context;
        }

        @Override
        public final int getCount() {
            return commodityList.size();
        }

        @Override
        public final Object getItem(int i) {
            return commodityList.get(i);
        }

        @Override
        public final long getItemId(int i) {
            // The row position doubles as the id.
            return i;
        }

        @SuppressLint("InflateParams")
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused with the ViewHolder stored in its tag; otherwise
            // the cell is inflated and a holder is attached.
            View view = convertView;
            ViewHolder holder;
            try {
                if (convertView != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    view = LayoutInflater.from(this.context).inflate(R.layout.tt_item_commodity_info, null);
                    holder = new ViewHolder();
                    holder.layout = (RelativeLayout)view.findViewById(R.id.tt_item_commodity_layout);
                    holder.price = (TextView) view.findViewById(R.id.tt_item_commodity_price);
                    holder.name = (TextView) view.findViewById(R.id.tt_item_commodity_name);
                    holder.detail = (TextView) view.findViewById(R.id.tt_item_commodity_detail);
                    view.setTag(holder);
                }
                IMPay.CommodityInfo commodityInfo = commodityList.get(position);

                // The price is stored in hundredths and trailing zeros are trimmed. For example,
                // 1250 gives "12.5" unchanged, while 600 gives "6.0", then "6." and finally "6".
                // The guard leaves a number with no decimal point alone, so its zeros are kept.
                String priceStr = String.valueOf(commodityInfo.getCommodityPrice()/100f);
                if(priceStr.indexOf(".")>0){
                    priceStr =priceStr.replaceAll("0+?$", "");//去掉多余的0
                    priceStr =priceStr.replaceAll("[.]$", "");//如最后一位是.则去掉
                }
                holder.price.setText(priceStr + "元");
                holder.name.setText(commodityInfo.getCommodityName());
                holder.detail.setText(commodityInfo.getCommodityDetail());
                // Only the cell at selectedPosition gets the selected background and green price.
                if(selectedPosition == position){
                    holder.layout.setBackgroundResource(R.drawable.tt_commodity_select);
                    holder.price.setTextColor(getResources().getColor(R.color.green_c1));
                }else{
                    holder.layout.setBackgroundResource(R.drawable.tt_commodity_unselect);
                    holder.price.setTextColor(getResources().getColor(R.color.gray_c6));
                }
            } catch (Exception ex) {

            }
            return view;
        }

        private final class ViewHolder
        {
            public RelativeLayout layout;
            public TextView price;
            public TextView name;
            public TextView detail;

            private ViewHolder() {
            }
        }
    }
}
