package com.telvivio.aoeququ.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pager adapter that keeps views removed from the pager and hands them back to createView for
 * reuse.
 */
public abstract class ViewPagerAdapter extends PagerAdapter {
    private SparseArray<View> viewsByPosition = new SparseArray();
    private List<View> recycledViews = new ArrayList();

    protected abstract View createView(View paramView, int paramInt);

    @Override
    public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
        try {
            View localView = this.viewsByPosition.get(paramInt);
            // The contains check keeps a view from entering the pool twice and later being handed
            // to two pages.
            if (!this.recycledViews.contains(localView))
                this.recycledViews.add(localView);
            paramViewGroup.removeView(localView);
            return;
        } catch (Exception localException) {
        }
    }

    public int getItemPosition(Object paramObject) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
        View localView1 = null;
        // Only the first pooled view is taken, and it leaves the pool so no other page can get it.
        Iterator localIterator = this.recycledViews.iterator();
        if (localIterator.hasNext())
            localView1 = (View) localIterator.next();
        if (localView1 != null)
            this.recycledViews.remove(localView1);
        // createView may ignore the offered view, e.g. when it has the wrong class, and return a
        // new one.
        View localView2 = createView(localView1, paramInt);
        try {
            this.viewsByPosition.put(paramInt, localView2);
            paramViewGroup.addView(localView2);
        } catch (Exception localException) {
        }
        return localView2;
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return paramView == paramObject;
    }
}
