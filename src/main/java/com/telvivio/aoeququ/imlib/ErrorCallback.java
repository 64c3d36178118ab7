/*
 * Error listener that shows the tt_grid_default drawable, used for avatar requests from
 * loadAvatar. It acts only while the view is still tagged with the key of the failed request, so a
 * failure for an older key never replaces a newer image.
 */
package com.telvivio.aoeququ.imlib;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvivio.aoeququ.R;

final class ErrorCallback
    implements Response.ErrorListener
{
    final ImageLoader owner;
    final ImageView view;
    final String tag;
    final int placeholderRes = R.drawable.tt_grid_default;

    ErrorCallback(ImageLoader loader, ImageView imageview, String viewTag)
    {
        owner = loader;
        view = imageview;
        tag = viewTag;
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
