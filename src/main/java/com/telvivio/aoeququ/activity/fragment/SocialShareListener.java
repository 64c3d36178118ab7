/*
 * Logs the progress of a social share started from MyFragment. A message is logged when the share
 * starts. On completion, a success message is logged for status 200 and a failure message for any
 * other status.
 */
package com.telvivio.aoeququ.activity.fragment;

import com.telvivio.aoeququ.util.Logger2;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class SocialShareListener implements SocializeListeners.SnsPostListener
{
    final MyFragment fragment;

    SocialShareListener(MyFragment myfragment)
    {
        fragment = myfragment;
    }

    @Override
    public final void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeentity)
    {
        // Only exactly 200 counts as success, so any other code, including other 2xx values, logs
        // the failure text.
        if (i == 200)
            Logger2.info("\u5206\u4EAB\u6210\u529F");
        else
            Logger2.info("\u5206\u4EAB\u5931\u8D25");
    }

    @Override
    public final void onStart()
    {
        Logger2.info("\u5F00\u59CB\u5206\u4EAB.");
    }
}
