/*
 * Shows a screen-sized transparent popup that lists operation labels supplied by the caller.
 * Tapping a row sends the handler a Message with what 5009, arg1 the row position and obj the
 * object passed in, and then dismisses. Tapping anywhere outside the list only dismisses. The row
 * position equals the index in the operations list, so the receiving side maps it back by that
 * list's order. The inner adapter treats a null list as empty.
 */
package com.telvivio.aoeququ.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvivio.aoeququ.R;

import java.util.List;

/**
 * chat 最近联系人长按list
 */
public class RecentContactOperationPopupWindow extends PopupWindow {

    private View mMenuView;
    private ListView operationListView = null;

    /**
     * @param context        上下文
     * @param operations     操作内容
     * @param handler        发送ui变更handler
     * @param operationObject 操作对象
     */
    @SuppressLint("InflateParams")
    public RecentContactOperationPopupWindow(final Activity context, List<String> operations, final Handler handler, final Object operationObject) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.tt_recent_contact_popupwindow, null);

        setContentView(mMenuView);
        // Filling the screen lets the root view's click listener catch taps outside the list and
        // close the popup.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);

        operationListView = (ListView) mMenuView.findViewById(R.id.tt_recent_contact_operation_list);

        RecentContactOperationAdapter adapter = new RecentContactOperationAdapter(context, operations);
        operationListView.setAdapter(adapter);
        operationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Message.obtain takes a recycled message from the global pool, and sendMessage
                // only queues it for the handler's looper, so no result comes back here.
                Message msg = Message.obtain();
                msg.what = 5009;
                msg.arg1 = position;
                msg.obj = operationObject;
                handler.sendMessage(msg);
                dismiss();
            }
        });

        // Taps on list rows are handled by the list and do not reach this root listener.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

    /**
     * Feeds the operation strings to the list as plain text rows, one per entry.
     */
    public class RecentContactOperationAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private List<String> operations;

        public RecentContactOperationAdapter(Context context, List<String> operations) {
            this.mInflater = LayoutInflater.from(context);
            this.operations = operations;
        }

        @Override
        public int getCount() {
            // A null list yields 0 rows instead of an exception.
            int count = 0;
            if (operations != null) {
                count =  operations.size();
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null list or a position outside 0 to size-1. For example,
            // position 3 of a 3-item list gives null.
            Object object = null;
            if (operations != null) {
                if (0 <= position && position < operations.size()) {
                    object = operations.get(position);
                }
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so rows carry no stable id.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OperationHolder viewHolder = null;
            // Any exception while inflating or binding is caught and ignored, and the method
            // returns whatever convertView holds at that point.
            try{
                if (convertView != null) {
                    // A recycled row carries its holder in the tag set below, so findViewById runs
                    // only once for each inflated row.
                    viewHolder = (OperationHolder) convertView.getTag();
                } else {
                    convertView = mInflater.inflate(R.layout.tt_item_recent_contact_operation, null);
                    viewHolder = new OperationHolder();
                    viewHolder.content = (TextView) convertView
                            .findViewById(R.id.tt_item_recent_contact_operation_text);
                    convertView.setTag(viewHolder);
                }

                String operation = operations.get(position);
                viewHolder.content.setText(operation);
            }catch(Exception e){

            }
            return convertView;
        }

        private class OperationHolder {
            public TextView content;
        }
    }
}
