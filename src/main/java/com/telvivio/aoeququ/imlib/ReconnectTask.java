/*
 * A ReloginListener whose onReady asks TTPacketManager to run relogin again.
 */
package com.telvivio.aoeququ.imlib;

final class ReconnectTask implements TTPacketManager.ReloginListener {
    final TTPacketManager manager;

    ReconnectTask(TTPacketManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onReady()
    {
        manager.relogin();
    }
}
