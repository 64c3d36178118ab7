// Stand-in for the Umeng push registrar (com.umeng.message.UmengRegistrar): the device never
// registered with a push service, so it has no registration id.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar
{
    public static String getRegistrationId(Context context)
    {
        return null;
    }
}
