/*
 * A TextView movement method that fires a clickable span only on a quick tap. Touch down over a
 * span selects the span's text and records the time. Release over a span calls the first span's
 * onClick if less than 500 ms have passed. Touches off any span clear the selection and get the
 * default LinkMovementMethod handling. One lazily created instance serves every caller, so all
 * TextViews using it share one recorded time.
 */
package com.telvivio.aoeququ.activity.crypto;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public final class ClickableLinkMovementMethod extends LinkMovementMethod
{
  private static ClickableLinkMovementMethod instance;
  private long lastClickTime;

  public static ClickableLinkMovementMethod getInstance()
  {
    if (instance == null)
      instance = new ClickableLinkMovementMethod();
    return instance;
  }

  @Override
  public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
  {
    int action = event.getAction();
    // Other actions such as move go straight to super.
    if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_DOWN))
    {
      int x = (int)event.getX();
      int y = (int)event.getY();
      // Moves the touch point into layout coordinates by removing padding and adding scroll. For
      // example, y 120 with top padding 20 and scrollY 300 gives layout y 400.
      int contentY = y - widget.getTotalPaddingTop();
      int contentX = x - widget.getTotalPaddingLeft();
      int textY = contentY + widget.getScrollY();
      int textX = contentX + widget.getScrollX();
      Layout layout = widget.getLayout();
      int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(textY), textX);
      // Asks for spans covering just this offset. When several overlap, only links[0] is used.
      ClickableSpan[] links = (ClickableSpan[])buffer.getSpans(offset, offset, ClickableSpan.class);
      if (links.length != 0)
      {
        if (action == MotionEvent.ACTION_UP)
        {
          // Only a release within 500 ms of the touch counts as a click
          if (System.currentTimeMillis() - this.lastClickTime < 500L)
            links[0].onClick(widget);
        }
        else if (action == MotionEvent.ACTION_DOWN)
        {
          Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
          this.lastClickTime = System.currentTimeMillis();
        }
        // Consuming the event here keeps super from handling touches on a span.
        return true;
      }
      Selection.removeSelection(buffer);
    }
    return super.onTouchEvent(widget, buffer, event);
  }
}
