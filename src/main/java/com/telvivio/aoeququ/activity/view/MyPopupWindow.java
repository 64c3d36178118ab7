/*
 * Builds a popup menu sized to its content with two entries, add friend and create group. Each
 * entry dismisses the popup and then starts a screen from the Activity passed in. Add friend opens
 * FindUserActivity with an int extra find_type of 2, and create group opens CreateGroupActivity
 * with no extras. The divider between the entries follows the create-group entry's visibility,
 * read once in the constructor. Showing the popup is left to the caller.
 */
package com.telvivio.aoeququ.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.CreateGroupActivity;
import com.telvivio.aoeququ.activity.FindUserActivity;

/**
 * 联系人页面的弹出菜单：添加好友、创建群
 */
public class MyPopupWindow extends PopupWindow {

    private View mMenuView;
    private View addFriendView;
    private View createGroupvView;
    private View splitView;

    @SuppressLint("InflateParams")
    public MyPopupWindow(final Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.tt_contact_popupwindow, null);

        this.setContentView(mMenuView);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A non-null background, here the fully transparent color 0, is what lets a focusable
        // PopupWindow close on an outside touch or the back key on older platform versions.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        addFriendView = mMenuView.findViewById(R.id.addFriend);
        addFriendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismissing first keeps the menu from still being open over this activity when
                // the user comes back from the new screen.
                dismiss();
                Intent intent = new Intent(context, FindUserActivity.class);
                intent.putExtra("find_type", 2);
                context.startActivity(intent);
            }
        });
        createGroupvView = mMenuView.findViewById(R.id.creategroup);
        createGroupvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                Intent intent = new Intent(context, CreateGroupActivity.class);
                context.startActivity(intent);
            }
        });
        splitView =mMenuView.findViewById(R.id.tt_split);
        // If the layout hides the create-group entry, the divider is removed too, so no line is
        // left under a single entry.
        if (createGroupvView.getVisibility() == View.VISIBLE) {
            splitView.setVisibility(View.VISIBLE);
        } else {
            splitView.setVisibility(View.GONE);
        }

    }

}
