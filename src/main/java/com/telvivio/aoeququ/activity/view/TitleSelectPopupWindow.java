/*
 * Builds a wrap-content, focusable popup holding a ListView whose rows are the given strings
 * through an ArrayAdapter; a row tap dismisses the popup and only then runs the callback.
 */
package com.telvivio.aoeququ.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvivio.aoeququ.R;

import java.util.List;

/**
 * Drop-down list under a screen title. Choosing a row closes the list and reports the row's
 * index and text to the callback.
 */
public class TitleSelectPopupWindow extends PopupWindow {

    private View mMenuView;

    @SuppressLint("InflateParams")
    public TitleSelectPopupWindow(Activity context, final List<String> titles, final TitleSelectCallback callback) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(R.layout.tt_popupwindow_title_select, null);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // With focus set, this non-null transparent background is what lets an outside touch or
        // back dismiss the list without a row chosen, in which case no callback is made.
        setBackgroundDrawable(new ColorDrawable(0));

        ListView listView = (ListView) mMenuView.findViewById(R.id.tt_pop_title_select);
        // Each row inflates tt_item_title_select and puts its string into the
        // tt_item_title_select_text view.
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.tt_item_title_select,
                R.id.tt_item_title_select_text, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (callback != null) {
                    // The same list backs the adapter, so position indexes it directly; a null
                    // callback just closes the list.
                    callback.onTitleClick(position, titles.get(position));
                }
            }
        });
    }

    public interface TitleSelectCallback {
        void onTitleClick(int index, String title);
    }
}
