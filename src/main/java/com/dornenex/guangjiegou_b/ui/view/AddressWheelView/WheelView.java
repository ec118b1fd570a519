/*
 * Holds an adapter, the current index and a list of change listeners. setCurrentItem is where the
 * index changes by touch: it clamps, redraws and notifies, and both dragging and tapping go
 * through it. onMeasure asks for mVisibleItems rows of one fixed row height, and onDraw lays rows
 * out from the view's vertical centre using that same height. On ACTION_DOWN the gesture stores
 * its start point and start item, and the later move and up events work from that stored state.
 */
package com.dornenex.guangjiegou_b.ui.view.AddressWheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dornenex.guangjiegou_b.ui.view.AddressWheelView.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing a few items of its adapter with the current one in the middle, drawn
 * darker between two lines. Dragging moves the current item one row per row height; tapping a
 * row above or below makes it current.
 */
public class WheelView extends View {
    private ArrayWheelAdapter<?> mAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem;
    private List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    /**
     * Row height in pixels: 36dp rounded to the nearest pixel, so at density 2 it is 72 and at
     * 2.625 it is 95 (94.5 + 0.5). Measuring, drawing and touch all divide or multiply by it,
     * which keeps the drawn rows and the touch rows aligned.
     */
    private final int mItemHeight;
    /**
     * Gesture state written on ACTION_DOWN and read by the move and up events of the same gesture.
     */
    private float mDownY;
    private int mDownItem;
    private boolean mMoved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mItemHeight = (int) (36 * density + 0.5f);
        mTextPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFE5E5E5);
        mLinePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        // Sets the index directly instead of through setCurrentItem, so listeners are not told
        // about the reset to the first item.
        mCurrentItem = 0;
        invalidate();
    }

    /**
     * Number of rows shown at once; odd numbers keep the current item in the middle.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        // The measured height depends on this count, so a new layout pass is needed, not just a
        // redraw.
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Makes the item current, clamped to the adapter's items, and tells the listeners when it
     * changes.
     */
    public void setCurrentItem(int index) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamps into the adapter's range: with 3 items, 5 becomes 2 and -1 becomes 0.
        index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            invalidate();
            // Iterates over a copy, so a listener that adds a listener during the callback does
            // not disturb the loop.
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 5 rows of 72 px the view wants 360 px plus vertical padding; resolveSize still
        // respects the parent's limit.
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Top edge of the middle row band; the two lines border the current item.
        float top = centerY - mItemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
        if (mAdapter == null) {
            return;
        }
        // ascent is negative and descent positive, so half their sum, negated, moves the baseline
        // down until the glyphs sit centred on y.
        float textOffset = -(mTextPaint.descent() + mTextPaint.ascent()) / 2;
        int half = mVisibleItems / 2;
        // With 5 visible rows, half is 2 and the loop draws items current-2 to current+2.
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            CharSequence text = mAdapter.getItemText(i);
            // Near either end these indexes fall outside the adapter, which returns null, so those
            // rows are left blank.
            if (text == null) {
                continue;
            }
            mTextPaint.setColor(i == mCurrentItem ? 0xFF333333 : 0xFFB6B6B6);
            float y = centerY + (i - mCurrentItem) * mItemHeight + textOffset;
            canvas.drawText(text.toString(), centerX, y, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownItem = mCurrentItem;
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Rows are counted from the down point, not from the previous move, so small moves
                // do not add up. Dragging up gives positive rows (later items), and the int cast
                // truncates toward zero: 100 px up at 72 px per row gives 1, and 50 px gives 0.
                int rows = (int) ((mDownY - event.getY()) / mItemHeight);
                if (rows != 0) {
                    // Once a whole row has been crossed, the release is not treated as a tap, even
                    // if the finger comes back.
                    mMoved = true;
                }
                setCurrentItem(mDownItem + rows);
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // Converts the tap into a row offset from the centre. With height 360 and rows
                    // of 72, a tap at y=40 gives (40-180)/72 = -1.94, which rounds to -2, two
                    // items up; a tap on the middle row rounds to 0 and changes nothing.
                    int rowsFromCenter = Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    setCurrentItem(mCurrentItem + rowsFromCenter);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
