/*
 * Requests nearby data for NearbyGroupFragment's current tab. Tab 0 uploads the device location
 * and, only when a user is logged in, calls the config manager's getRecommendUsers with first
 * argument 2 and then 1. Tab 1 calls UserManager's getRecommendUsers with 3. Other tab values do
 * nothing.
 */
package com.telvivio.aoeququ.activity.fragment;

import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.TTLocationManager;
import com.telvivio.aoeququ.imlib.UserManager;

import java.util.ArrayList;

final class NearbyLoadRunnable implements Runnable
{
    final NearbyGroupFragment fragment;

    NearbyLoadRunnable(NearbyGroupFragment nearbygroupfragment)
    {
        fragment = nearbygroupfragment;
    }

    @Override
    public final void run()
    {
        if (fragment.currentTab == 0)
        {
            // The location is uploaded first and regardless of whether anyone is logged in.
            TTLocationManager.getInstance().uploadLocalPoint();
            if (ContactCache.getInstance().getLoginUser() != null)
            {
                fragment.serviceHelper.getIMService().getConfigManager().getRecommendUsers(2, new ArrayList(), true);
                fragment.serviceHelper.getIMService().getConfigManager().getRecommendUsers(1, new ArrayList(), true);
            }
        } else
        if (fragment.currentTab == 1)
            UserManager.getInstance().getRecommendUsers(3, new ArrayList(), true);
    }
}
