/*
 * Draws the picture through an image matrix made of two parts: baseMatrix fits and centres it in
 * the view, and suppMatrix holds the user's zoom and pan on top. Touches feed a
 * ScaleGestureDetector and a GestureDetector; each handler edits suppMatrix and calls applyMatrix,
 * which clamps the picture to the view and pushes base then supp to setImageMatrix. A new drawable
 * resets the zoom and a size change refits the base. ExtendedViewPager asks
 * canScrollHorizontallyFroyo, so a drag pans the picture until its edge is reached.
 */
package com.telvivio.aoeququ.activity.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view of the picture viewer: the picture starts fitted to the view, a pinch zooms it
 * (1x to 4x), a double tap toggles between fitted and 2.5x, and a zoomed picture can be dragged.
 * Clicks and long clicks still reach the listeners set on the view.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 4.0f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * baseMatrix changes only in fitBase; suppMatrix starts as identity, so its x scale is the
     * zoom over the fitted size; drawMatrix and rect are scratch objects reused by each
     * getDisplayRect call, so its result must be read before the next call.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped, not the result: at zoom 3.5 a factor of 1.5 would give
                // 5.25, so the factor becomes 4/3.5, about 1.14, and the zoom lands on exactly 4.
                float factor = detector.getScaleFactor();
                float target = getScale() * factor;
                if (target < MIN_SCALE) {
                    factor = MIN_SCALE / getScale();
                } else if (target > MAX_SCALE) {
                    factor = MAX_SCALE / getScale();
                }
                // Scaling about the pinch focus keeps the point between the fingers in place.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above fitted goes straight back to fitted; otherwise it zooms 2.5x
                // about the tapped point, before applyMatrix clamps.
                if (getScale() > MIN_SCALE) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // An unzoomed picture ignores drags, and canScroll then reports false, so the
                // pager turns the page.
                if (getScale() > MIN_SCALE) {
                    // The detector reports distance as previous minus current position, hence the
                    // negation.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are confirmed only once a double tap is ruled out, so a double tap
                // does not also fire the click listener.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /** The zoom relative to the fitted picture: 1 when not zoomed. */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reading the x scale works because every change here applies equal x and y scales and
        // translations only.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Whether a zoomed picture can still move by dx (positive = towards the left edge). The
     * pager asks this before it turns the page.
     */
    public boolean canScrollHorizontallyFroyo(int dx) {
        if (getScale() <= MIN_SCALE || getDrawable() == null) {
            return false;
        }
        RectF r = getDisplayRect();
        // dx > 0 asks whether more picture lies to the left, which needs its left edge past the
        // view's left.
        if (dx > 0) {
            return r.left < 0;
        }
        return r.right > getWidth();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // direction > 0 asks about content to the right, which is dx < 0 here, so the sign is
        // flipped.
        return canScrollHorizontallyFroyo(-direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // With two or more fingers down the parent is told not to intercept, so a pinch never
        // turns the page.
        if (getParent() != null && event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true keeps the rest of the gesture coming to the detectors even when nothing
        // zooms.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor can set a drawable before the fields exist.
        if (suppMatrix == null) {
            return;
        }
        // A new picture always starts unzoomed.
        suppMatrix.reset();
        fitBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBase();
    }

    /** Fits the picture into the view, centred (the unzoomed state). */
    private void fitBase() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        // Before layout or without a sized drawable there is nothing to fit; onSizeChanged calls
        // this again once the view has a size.
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Example: a 1000x500 picture in a 500x800 view gets scale min(0.5, 1.6) = 0.5, so it
        // draws 500x250 at offset (0, 275).
        float scale = Math.min((float) vw / dw, (float) vh / dh);
        baseMatrix.reset();
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        applyMatrix();
    }

    private RectF getDisplayRect() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user's zoom and pan after the fit, in view coordinates, which is
        // why the detectors' focus and scroll values are used as they are.
        drawMatrix.postConcat(suppMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
        }
        return rect;
    }

    /** Keeps the zoomed picture over the view (no empty band where it could cover it) and draws it. */
    private void applyMatrix() {
        RectF r = getDisplayRect();
        float dx = 0;
        float dy = 0;
        int vw = getWidth();
        int vh = getHeight();
        // A side no larger than the view is centred; a larger one is pulled back so neither edge
        // leaves a gap, e.g. in a 500-pixel view a 1000-pixel-wide picture at left 30 moves by
        // -30.
        if (r.width() <= vw) {
            dx = (vw - r.width()) / 2f - r.left;
        } else if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < vw) {
            dx = vw - r.right;
        }
        if (r.height() <= vh) {
            dy = (vh - r.height()) / 2f - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < vh) {
            dy = vh - r.bottom;
        }
        // The correction goes into suppMatrix, so the clamp carries over to the next gesture.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
