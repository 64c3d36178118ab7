// Stand-in for the Umeng single-sign-on handler (com.umeng.socialize.sso.UMSsoHandler): the
// platform app would answer a sign-on through onActivityResult with this handler's request code.
// No platform app is installed, so no sign-on is ever waiting for an answer.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler
{
    private final int requestCode;

    protected UMSsoHandler(int requestCode)
    {
        this.requestCode = requestCode;
    }

    public int getRequestCode()
    {
        return requestCode;
    }

    /** Hands over the platform app's answer; with no sign-on waiting there is nothing to do. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data)
    {
    }
}
