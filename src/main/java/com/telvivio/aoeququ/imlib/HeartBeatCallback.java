/*
 * Handles heartbeat results over an AIDL callback. Any data reply resets the owner's heartbeat
 * state, and each timeout adds one to the owner's shared timeout counter.
 */
package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.util.Logger2;

final class HeartBeatCallback extends ITTDataCallback.TTDataCallbackStub
{

	final ConnectionManager2 owner;

	HeartBeatCallback(ConnectionManager2 manager)
	{
		owner = manager;
	}

	@Override
	public final void DataCallBack(byte data[]) throws RemoteException
	{
		owner.resetHeartBeat();
	}

	@Override
	public final void TimeOutCallback() throws RemoteException
	{
		owner.timeoutCount++;
		// treat the message server as lost after five missed heartbeats
		if (owner.timeoutCount >= 5)
		{
			// At the limit, the heartbeat state is reset first. Then the message server, type 3,
			// is reported disconnected, and heartbeats are stopped.
			owner.resetHeartBeat();
			Logger2.error("HeartBeat Timeout!");
			ConnectionManager.getInstance().onDisconnected(3);
			owner.stopHeartBeat();
		}
	}
}
