// Stand-in for the vertical spinner wheel (antistatic.spinnerwheel.WheelVerticalView), placed in
// layouts: shows the visible items stacked, the current one in the middle between two divider
// lines, and turns with vertical drags and flings.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Unlike the library's wheel, which lays out the adapter's item views and reads its settings from
 * layout attributes, this stub reads no attributes. It draws each item as plain text from
 * getItemText, in a fixed 18sp black font.
 */
public class WheelVerticalView extends AbstractWheel
{
    private static final float TEXT_SIZE_SP = 18f;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();

    public WheelVerticalView(Context context)
    {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.GRAY);
        dividerPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected int getItemDimension()
    {
        return Math.max(1, (int) Math.ceil(textPaint.getTextSize() * 2f));
    }

    @Override
    protected float getMotionPosition(MotionEvent event)
    {
        return event.getY();
    }

    @Override
    protected float getVelocity(VelocityTracker tracker)
    {
        return tracker.getYVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int desiredHeight = getItemDimension() * visibleItems + getPaddingTop() + getPaddingBottom();
        int desiredWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int itemHeight = getItemDimension();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, dividerPaint);
        canvas.drawLine(getPaddingLeft(), top + itemHeight, getWidth() - getPaddingRight(), top + itemHeight, dividerPaint);

        int count = itemsCount();
        if (count == 0)
        {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++)
        {
            if (i < 0 || i >= count)
            {
                continue;
            }
            float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
            float distance = Math.abs(y - centerY) / (itemHeight * (half + 0.5f));
            textPaint.setAlpha((int) (255 * Math.max(0.15f, 1f - distance)));
            CharSequence text = TextUtils.ellipsize(adapter.getItemText(i), new android.text.TextPaint(textPaint),
                    availableWidth, TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), centerX, y + baselineShift, textPaint);
        }
    }
}
