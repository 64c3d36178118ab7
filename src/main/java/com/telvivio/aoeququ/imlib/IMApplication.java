package com.telvivio.aoeququ.imlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: global settings, push set-up and the crash handler. It keeps the activities
 * that are alive, so finishActivity() can close them all, and the name of the one last resumed.
 */
public class IMApplication extends Application {
	public static boolean isDebug = false;
	public static boolean isTest = false;
	public static short PROTOL_VERSION = 1;
	/** edge in pixels of the head thumbnails asked from the image server */
	public static int ICON_PX = 120;
	public static boolean needShowSignIn = false;
	public static boolean IS_SECOND_IN = false;
	public static String TOP_ACTIVITY_NAME = "";
	/** set by StartActivity from the signing certificate */
	public static String WEIXIN_APP_ID = "";
	public static String WEIXIN_APP_KEY = "";
	public static String WX_MCH_ID = "YOUR_WX_MCH_ID";
	public static IUmengRegisterCallback mRegisterCallback;

	private static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
	private static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

	private final List<Activity> activities = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		Logger2.init(this);
		// built before it is installed, so it keeps the previous default to hand crashes on to
		Thread.setDefaultUncaughtExceptionHandler(new TTUnCeHandler(this));

		ICON_PX = (int) (getResources().getDisplayMetrics().density * 60);
		// the test mode that AboutActivity switches (pref is_test) keeps its own database
		isTest = PrefsHelper.isTest(this);

		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.setMessageHandler(new CustomMessageHandler(this));
		pushAgent.setNotificationClickHandler(new ImNotificationClickHandler(this));
		mRegisterCallback = new PushRegisterCallback(this);

		TTLocationManager.getInstance().initLocationClient(this);

		Logger.setLogger(this, new XmPushLogAdapter(this));
		if (CommonUtils.isMiui()) {
			MiPushClient.registerPush(this, XIAOMI_APP_ID, XIAOMI_APP_KEY);
		}

		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				TOP_ACTIVITY_NAME = activity.getClass().getName();
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}
		});
	}

	/**
	 * The app's signing certificate as hex text, or "" when it cannot be read.
	 */
	public String getSign(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (info.signatures != null && info.signatures.length > 0) {
				return info.signatures[0].toCharsString();
			}
		} catch (Exception e) {
			Logger2.error("IMApplication#getSign#" + e.toString());
		}
		return "";
	}

	/**
	 * Closes every open activity and ends the process.
	 */
	public void finishActivity() {
		for (Activity activity : new LinkedList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
		Process.killProcess(Process.myPid());
	}
}
