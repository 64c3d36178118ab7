// Stand-in for the Umeng share picture (com.umeng.socialize.media.UMImage): a picture at a URL,
// given to UMSocialService.setShareMedia.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage
{
    private final String url;

    public UMImage(Context context, String url)
    {
        this.url = url;
    }

    @Override
    public String toString()
    {
        return url;
    }
}
