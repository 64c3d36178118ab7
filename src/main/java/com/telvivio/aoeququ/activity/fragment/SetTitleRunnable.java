/*
 * Stores the given string in NearbyGroupFragment's titleText2 and shows it in titleText.
 * FilterSelectCallback posts it for index 0. It must run on the UI thread because it changes a
 * view.
 */
package com.telvivio.aoeququ.activity.fragment;

final class SetTitleRunnable
    implements Runnable
{
    final FilterSelectCallback parent;
    final String title;

    SetTitleRunnable(FilterSelectCallback filterselectcallback, String s)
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
