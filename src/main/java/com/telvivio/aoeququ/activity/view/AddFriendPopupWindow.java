package com.telvivio.aoeququ.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvivio.aoeququ.R;

/**
 * The "more" menu at the top right of the profile, group and tweet screens. Up to three rows,
 * each of which sends its code to the handler and closes the menu:
 * the first row (5001: delete friend / leave group) when showFirst is set, the second row
 * (5002: report / delete) always, and the blacklist row (5013) when showBlock is set.
 * An icon of 0 or an empty text keeps the row's default.
 */
public class AddFriendPopupWindow extends PopupWindow {

    private View mMenuView;

    @SuppressLint("InflateParams")
    public AddFriendPopupWindow(Activity context, boolean showFirst, int firstIcon, String firstText,
                                int secondIcon, String secondText, boolean showBlock, final Handler handler) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(R.layout.tt_friend_popupwindow, null);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background lets an outside touch or the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(0));

        View firstRow = mMenuView.findViewById(R.id.tt_pop_first);
        View firstSplit = mMenuView.findViewById(R.id.tt_pop_split);
        if (showFirst) {
            bindRow((ImageView) mMenuView.findViewById(R.id.tt_report_friend_image),
                    (TextView) mMenuView.findViewById(R.id.tt_report_friend_text), firstIcon, firstText);
            firstRow.setOnClickListener(new RowClickListener(handler, 5001));
        } else {
            firstRow.setVisibility(View.GONE);
            firstSplit.setVisibility(View.GONE);
        }

        bindRow((ImageView) mMenuView.findViewById(R.id.tt_report_image),
                (TextView) mMenuView.findViewById(R.id.tt_report_text), secondIcon, secondText);
        mMenuView.findViewById(R.id.tt_report).setOnClickListener(new RowClickListener(handler, 5002));

        View blockRow = mMenuView.findViewById(R.id.tt_pop_blacklist);
        if (showBlock) {
            blockRow.setOnClickListener(new RowClickListener(handler, 5013));
        } else {
            blockRow.setVisibility(View.GONE);
            mMenuView.findViewById(R.id.tt_pop_split_blacklist).setVisibility(View.GONE);
        }
    }

    private static void bindRow(ImageView icon, TextView text, int iconRes, String title) {
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        if (!TextUtils.isEmpty(title)) {
            text.setText(title);
        }
    }

    private final class RowClickListener implements View.OnClickListener {
        private final Handler handler;
        private final int what;

        RowClickListener(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onClick(View v) {
            dismiss();
            if (handler != null) {
                handler.sendEmptyMessage(what);
            }
        }
    }
}
