// Stand-in for the WeChat SDK factory (com.tencent.mm.sdk.openapi.WXAPIFactory). The WeChat app
// is not installed: the app id cannot be registered with it and no request (such as a payment)
// can be sent, so nothing is paid and no answer comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory
{
    public static IWXAPI createWXAPI(Context context, String appId)
    {
        return new IWXAPI()
        {
            @Override
            public boolean registerApp(String id)
            {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq request)
            {
                return false;
            }
        };
    }
}
