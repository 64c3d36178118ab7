/*
 * Opens SelectUserActivity from NearbyGroupFragment for a result with request code 1000, the same
 * call FilterSelectCallback makes for filter index 2.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.activity.SelectUserActivity;

final class OpenSelectUserClickListener
    implements android.view.View.OnClickListener
{
    final NearbyGroupFragment fragment;

    OpenSelectUserClickListener(NearbyGroupFragment nearbygroupfragment)
    {
        fragment = nearbygroupfragment;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(fragment.context, SelectUserActivity.class);
        // Starting through the fragment rather than its activity routes the result to the
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 1000);
    }
}
