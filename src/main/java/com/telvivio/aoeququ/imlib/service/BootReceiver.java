/*
 * Keeps the app's two background services going from broadcasts. On boot it starts both through
 * ToastUtil. On the ACTION_REFRESH_WXAPP action it registers IMApplication.WEIXIN_APP_ID with a
 * new IWXAPI. On any other action it checks the running services by class name and starts only the
 * ones not found.
 */
package com.telvivio.aoeququ.imlib.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvivio.aoeququ.imlib.IMApplication;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class BootReceiver extends BroadcastReceiver {

	/**
	 * Both flags are reset to false before each scan, so they reflect only the latest broadcast.
	 */
	private boolean remoteServiceRunning;
	private boolean ttServiceRunning;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			ToastUtil.startRemoteService(context);
			ToastUtil.startTTService(context);
		} else if (action.equals("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")) {
			final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
			api.registerApp(IMApplication.WEIXIN_APP_ID);
		} else {
			ActivityManager manager = (ActivityManager) 
					context.getSystemService(Context.ACTIVITY_SERVICE);

			remoteServiceRunning = false;
			ttServiceRunning = false;
			// Integer.MAX_VALUE lifts the count limit, so every running service is checked.
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if ("com.telvivio.aoeququ.imlib.service.TTService".equals(service.service.getClassName())) {
					ttServiceRunning = true;
				}
				if ("com.telvivio.aoeququ.imlib.service.TTRemoteService".equals(service.service.getClassName())) {
					remoteServiceRunning = true;
				}
			}

			if (!ttServiceRunning){
				ToastUtil.startTTService(context);
			}
			
			if (!remoteServiceRunning) {
				ToastUtil.startRemoteService(context);
			}
		}
		
	}

}
