// Stand-in for the Umeng social platform enum (com.umeng.socialize.bean.SHARE_MEDIA): the
// platforms the app offers for sign-in and sharing.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA
{
    SINA, QQ, WEIXIN, WEIXIN_CIRCLE, QZONE
}
