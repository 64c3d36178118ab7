// Stand-in for the Umeng social listener types (com.umeng.socialize.controller.listener
// .SocializeListeners). A status of 200 means success.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners
{
    /** Result of an authorisation (sign-in) with a platform. */
    public interface UMAuthListener
    {
        void onStart(SHARE_MEDIA platform);

        void onComplete(Bundle values, SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    /** Result of reading the signed-in user's platform profile. */
    public interface UMDataListener
    {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }

    /** Result of a share (post) to a platform. */
    public interface SnsPostListener
    {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }

    /** Result of a client-side request such as removing an authorisation. */
    public interface SocializeClientListener
    {
        void onStart();

        void onComplete(int status, SocializeEntity entity);
    }
}
