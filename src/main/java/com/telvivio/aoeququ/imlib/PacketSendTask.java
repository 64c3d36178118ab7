/*
 * Holds one outgoing packet and its callback until TTPacketManager signals readiness. It then
 * passes both to sendRegister, so the caller's callback still receives the eventual reply.
 */
package com.telvivio.aoeququ.imlib;

import com.telvivio.aoeququ.aidl.ITTDataCallback;

final class PacketSendTask implements TTPacketManager.ReloginListener {
    final TTPacketManager manager;

    PacketSendTask(TTPacketManager manager, byte[] data, ITTDataCallback callback)
    {
        this.manager = manager;
        this.data = data;
        this.callback = callback;
    }

    final byte[] data;
    final ITTDataCallback callback;
    @Override
    public final void onReady()
    {
        manager.sendRegister(this.data, this.callback);
    }
}
