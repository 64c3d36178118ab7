/*
 * Acts on the index chosen in the filter popup. Indices 0 and 1 set NearbyGroupFragment's
 * currentTab, post a title update to its uiHandler and call initData. Index 2 opens
 * SelectUserActivity for a result. Any other index does nothing.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.telvivio.aoeququ.activity.SelectUserActivity;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class FilterSelectCallback
    implements com.telvivio.aoeququ.activity.view.TitleSelectPopupWindow.TitleSelectCallback
{
    final FilterMenuClickListener parent;

    FilterSelectCallback(FilterMenuClickListener filtermenuclicklistener)
    {
        parent = filtermenuclicklistener;
    }

    @Override
    public final void onTitleClick(int i, String s)
    {
        if (i == 0)
        {
            // currentTab is set before initData runs, and the title text is changed later on the
            // UI handler rather than here.
            parent.fragment.currentTab = i;
            parent.fragment.uiHandler.post(new SetTitleRunnable(this, s));
            parent.fragment.initData();
        } else
        {
            if (i == 1)
            {
                // Tab 1 needs a non-empty extra field on the login user; otherwise the
                // complete-info dialog is shown and currentTab keeps its old value.
                if (TextUtils.isEmpty(ContactCache.getInstance().getLoginUser().getExtra()))
                {
                    ToastUtil.showCompleteInfoDialog(parent.fragment.getActivity());
                    return;
                }
                parent.fragment.currentTab = i;
                parent.fragment.uiHandler.post(new SetFilterRunnable(this, s));
                parent.fragment.initData();
                return;
            }
            if (i == 2)
            {
                Intent intent = new Intent(parent.fragment.context, SelectUserActivity.class);
                // This uses request code 1000, the same code OpenSelectUserClickListener uses.
                parent.fragment.startActivityForResult(intent, 1000);
            }
        }
    }
}
