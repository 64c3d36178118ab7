/*
 * Error listener used by loadResizedImage. It shows the caller's default resource after a failed
 * head-image request, but only while the view's tag still equals the requested key.
 */
package com.telvivio.aoeququ.imlib;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SizedErrorCallback
    implements Response.ErrorListener
{
    final ImageLoader owner;
    final ImageView view;
    final String tag;
    final int placeholderRes;

    SizedErrorCallback(ImageLoader loader, ImageView imageview, String viewTag, int placeholderResId)
    {
        owner = loader;
        view = imageview;
        tag = viewTag;
        placeholderRes = placeholderResId;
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
