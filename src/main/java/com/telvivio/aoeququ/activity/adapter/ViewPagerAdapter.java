/*
 * Base PagerAdapter that pools page views. destroyItem removes a page from the container and adds
 * it to a recycle list. instantiateItem takes one recycled view, if there is one, and passes it
 * with the position to the subclass's createView. Each created view is recorded by position so
 * destroyItem can find it. The page object is the view itself, which isViewFromObject checks by
 * identity.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ViewPagerAdapter extends PagerAdapter {
    private SparseArray<View> viewsByPosition = new SparseArray();
    private List<View> recycledViews = new ArrayList();

    protected abstract View createView(View convertView, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The view is found by position, not from the object argument. Its map entry stays and
            // is overwritten when that position is instantiated again.
            View view = this.viewsByPosition.get(position);
            // The contains check keeps one view from entering the pool twice.
            if (!this.recycledViews.contains(view))
                this.recycledViews.add(view);
            container.removeView(view);
            return;
        } catch (Exception e) {
        }
    }

    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View recycledView = null;
        // Only the first pooled view is taken, whatever its type, and createView decides whether
        // it can be reused.
        Iterator iterator = this.recycledViews.iterator();
        if (iterator.hasNext())
            recycledView = (View) iterator.next();
        if (recycledView != null)
            this.recycledViews.remove(recycledView);
        View view = createView(recycledView, position);
        try {
            this.viewsByPosition.put(position, view);
            container.addView(view);
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
