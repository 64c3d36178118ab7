package com.telvivio.aoeququ.activity.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager of the picture viewer: while a zoomed TouchImageView can still move sideways, the
 * drag moves the picture instead of turning the page.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {
            return ((TouchImageView) v).canScrollHorizontallyFroyo(dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
