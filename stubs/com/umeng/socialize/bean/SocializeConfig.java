// Stand-in for the Umeng social service configuration (returned by UMSocialService.getConfig()):
// keeps the single-sign-on handlers and finds one by its request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig
{
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

    public synchronized void setSsoHandler(UMSsoHandler handler)
    {
        for (int i = 0; i < ssoHandlers.size(); i++)
        {
            if (ssoHandlers.get(i).getRequestCode() == handler.getRequestCode())
            {
                ssoHandlers.set(i, handler);
                return;
            }
        }
        ssoHandlers.add(handler);
    }

    /** The handler for this activity request code, or null when the code is not a sign-on's. */
    public synchronized UMSsoHandler getSsoHandler(int requestCode)
    {
        for (UMSsoHandler handler : ssoHandlers)
        {
            if (handler.getRequestCode() == requestCode)
            {
                return handler;
            }
        }
        return null;
    }
}
