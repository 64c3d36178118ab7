/*
 * Handles a push message delivered by the Umeng push SDK. It parses the "body" extra into a
 * UMessage and logs it, then scans the running services and starts TTService and TTRemoteService
 * if either is absent. Any exception in these steps is logged and ends the handling, so a body
 * that fails to parse starts no service.
 */
package com.telvivio.aoeququ.imlib.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.telvivio.aoeququ.util.Logger2;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class YouMengPushIntentService extends UmengBaseIntentService{

	private boolean serviceRunning;

	private boolean remoteServiceRunning;

	@Override
	protected void onMessage(Context context, Intent intent) {

		super.onMessage(context, intent);
		try {
			String message = intent.getStringExtra("body");
			JSONObject body = new JSONObject(message);
			UMessage msg = new UMessage(body);
			Logger2.debug("message="+message);
			Logger2.debug("custom=" + msg.custom);
			ActivityManager manager = (ActivityManager) context.getSystemService
					(Context.ACTIVITY_SERVICE);
			// The two flags are instance fields kept between messages, so they are cleared before
			// each scan; otherwise a true left from an earlier push would skip a needed restart.
			remoteServiceRunning = false;
			serviceRunning = false;
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices
					(Integer.MAX_VALUE)) {


				if ("com.telvivio.aoeququ.imlib.service.TTService".equals(service.service.getClassName())) {
					serviceRunning = true;
				}

				if ("com.telvivio.aoeququ.imlib.service.TTRemoteService".equals(service.service.getClassName())) {
					remoteServiceRunning = true;
				}

			}
			// a push arrived: restart whichever IM service is not running
			if (!serviceRunning) {
				Intent i = new Intent(context, TTService.class);
				context.startService(i);
			}

			if (!remoteServiceRunning) {
				Intent i = new Intent(context, TTRemoteService.class);
				context.startService(i);
			}
		} catch (Exception e) {
			Logger2.error(e.getMessage());
		}

	}
}
