package com.telvivio.aoeququ.activity.crypto;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A LinkMovementMethod that fires a span only for a quick tap.
 */
public final class ClickableLinkMovementMethod extends LinkMovementMethod
{
  private static ClickableLinkMovementMethod instance;
  private long lastClickTime;

  /**
   * Lazy and unsynchronized, so two threads could create two instances.
   */
  public static ClickableLinkMovementMethod getInstance()
  {
    if (instance == null)
      instance = new ClickableLinkMovementMethod();
    return instance;
  }

  @Override
  public final boolean onTouchEvent(TextView paramTextView, Spannable paramSpannable, MotionEvent paramMotionEvent)
  {
    int i = paramMotionEvent.getAction();
    // Other actions such as move go straight to super.
    if ((i == MotionEvent.ACTION_UP) || (i == MotionEvent.ACTION_DOWN))
    {
      int j = (int)paramMotionEvent.getX();
      int k = (int)paramMotionEvent.getY();
      // Touch coordinates become text coordinates by removing padding and adding scroll. For
      // example, y 120, top padding 20 and scrollY 40 give 140.
      int i3 = k - paramTextView.getTotalPaddingTop();
      int i4 = j - paramTextView.getTotalPaddingLeft();
      int i5 = i3 + paramTextView.getScrollY();
      int i6 = i4 + paramTextView.getScrollX();
      Layout localLayout = paramTextView.getLayout();
      int i7 = localLayout.getOffsetForHorizontal(localLayout.getLineForVertical(i5), i6);
      ClickableSpan[] arrayOfClickableSpan = (ClickableSpan[])paramSpannable.getSpans(i7, i7, ClickableSpan.class);
      if (arrayOfClickableSpan.length != 0)
      {
        if (i == MotionEvent.ACTION_UP)
        {
          // Only a release within 500 ms of the touch counts as a click
          if (System.currentTimeMillis() - this.lastClickTime < 500L)
            arrayOfClickableSpan[0].onClick(paramTextView);
        }
        else if (i == MotionEvent.ACTION_DOWN)
        {
          Selection.setSelection(paramSpannable, paramSpannable.getSpanStart(arrayOfClickableSpan[0]), paramSpannable.getSpanEnd(arrayOfClickableSpan[0]));
          this.lastClickTime = System.currentTimeMillis();
        }
        // The event is consumed whenever a span was hit.
        return true;
      }
      // A touch outside any span clears the selection.
      Selection.removeSelection(paramSpannable);
    }
    return super.onTouchEvent(paramTextView, paramSpannable, paramMotionEvent);
  }
}
