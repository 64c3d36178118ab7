/*
 * Timer task that broadcasts the relogin action through the connection manager's context.
 * ConnectionManager schedules it once, 3000 ms after a message server disconnect.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;

import java.util.TimerTask;

final class ReloginTask extends TimerTask
{

	final ConnectionManager manager;

	ReloginTask(ConnectionManager connectionManager)
	{
		super();
		manager = connectionManager;
	}

	@Override
	public final void run()
	{
		Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.relogin");
		manager.ctx.sendBroadcast(intent);
	}
}
