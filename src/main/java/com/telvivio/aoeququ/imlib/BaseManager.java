package com.telvivio.aoeququ.imlib;

import android.app.Service;
import android.content.Context;

/**
 * Common base of the managers. ctx is the context they broadcast and read preferences with;
 * mRemoteService is the service that owns them: TTService in the UI process, TTRemoteService in
 * the network process. Subclasses cast it to the one they live in.
 */
public abstract class BaseManager {
	protected Context ctx;
	protected Service mRemoteService;

	public void setContext(Context context) {
		this.ctx = context;
	}

	public void setService(Service service) {
		this.mRemoteService = service;
	}

	public abstract void reset();
}
