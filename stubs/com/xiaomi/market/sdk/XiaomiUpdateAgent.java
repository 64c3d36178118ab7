// Stand-in for the Xiaomi app-store update agent (com.xiaomi.market.sdk.XiaomiUpdateAgent): there
// is no app store to ask, so no update is found or offered.
package com.xiaomi.market.sdk;

import android.content.Context;

public class XiaomiUpdateAgent
{
    public static void update(Context context)
    {
    }

    public static void setCheckUpdateOnlyWifi(boolean onlyWifi)
    {
    }
}
