/*
 * On each tick, shows the seconds left on the timer's button and keeps it unclickable.
 */
package com.telvivio.aoeququ.activity.crypto;

final class TickTextRunnable
  implements Runnable
{
	final ResendCountDownTimer timer;
	final long millisUntilFinished;

  TickTextRunnable(ResendCountDownTimer timer, long millisUntilFinished)
  {
	this.timer = timer;
        this.millisUntilFinished = millisUntilFinished;
  }

  @Override
  public final void run()
  {
	  this.timer.button.setClickable(false);
      // Integer division truncates, so 59,400 ms left shows 59.
      this.timer.button.setText(millisUntilFinished / 1000L + "秒");
  }
}
