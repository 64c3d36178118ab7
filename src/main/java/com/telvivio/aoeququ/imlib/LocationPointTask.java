/*
 * Timer task that asks the location manager to send one location point each time the timer fires.
 */
package com.telvivio.aoeququ.imlib;

import java.util.TimerTask;

final class LocationPointTask extends TimerTask
{

	final TTLocationManager locationManager;

	LocationPointTask(TTLocationManager manager)
	{
		super();
		locationManager = manager;
	}

	@Override
	public final void run()
	{
		locationManager.reqSendLocationPoint();
	}
}
