package com.telvivio.aoeququ.imlib;

import android.widget.ImageView;

final class FallbackErrorCallback
    implements android.a.r.a
{
    final ImageLoader owner;
    final ImageView view;
    final String tag;
    final int placeholderRes;

    FallbackErrorCallback(ImageLoader imagerloader, ImageView imageview, String s, int i)
    {
        owner = imagerloader;
        view = imageview;
        tag = s;
        placeholderRes = i;
    }

    @Override
    public final void a()
    {
        if (view.getTag() != null && view.getTag().equals(tag))
        {
            view.setImageResource(placeholderRes);
        }
    }
}
