/*
 * Timer task that sends one heartbeat through its owning manager each time the timer runs it.
 */
package com.telvivio.aoeququ.imlib;

import java.util.TimerTask;

final class HeartBeatTask extends TimerTask
{

	final ConnectionManager2 owner;

	HeartBeatTask(ConnectionManager2 manager)
	{
		super();
		owner = manager;
	}

	@Override
	public final void run()
	{
		owner.sendHeartBeat();
	}
}
