/*
 * Draws a rounded grey track, an orange fill whose width follows progress over max, and a centred
 * "progress/max" label, all inside the view's padding. setMax and setProgress only store the value
 * and call invalidate, so each change appears at the next onDraw.
 */
package com.dornenex.guangjiegou_b.ui.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar that writes its progress as "progress/max" across the middle.
 */
public class LabelProgressBar extends View {
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    /**
     * Starts at 0. Neither setter checks the range, so negative or over-max values are kept as
     * given.
     */
    private int mProgress;

    public LabelProgressBar(Context context) {
        this(context, null);
    }

    public LabelProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ten scaled pixels, so the label follows the user's font-size setting.
        mTextPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * Width of the bar in pixels (the view's width without its padding).
     */
    public float getBarWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Half the inner height, which makes both ends of the bar fully round.
        float radius = (bottom - top) / 2;
        mRect.set(left, top, left + getBarWidth(), bottom);
        mBarPaint.setColor(0xFFE5E5E5);
        canvas.drawRoundRect(mRect, radius, radius, mBarPaint);

        // Clamped to 0..1, and 0 when max is 0 or less. For example, progress 30 and max 100 on a
        // 200 px bar give a ratio of 0.3 and a 60 px fill.
        float ratio = mMax > 0 ? Math.min(1f, Math.max(0f, (float) mProgress / mMax)) : 0f;
        // mRect is reused and only its right edge moves, so the fill shares the track's left, top
        // and bottom.
        mRect.right = left + getBarWidth() * ratio;
        mBarPaint.setColor(0xFFFF9800);
        canvas.drawRoundRect(mRect, radius, radius, mBarPaint);

        // Built from the raw fields, so an out-of-range progress still shows as given, e.g.
        // "130/100" over a full bar.
        String label = mProgress + "/" + mMax;
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are centred vertically.
        float textY = (top + bottom) / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // White once the fill passes the midpoint, where the centred label sits on orange; dark
        // grey before that.
        mTextPaint.setColor(ratio > 0.5f ? 0xFFFFFFFF : 0xFF333333);
        canvas.drawText(label, left + getBarWidth() / 2, textY, mTextPaint);
    }
}
