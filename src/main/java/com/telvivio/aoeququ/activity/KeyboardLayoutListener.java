/*
 * Global-layout listener that estimates the soft keyboard height as the display height minus the
 * bottom of the visible window frame. It then sizes addViewContainer to that height at full width.
 */
package com.telvivio.aoeququ.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.telvivio.aoeququ.util.Logger2;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MessageActivity activity;

    KeyboardLayoutListener(MessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout()
    {
        int layoutHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        Logger2.warn("Foo", String.format("layout height: %d", new Object[] {Integer.valueOf(layoutHeight)}));
        Rect rect = new Rect();
        activity.topContentView.getWindowVisibleDisplayFrame(rect);
        // rect.bottom is used rather than its height, so space above the visible frame does not
        // count toward the keyboard.
        int visibleHeight = rect.bottom;
        Logger2.warn("Foo", String.format("visible height: %d", new Object[] {Integer.valueOf(visibleHeight)}));
        int keyboardHeight = layoutHeight - visibleHeight;
        // Differences of 200 px or less leave the container height unchanged. For example, a
        // display of 1920 with a visible bottom of 1100 gives 820, which becomes the container
        // height.
        if (keyboardHeight > 200)
        {
            android.widget.RelativeLayout.LayoutParams layoutParams =
                    (android.widget.RelativeLayout.LayoutParams)activity.addViewContainer.getLayoutParams();
            layoutParams.height = keyboardHeight;
            layoutParams.width = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;
            activity.addViewContainer.setLayoutParams(layoutParams);
        }
        Logger2.warn("Foo", String.format("keyboard height: %d", new Object[] {Integer.valueOf(keyboardHeight)}));
    }
}
