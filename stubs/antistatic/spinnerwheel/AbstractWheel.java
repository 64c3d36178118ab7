// Stand-in for the spinner-wheel base view (antistatic.spinnerwheel.AbstractWheel): a picker that
// shows its adapter's items around the current one and keeps the current item. The user turns it
// by dragging or flinging along its axis; the current item follows, and the scrolling listeners
// hear when turning starts and when the wheel has come to rest on an item.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends View
{
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    WheelViewAdapter adapter;
    int currentItem;
    int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /** Distance the items are moved from their rest position, in pixels along the axis. */
    int scrollOffset;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastMotion;
    private float downMotion;
    private boolean scrolling;
    private boolean dragging;
    private int lastScrollerPosition;

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /** Size of one item along the axis, in pixels. */
    protected abstract int getItemDimension();

    /** Position of a motion along the axis. */
    protected abstract float getMotionPosition(MotionEvent event);

    /** Speed along the axis, from the tracker's last computed velocity. */
    protected abstract float getVelocity(VelocityTracker tracker);

    public void setVisibleItems(int count)
    {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter)
    {
        adapter = viewAdapter;
        int count = itemsCount();
        if (currentItem >= count)
        {
            currentItem = Math.max(0, count - 1);
        }
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem()
    {
        return currentItem;
    }

    /** Sets the current item; ignored without an adapter or for an index outside its items. */
    public void setCurrentItem(int index)
    {
        if (index < 0 || index >= itemsCount())
        {
            return;
        }
        scroller.forceFinished(true);
        currentItem = index;
        scrollOffset = 0;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener)
    {
        scrollingListeners.add(listener);
    }

    int itemsCount()
    {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled() || itemsCount() == 0)
        {
            return false;
        }
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float position = getMotionPosition(event);
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished())
                {
                    // Catching a turning wheel: the turn goes on under the finger.
                    scroller.forceFinished(true);
                    dragging = true;
                }
                downMotion = position;
                lastMotion = position;
                if (getParent() != null)
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(position - downMotion) > touchSlop)
                {
                    dragging = true;
                    lastMotion = position;
                    startScrolling();
                }
                if (dragging)
                {
                    int delta = (int) (position - lastMotion);
                    if (delta != 0)
                    {
                        lastMotion += delta;
                        scrollBy(delta);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                {
                    dragging = false;
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = getVelocity(velocityTracker);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity)
                    {
                        fling(velocity);
                    }
                    else
                    {
                        settle();
                    }
                }
                else if (event.getActionMasked() == MotionEvent.ACTION_UP)
                {
                    performClick();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick()
    {
        return super.performClick();
    }

    private void startScrolling()
    {
        if (!scrolling)
        {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
            {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling()
    {
        if (scrolling)
        {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
            {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * Moves the items by delta pixels (positive: towards the end of the axis, which brings
     * earlier items into the middle). The current item changes each time an item passes the
     * middle, and stops at the first and last item.
     */
    void scrollBy(int delta)
    {
        int itemDimension = Math.max(1, getItemDimension());
        int count = itemsCount();
        scrollOffset += delta;
        int steps = Math.round(scrollOffset / (float) itemDimension);
        int target = currentItem - steps;
        if (target < 0)
        {
            steps = currentItem;
            target = 0;
        }
        else if (target >= count)
        {
            steps = currentItem - (count - 1);
            target = count - 1;
        }
        currentItem = target;
        scrollOffset -= steps * itemDimension;
        // No turning past the first or last item.
        if ((currentItem == 0 && scrollOffset > 0) || (currentItem == count - 1 && scrollOffset < 0))
        {
            scrollOffset = 0;
        }
        invalidate();
    }

    private void fling(float velocity)
    {
        lastScrollerPosition = 0;
        int itemDimension = Math.max(1, getItemDimension());
        int limit = itemDimension * itemsCount();
        scroller.fling(0, 0, 0, (int) velocity, 0, 0, -limit, limit);
        // The fling ends on an item boundary.
        int distance = scroller.getFinalY() + scrollOffset;
        int rounded = Math.round(distance / (float) itemDimension) * itemDimension;
        scroller.setFinalY(rounded - scrollOffset);
        postOnAnimation(animationStep);
    }

    /** Brings the item nearest the middle to rest there, then the wheel is at rest. */
    private void settle()
    {
        int distance = -scrollOffset;
        if (distance == 0)
        {
            finishScrolling();
            return;
        }
        lastScrollerPosition = 0;
        scroller.startScroll(0, 0, 0, distance, 200);
        postOnAnimation(animationStep);
    }

    /** One frame of a fling or settle animation. */
    private final Runnable animationStep = new Runnable()
    {
        @Override
        public void run()
        {
            if (!scroller.computeScrollOffset())
            {
                return;
            }
            int position = scroller.getCurrY();
            int delta = position - lastScrollerPosition;
            lastScrollerPosition = position;
            if (delta != 0)
            {
                scrollBy(delta);
            }
            if (scroller.isFinished())
            {
                afterAnimation();
            }
            else
            {
                postOnAnimation(this);
            }
        }
    };

    private void afterAnimation()
    {
        if (scrollOffset != 0)
        {
            settle();
        }
        else
        {
            finishScrolling();
        }
    }
}
