/*
 * Runs when a packet's timeout elapses. If its PacketTimer still has pending equal to 0 and a
 * callback, it calls TimeOutCallback and logs the key and timeout, printing any exception instead
 * of rethrowing it.
 */
package com.telvivio.aoeququ.entity;

import com.telvivio.aoeququ.imlib.TTPacketManager;
import com.telvivio.aoeququ.util.Logger2;

import java.util.TimerTask;

final class PacketTimeoutTask extends TimerTask
{
	final PacketTimer packetTimer;

	PacketTimeoutTask(PacketTimer packetTimer)
	{
		this.packetTimer = packetTimer;
	}

	@Override
	public void run()
	{
		if (packetTimer.pending == 0)
		{
			try
			{
				if(packetTimer.callback == null)
				{
					return;
				}
				packetTimer.callback.TimeOutCallback();
				Logger2.error("packet time out key :" + packetTimer.key
						+ ";timeout time" + packetTimer.timeoutMs);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// Reached when pending is nonzero or after the callback has run. The early return for a
		// null callback skips this removal, because the return sits inside the try.
		TTPacketManager.getInstance().removeCallback(packetTimer.key);
	}
}
