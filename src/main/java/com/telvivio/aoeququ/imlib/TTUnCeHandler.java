/*
 * Uncaught-exception handler that records a crash by committing is_crash = true to the sp_data
 * preferences in multi-process mode. It then passes the exception on to whatever handler was the
 * default when it was constructed.
 */
package com.telvivio.aoeququ.imlib;

import android.content.SharedPreferences;

public class TTUnCeHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CatchExcep";
    IMApplication application;
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;


    public TTUnCeHandler(IMApplication application) {
        // The previous default is captured here and receives every exception once the flag is
        // written.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {


        SharedPreferences sharedPreferences = application.getSharedPreferences("sp_data",
                application.MODE_PRIVATE | application.MODE_MULTI_PROCESS);

        SharedPreferences.Editor spEditor = sharedPreferences.edit();
        spEditor.putBoolean("is_crash", true);
        // commit writes synchronously, so the flag is stored before the default handler runs.
        spEditor.commit();
        mDefaultHandler.uncaughtException(thread, ex);
    }
}
