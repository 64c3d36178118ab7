package com.telvivio.aoeququ.imlib;

final class ReconnectTask implements LoginManager.PacketCallback {
    final LoginManager manager;

    ReconnectTask(LoginManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onReady()
    {
        manager.reconnect();
    }
}
