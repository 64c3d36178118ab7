/*
 * Error listener used by loadImage. It shows the default message image and hides the progress bar
 * if there is one.
 */
package com.telvivio.aoeququ.imlib;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.MGProgressbar;

final class ProgressErrorCallback
    implements Response.ErrorListener
{
    final ImageLoader owner;
    final ImageView view;
    final int placeholderRes = R.drawable.tt_default_message_image;
    final MGProgressbar progress;

    ProgressErrorCallback(ImageLoader loader, ImageView imageview, MGProgressbar mgprogressbar)
    {
        owner = loader;
        view = imageview;
        progress = mgprogressbar;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        // There is no tag comparison here, so the default image is set whatever key the view now
        // carries.
        view.setImageResource(placeholderRes);
        if (progress != null)
        {
            progress.hideProgress();
        }
    }
}
