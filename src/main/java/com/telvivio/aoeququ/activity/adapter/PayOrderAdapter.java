/*
 * Lists payment orders. Each row shows the commodity name and detail, the order's start time, and
 * a status view that is visible only for status 1 or 2. The adapter keeps its own list, filled by
 * copying entries in from the constructor argument and from addItems, which also redraws.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.protobuf.IMPay;

import java.util.ArrayList;
import java.util.List;

public final class PayOrderAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Entries are copied in with addAll, so later changes to the caller's list do not show here.
     */
    private List<IMPay.PayOrderInfo> items = new ArrayList<IMPay.PayOrderInfo>();

    public PayOrderAdapter(Context context, List<IMPay.PayOrderInfo> items) {
        this.context = context;

        this.items.clear();

        // Goes through addItems, so the constructor also calls notifyDataSetChanged; a null
        // argument throws here.
        addItems(items);
    }

    public final void addItems(List<IMPay.PayOrderInfo> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int arg0) {
        if (this.items == null || arg0 < 0 || arg0 >= this.items.size()) {
            return null;
        } else {
            return items.get(arg0);
        }
    }

    @Override
    public final long getItemId(int arg0) {
        // The id is the position, so it shifts as items are added ahead of a row.
        return arg0;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int arg0, View convertView, ViewGroup arg2) {
        ViewHolder holder;

        try {
            // Only one layout is used, so a recycled view's tag is always this ViewHolder.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.tt_item_pay_order_info, null);
                holder = new ViewHolder();

                holder.detail = (TextView) convertView.findViewById(R.id.tt_pay_info_detail);
                holder.name = (TextView) convertView.findViewById(R.id.tt_pay_info_name);
                holder.time = (TextView) convertView.findViewById(R.id.tt_pay_info_time);
                holder.status = (TextView) convertView.findViewById(R.id.tt_pay_info_doing);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // The index is not range-checked; failures go to the catch below.
            IMPay.PayOrderInfo item = items.get(arg0);
            IMPay.CommodityInfo commodity = item.getCommodityInfo();

            holder.name.setText(commodity.getCommodityName());
            holder.detail.setText(commodity.getCommodityDetail());
            holder.time.setText(item.getStartTime());

            // Status 1 or 2 shows the status view, and status 0 or 3 hides it. Both branches set
            // visibility, so recycled rows don't keep the old state.
            if (item.getStatus() == 2 || item.getStatus() == 1) {
                holder.status.setVisibility(View.VISIBLE);
            } else {
                holder.status.setVisibility(View.GONE);
            }
            
        } catch (Exception e) {

        }
        // If binding threw, the row comes back partly filled and the error is not logged.
        return convertView;
    }

    public final class ViewHolder {
        public TextView status;
        public TextView name;
        public TextView detail;
        public TextView time;
    }
}
