/*
 * Inflates the tab layout into this frame and keeps its icon, title and badge views. The click
 * listener calls MainActivity.selectTab with the index given to setIndex, and does nothing when
 * the context is not a MainActivity. The selected flag decides which of the two drawables the icon
 * shows, so the image setters and setSelectedButton may be called in any order.
 */
package com.telvivio.aoeququ.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.MainActivity;

/**
 * One tab of MainActivity's bottom bar: icon, title and an unread badge. A click selects the tab
 * at this button's index.
 */
public class NaviTabButton extends FrameLayout {

    private int index;
    private ImageView iconView;
    private TextView titleView;
    private TextView notifyView;
    private Drawable selectedImage;
    private Drawable unselectedImage;
    private boolean selected;

    public NaviTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.tt_navi_tab_button, this, true);
        iconView = (ImageView) findViewById(R.id.tt_navi_tab_icon);
        titleView = (TextView) findViewById(R.id.tt_navi_tab_title);
        notifyView = (TextView) findViewById(R.id.tt_navi_tab_notify);
        notifyView.setBackgroundResource(R.drawable.tt_unread_message_notify_bg);
        // index is read at click time, so setIndex may come after init.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).selectTab(index);
                }
            }
        });
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSelectedImage(Drawable drawable) {
        selectedImage = drawable;
        // Only the drawable that matches the current state is applied now; the other waits for
        // setSelectedButton.
        if (selected) {
            iconView.setImageDrawable(drawable);
        }
    }

    public void setUnselectedImage(Drawable drawable) {
        unselectedImage = drawable;
        if (!selected) {
            iconView.setImageDrawable(drawable);
        }
    }

    public void setSelectedButton(boolean selected) {
        this.selected = selected;
        iconView.setImageDrawable(selected ? selectedImage : unselectedImage);
        titleView.setTextColor(getResources().getColor(selected ? R.color.green_c1 : R.color.gray_c5));
    }

    /** Shows the unread count on the badge; 0 or less hides it. Counts over 99 show as "99+". */
    public void setUnreadNotify(int count) {
        if (count <= 0) {
            cancelNotify();
        } else {
            showNotify(count);
        }
    }

    public void showNotify(int count) {
        // Example: 7 shows "7" and 150 shows "99+"; showNotify(0) would show "0", so zero goes
        // through setUnreadNotify to hide instead.
        notifyView.setText(count > 99 ? "99+" : String.valueOf(count));
        notifyView.setVisibility(VISIBLE);
    }

    public void cancelNotify() {
        // The text is cleared as well, so a hidden badge holds no old count.
        notifyView.setText("");
        notifyView.setVisibility(GONE);
    }
}
