/*
 * Takes a single position fix from the Baidu location SDK, stores it as a scaled integer pair in
 * an IdRange, and looks up a city code for it through CityCache. initLocationClient must run
 * first, because startLocation, stopLocation and uploadLocalPoint all use mLocationClient. The
 * class also listens for IM service broadcasts. A successful login or relogin starts a repeating
 * timer, a sending_location broadcast uploads the stored point under a wake lock, and a disconnect
 * cancels the timer.
 */
package com.telvivio.aoeququ.imlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.telvivio.aoeququ.cache.CityCache;
import com.telvivio.aoeququ.imlib.packet.UserPacket2.UserRequest.IdRange;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class TTLocationManager extends BaseManager implements TTServiceHelper.OnIMServiceListner
{
	private static TTLocationManager instance = null;
	private LocationClient mLocationClient = null;
	/**
	 * The point is encoded as (degrees + LOCAL_POINT_ADD) * LOCAL_POINT_INT. The offset keeps
	 * latitudes and longitudes non-negative, and the largest result, 360,000,000, still fits in an
	 * int.
	 */
	public static final int LOCAL_POINT_INT = 1000000;
	public static final int LOCAL_POINT_ADD = 180;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	/**
	 * end holds the encoded latitude and start holds the encoded longitude. It stays null until
	 * the first accepted fix.
	 */
	private IdRange point = null;
	private String cityCode;
	private TTServiceHelper imServiceHelper = new TTServiceHelper();
	/**
	 * Set by uploadLocalPoint and cleared once the next accepted fix has been uploaded.
	 */
	private boolean needUploadLocation = false;

	public static TTLocationManager getInstance()
	{
		if (instance == null)
		{
			instance = new TTLocationManager();
		}
		return instance;
	}

	public void initLocationClient(Context context)
	{
		mLocationClient = new LocationClient(context.getApplicationContext());// 声明LocationClient类
		mLocationClient.registerLocationListener(new LocationReceiver());// 注册监听函数
	}

	private void InitLocation()
	{
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 返回的定位结果坐标系为gcj02
		// A 1000 ms scan span would keep reporting, but the receiver stops the client after the
		// first accepted fix.
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	public void startLocation()
	{
		InitLocation();
		mLocationClient.start();
	}

	public void stopLocation()
	{
		InitLocation();
		mLocationClient.stop();
	}

	/**
	 * 获取位置信息
	 * 
	 */
	public final class LocationReceiver implements BDLocationListener
	{
		@Override
		public final void onReceiveLocation(BDLocation location)
		{
			// A null fix or one at exactly (0,0) is ignored without stopping the client, so the
			// next scan can retry.
			if (location == null
					|| (location.getLatitude() == 0 && location.getLongitude() == 0))
				return;

			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			sb.append("\ncitycode : ");
			sb.append(location.getCityCode());
			sb.append("\ncity : ");
			sb.append(location.getCity());
			sb.append("\n" + location.getProvince());
			sb.append("\n" + location.getDistrict());

			if (location.getLocType() == BDLocation.TypeGpsLocation)
			{
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
			}
			else if (location.getLocType() == BDLocation.TypeNetWorkLocation)
			{
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
			}

			// The city code comes from the province, city and district names, not from the SDK's
			// own city code.
			cityCode = CityCache.getInstance().getCityCode(
					location.getProvince(), location.getCity(),
					location.getDistrict());

			point = new IdRange();
			// For example, latitude 39.9 gives (39.9 + 180) * 1000000 = 219900000; the int cast
			// truncates any remaining fraction.
			point.end = (int) ((location.getLatitude() + LOCAL_POINT_ADD) * LOCAL_POINT_INT);
			point.start = (int) ((location.getLongitude() + LOCAL_POINT_ADD) * LOCAL_POINT_INT);

			// Without a pending request the fix is only cached for getLocationPoint and
			// getGPSCityCode.
			if (needUploadLocation)
			{
				UserManager.getInstance().uploadLocalPoint(point);
				needUploadLocation = false;
			}

			// Stopping here turns each startLocation call into a single accepted fix.
			stopLocation();
		}
	}

	/**
	 * Returns at once; the upload happens later, in onReceiveLocation, when a fix arrives.
	 */
	public void uploadLocalPoint()
	{
		needUploadLocation = true;
		startLocation();
	}

	/** request send location after default time **/
	private final int UPLOAD_LOCATION_TIME = 10 * 60 * 1000;
	Timer timer;

	private void handleLoginResultAction(Intent intent)
	{
		// A missing extra yields -1, so only an explicit 0 counts as a successful login.
		int resCode = intent.getIntExtra("result_code", -1);
		if (resCode == 0)
			onLoginSuccess();
	}

	private void handleDisconnectServerAction()
	{
		cancelHeartbeatTimer();
	}

	private void handleSendLocationPoint()
	{
		PowerManager pm = (PowerManager) ctx
				.getSystemService(ctx.POWER_SERVICE);
		// The partial wake lock keeps the CPU awake for the upload. The finally block releases it
		// even if the upload throws.
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"teamtalk_heartbeat_wakelock");
		wakeLock.acquire();
		try
		{
			reqSendLocationPoint();
		}
		catch (Exception e)
		{
			// upload failures are ignored; the next timer tick retries
		}
		finally
		{
			wakeLock.release();
		}
	}

	private void onLoginSuccess()
	{
		scheduleHeartbeat(UPLOAD_LOCATION_TIME);
	}

	private void scheduleHeartbeat(int time)
	{
		// Cancelling first keeps repeated login or relogin results from stacking several timers.
		cancelHeartbeatTimer();
		timer = new Timer();
		LocationPointTask task = new LocationPointTask(this);
		timer.schedule(task, time, time);
	}

	/**
	 * Sends the last cached point without requesting a new fix.
	 */
	final void reqSendLocationPoint()
	{
		UserManager.getInstance().uploadLocalPoint(point);
	}

	private void cancelHeartbeatTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			// Clearing the field makes a second cancel call do nothing.
			timer = null;
		}
	}

	@Override
	public void reset()
	{
		// Only the periodic timer is stopped; the location client is left as it is.
		cancelHeartbeatTimer();
	}

	public void register()
	{
		List<String> actionList = new ArrayList<String>();

		actionList.add("com.telvivio.aoeququ.imlib.action.login.result");
		actionList.add("com.telvivio.aoeququ.imlib.action.server_disconnected");
		actionList.add("com.telvivio.aoeququ.imlib.action.sending_location");
		actionList.add("com.telvivio.aoeququ.imlib.action.relogin.result");
		imServiceHelper.connect(ctx, actionList, -1, this);
	}

	@Override
	public void onAction(String action, Intent intent,
			BroadcastReceiver broadcastReceiver)
	{
		// Both login.result and relogin.result go to the same handler, so a reconnect reschedules
		// the timer.
		if (action.equals("com.telvivio.aoeququ.imlib.action.login.result"))
			handleLoginResultAction(intent);
		else if (action.equals("com.telvivio.aoeququ.imlib.action.server_disconnected"))
		{
			handleDisconnectServerAction();
		}
		else if (action.equals("com.telvivio.aoeququ.imlib.action.sending_location"))
		{
			handleSendLocationPoint();
		}
		else if (action.equals("com.telvivio.aoeququ.imlib.action.relogin.result"))
		{
			handleLoginResultAction(intent);
		}
	}

	@Override
	public void onIMServiceConnected()
	{
	}

	public IdRange getLocationPoint()
	{
		// Null until a fix has been accepted.
		return point;
	}

	public String getGPSCityCode()
	{
		return cityCode;
	}
}
