/*
 * Counts down 60 seconds in 1-second ticks for a resend button. Each tick and the finish are
 * posted to the given handler, so the runnables update the button on that handler's thread.
 */
package com.telvivio.aoeququ.activity.crypto;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

public final class ResendCountDownTimer extends CountDownTimer
{
  TextView button;
  private Handler handler;

  public ResendCountDownTimer(TextView button, Handler handler)
  {
    super(60000L, 1000L);
    this.button = button;
    this.handler = handler;
  }

  @Override
  public final void onFinish()
  {
      this.handler.post(new ResetTextRunnable(this));
  }

  @Override
  public final void onTick(long millisUntilFinished)
  {
      this.handler.post(new TickTextRunnable(this, millisUntilFinished));
  }
}
