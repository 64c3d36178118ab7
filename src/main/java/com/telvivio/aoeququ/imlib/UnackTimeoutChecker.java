/*
 * Runnable that runs one timeout pass and then posts a new checker, so the checks repeat every 10
 * seconds.
 */
package com.telvivio.aoeququ.imlib;

final class UnackTimeoutChecker implements Runnable
{

	final UnackMessageManager owner;

	UnackTimeoutChecker(UnackMessageManager manager)
	{
		owner = manager;
	}

	@Override
	public final void run()
	{
		owner.checkTimeouts();
		owner.scheduleCheck();
	}
}
