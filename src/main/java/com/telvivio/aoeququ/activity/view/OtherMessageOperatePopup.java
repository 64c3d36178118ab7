/*
 * Wraps a PopupWindow holding a single re-get button and shows it above a long-pressed view. The
 * constructor inflates the layout, takes a fixed width and height from dimension resources and
 * records the parent view's top on screen once. show(anchor) compares the anchor's top with that
 * stored value to place the popup. Tapping the button dismisses the popup and then calls
 * onReGetClick on the listener, which uses MessageOperatePopup's listener type. With no listener
 * set, the tap only dismisses.
 */
package com.telvivio.aoeququ.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvivio.aoeququ.R;

/**
 * 长按时出现的pop 带 reget 按钮
 */
public class OtherMessageOperatePopup implements View.OnClickListener {

    private Context context = null;
    private PopupWindow mPopup;

    private TextView regetTv;

    private MessageOperatePopup.OnItemClickListener mListener;

    private int mWidth;

    private int mHeight;

    private int mParentTop;

    @SuppressLint("InflateParams")
    public OtherMessageOperatePopup(Context context, View parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.tt_popup_other_list, null);
        this.context = context;

        regetTv = (TextView) view.findViewById(R.id.reget_btn);
        regetTv.setOnClickListener(this);
        regetTv.setPadding(0, 13, 0, 8);

        mWidth = (int) this.context.getResources().getDimension(R.dimen.message_item_popup_width_single_short);
        mHeight = (int) this.context.getResources().getDimension(R.dimen.message_item_popup_height);

        int [] location = new int[2];
        parent.getLocationOnScreen(location);
        // Only the y coordinate is kept, so if the parent later moves on screen, show still
        // measures against this constructor-time value.
        mParentTop = location[1];

        mPopup = new PopupWindow(view, mWidth, mHeight);
        mPopup.setOutsideTouchable(true);
        // Outside touches close the popup only while it has a non-null background, so an empty
        // BitmapDrawable is set.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    public void dismiss() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
         if (R.id.reget_btn == v.getId()) {
            dismiss();
            if (mListener != null) {
                mListener.onReGetClick();
            }

        }
    }

    public void setOnItemClickListener(MessageOperatePopup.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Centres the popup horizontally on the anchor and places it just above the anchor, or near
     * the screen top when the anchor is not below the parent's top. It does nothing if the popup
     * is already showing.
     */
    @SuppressLint("NewApi")
    public void show(View anchor) {
        // 获取屏幕和PopupWindow的location

        if (mPopup != null && !mPopup.isShowing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            int parentTop = location[1] - mParentTop;
            if (parentTop > 0) {
                // An anchor below the parent's top is shifted up 10 px, which leaves a 10 px gap
                // between the popup's bottom and the anchor.
                location[1] -= 10;
            }

            // 水平方向居中于anchor
            if (location[1] - mParentTop > 0) {
                // Example: with a parent top of 100 and a 200-wide anchor at (40, 300), y becomes
                // 290, and a 120-wide popup is drawn at x 40+100-60 = 80 and y 290 - mHeight. An
                // anchor at y 105 is shifted to 95, fails this test and takes the else branch.
                mPopup.showAtLocation(
                        anchor,
                        Gravity.NO_GRAVITY,
                        location[0] + anchor.getWidth() / 2 - mWidth / 2,
                        location[1] - mHeight);
            } else {
                // Here the popup is placed half its own height below the screen top instead of
                // above the anchor.
                mPopup.showAtLocation(
                        anchor,
                        Gravity.NO_GRAVITY,
                        location[0] + anchor.getWidth() / 2 - mWidth / 2,
                        0+mHeight/2);
            }
        }
    }
}
