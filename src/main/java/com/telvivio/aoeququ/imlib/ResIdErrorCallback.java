package com.telvivio.aoeququ.imlib;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ResIdErrorCallback
    implements Response.ErrorListener
{
    final ImageLoader owner;
    final ImageView view;
    final String tag;
    final int placeholderRes;

    ResIdErrorCallback(ImageLoader imagerloader, ImageView imageview, String s, int i)
    {
        owner = imagerloader;
        view = imageview;
        tag = s;
        placeholderRes = i;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        if (view.getTag() != null && view.getTag().equals(tag))
        {
            view.setImageResource(placeholderRes);
        }
    }
}
