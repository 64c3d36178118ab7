// Stand-in for the Umeng WeChat handler (com.umeng.socialize.weixin.controller.UMWXHandler): the
// WeChat app is not installed, so nothing is added and the app is told so.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler
{
    public UMWXHandler(Context context, String appId, String appSecret)
    {
    }

    public void addToSocialSDK()
    {
    }

    public boolean isClientInstalled()
    {
        return false;
    }
}
