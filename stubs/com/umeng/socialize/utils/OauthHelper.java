// Stand-in for the Umeng authorisation helper (com.umeng.socialize.utils.OauthHelper): no account
// is authorised with any platform.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper
{
    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform)
    {
        return false;
    }
}
