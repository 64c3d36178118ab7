/*
 * Holds the arguments of a pending login and, once the login connection reports ready through
 * onReady, hands them unchanged to the owning packet manager's sendLoginPacket.
 */
package com.telvivio.aoeququ.imlib;

import com.telvivio.aoeququ.aidl.ITTDataCallback;

final class LoginCallbackAdapter implements TTPacketManager.ReloginListener {
	final TTPacketManager owner;
	final String sessionKey;
	final byte[] packet;
	final ITTDataCallback callback;
	
	LoginCallbackAdapter(TTPacketManager owner, String sessionKey, byte[] packet, ITTDataCallback callback) {
		this.owner = owner;
		this.sessionKey = sessionKey;
		this.packet = packet;
		this.callback = callback;
	}

	@Override
	public final void onReady() {
		this.owner.sendLoginPacket(this.sessionKey, this.packet, this.callback);
	}
}
