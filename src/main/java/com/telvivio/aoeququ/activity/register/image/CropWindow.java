package com.telvivio.aoeququ.activity.register.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a square crop frame over it. Dragging inside the
 * frame moves it; dragging a corner resizes it about the opposite corner. The frame never leaves
 * the picture and is never smaller than DEFAULT_MIN_WDITH x DEFAULT_MIN_HEIGHT picture pixels (or
 * the picture's shorter side, if that is smaller). It starts as the largest centred square. The
 * frame is kept in picture pixels, so getCropRect is valid before the view is laid out.
 */
public class CropWindow extends View {
    /** The smallest crop, in picture pixels; callers also scale the cropped avatar to this size. */
    public static final float DEFAULT_MIN_WDITH = 200f;
    public static final float DEFAULT_MIN_HEIGHT = 200f;

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int RESIZE = 2;

    private Bitmap bitmap;
    /** the frame in picture pixels */
    private final RectF crop = new RectF();
    /** where the picture is drawn in the view */
    private final RectF shown = new RectF();
    private float scale = 1f;
    private float minSide;

    private int mode = NONE;
    private float lastX;
    private float lastY;
    private float anchorX;
    private float anchorY;

    private final Paint shade = new Paint();
    private final Paint frame = new Paint();
    private final float handle;

    public CropWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handle = 24 * density;
        shade.setColor(0x99000000);
        frame.setColor(0xffffffff);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float side = Math.min(width, height);
        minSide = Math.min(side, Math.max(DEFAULT_MIN_WDITH, DEFAULT_MIN_HEIGHT));
        crop.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        layoutPicture(getWidth(), getHeight());
        invalidate();
    }

    /** The frame in the picture's pixels. */
    public Rect getCropRect() {
        Rect rect = new Rect();
        crop.round(rect);
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPicture(w, h);
    }

    private void layoutPicture(int w, int h) {
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float dw = bitmap.getWidth() * scale;
        float dh = bitmap.getHeight() * scale;
        shown.set((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, shown, null);
        float left = shown.left + crop.left * scale;
        float top = shown.top + crop.top * scale;
        float right = shown.left + crop.right * scale;
        float bottom = shown.top + crop.bottom * scale;
        canvas.drawRect(0, 0, getWidth(), top, shade);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, top, left, bottom, shade);
        canvas.drawRect(right, top, getWidth(), bottom, shade);
        canvas.drawRect(left, top, right, bottom, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // the touch in picture pixels
        float x = (event.getX() - shown.left) / scale;
        float y = (event.getY() - shown.top) / scale;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mode = pickMode(x, y);
            lastX = x;
            lastY = y;
            return mode != NONE;
        case MotionEvent.ACTION_MOVE:
            if (mode == MOVE) {
                float dx = Math.max(-crop.left, Math.min(x - lastX, bitmap.getWidth() - crop.right));
                float dy = Math.max(-crop.top, Math.min(y - lastY, bitmap.getHeight() - crop.bottom));
                crop.offset(dx, dy);
            } else if (mode == RESIZE) {
                resize(x, y);
            }
            lastX = x;
            lastY = y;
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mode = NONE;
            return true;
        default:
            return true;
        }
    }

    /**
     * A touch within the handle distance of a corner resizes about the opposite corner; one
     * inside the frame moves it.
     */
    private int pickMode(float x, float y) {
        float reach = handle / scale;
        float[][] corners = { { crop.left, crop.top, crop.right, crop.bottom },
                { crop.right, crop.top, crop.left, crop.bottom },
                { crop.left, crop.bottom, crop.right, crop.top },
                { crop.right, crop.bottom, crop.left, crop.top } };
        for (float[] corner : corners) {
            if (Math.abs(x - corner[0]) <= reach && Math.abs(y - corner[1]) <= reach) {
                anchorX = corner[2];
                anchorY = corner[3];
                return RESIZE;
            }
        }
        return crop.contains(x, y) ? MOVE : NONE;
    }

    private void resize(float x, float y) {
        float dirX = x < anchorX ? -1 : 1;
        float dirY = y < anchorY ? -1 : 1;
        // the room between the anchor and the picture's edge in the dragged direction
        float roomX = dirX < 0 ? anchorX : bitmap.getWidth() - anchorX;
        float roomY = dirY < 0 ? anchorY : bitmap.getHeight() - anchorY;
        float side = Math.max(Math.abs(x - anchorX), Math.abs(y - anchorY));
        side = Math.min(side, Math.min(roomX, roomY));
        if (side < minSide) {
            return;
        }
        float endX = anchorX + dirX * side;
        float endY = anchorY + dirY * side;
        crop.set(Math.min(anchorX, endX), Math.min(anchorY, endY), Math.max(anchorX, endX), Math.max(anchorY, endY));
    }
}
