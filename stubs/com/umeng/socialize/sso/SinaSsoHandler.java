// Stand-in for the Umeng Sina Weibo single-sign-on handler (com.umeng.socialize.sso.SinaSsoHandler).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler
{
    /** Activity request code of a Sina Weibo sign-on. */
    static final int REQUEST_CODE = 0x5A1;

    public SinaSsoHandler()
    {
        super(REQUEST_CODE);
    }
}
