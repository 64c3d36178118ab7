// Stand-in for the Umeng social service factory (com.umeng.socialize.controller.UMServiceFactory).
// The device has no platform app installed and no account is authorised: a sign-in ends as
// cancelled, a profile read and a share fail, and removing an authorisation has nothing to remove.
// A refused share is logged (tag "umeng share") with the text and picture set for it.
// Every answer goes to the listener on the main thread, after its onStart.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory
{
    /** Status of a request that succeeded. */
    static final int STATUS_OK = 200;
    /** Status of a request that could not be done: no platform app, no authorised account. */
    static final int STATUS_NOT_AUTHORISED = 401;

    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    /** One service per descriptor. */
    public static synchronized UMSocialService getUMSocialService(String descriptor)
    {
        UMSocialService service = services.get(descriptor);
        if (service == null)
        {
            service = new Service();
            services.put(descriptor, service);
        }
        return service;
    }

    private static final class Service implements UMSocialService
    {
        private final SocializeConfig config = new SocializeConfig();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private String shareContent;
        private UMImage shareMedia;

        @Override
        public SocializeConfig getConfig()
        {
            return config;
        }

        @Override
        public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                final SocializeListeners.UMAuthListener listener)
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onStart(platform);
                    listener.onCancel(platform);
                }
            });
        }

        @Override
        public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                final SocializeListeners.UMDataListener listener)
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onStart();
                    listener.onComplete(STATUS_NOT_AUTHORISED, null);
                }
            });
        }

        @Override
        public void deleteOauth(Context context, SHARE_MEDIA platform,
                final SocializeListeners.SocializeClientListener listener)
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onStart();
                    listener.onComplete(STATUS_OK, null);
                }
            });
        }

        @Override
        public void setShareContent(String content)
        {
            shareContent = content;
        }

        @Override
        public void setShareMedia(UMImage image)
        {
            shareMedia = image;
        }

        @Override
        public void postShare(Context context, final SHARE_MEDIA platform,
                final SocializeListeners.SnsPostListener listener)
        {
            // the refused share, with what it would have posted
            Log.i("umeng share", "not sent to " + platform + ": " + shareContent
                    + (shareMedia == null ? "" : " image " + shareMedia));
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onStart();
                    listener.onComplete(platform, STATUS_NOT_AUTHORISED, null);
                }
            });
        }
    }
}
