package com.dornenex.guangjiegou_b.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a vertical line of the given colour and width at the right edge of each item, the
 * column divider of a grid. Made through {@link Builder}.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;

    private VerticalDividerItemDecoration(int color, int size) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mSize = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right side gets space, so rows have no gap between them from this decoration.
        outRect.set(0, 0, mSize, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // Only children attached to the RecyclerView are drawn, which are the ones on screen.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts past the child's right margin, where the reserved offset begins:
            // with right 200, no margin and size 1, it covers 200 to 201.
            int left = child.getRight() + params.rightMargin;
            c.drawRect(left, child.getTop(), left + mSize, child.getBottom(), mPaint);
        }
    }

    public static class Builder {
        private Context mContext;
        private int mColor = 0xFFE5E5E5;
        /**
         * Default width is 1 pixel, not density-scaled.
         */
        private int mSize = 1;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder colorResId(int colorResId) {
            // Resolves the resource to a colour at once through the Builder's context.
            return color(ContextCompat.getColor(mContext, colorResId));
        }

        /**
         * Line width in pixels.
         */
        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(mColor, mSize);
        }
    }
}
