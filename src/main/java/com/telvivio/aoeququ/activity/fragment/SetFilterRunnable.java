/*
 * Sets NearbyGroupFragment's title view to the given string and keeps the same string in
 * titleText2. FilterSelectCallback posts it for index 1. It touches a view, so it must run on the
 * UI thread.
 */
package com.telvivio.aoeququ.activity.fragment;

final class SetFilterRunnable
    implements Runnable
{
    final FilterSelectCallback parent;
    final String title;

    SetFilterRunnable(FilterSelectCallback filterselectcallback, String s)
    {
        parent = filterselectcallback;
        title = s;
    }

    @Override
    public final void run()
    {
        parent.parent.fragment.titleText2 = title;
        parent.parent.fragment.titleText.setText(title);
    }
}
