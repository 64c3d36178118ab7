/*
 * When the timer finishes, puts the reset label back on the timer's button and makes it clickable
 * again.
 */
package com.telvivio.aoeququ.activity.crypto;

final class ResetTextRunnable
  implements Runnable
{
	final ResendCountDownTimer timer;

  ResetTextRunnable(ResendCountDownTimer timer)
  {
	  this.timer = timer;
  }

  @Override
  public final void run()
  {
	timer.button.setText("重新获取");
        timer.button.setClickable(true);
  }
}
