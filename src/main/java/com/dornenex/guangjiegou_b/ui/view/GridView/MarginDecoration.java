/*
 * The margin is 4dp rounded to whole pixels, 11 px at density 2.625 (10.5 + 0.5). Each item adds
 * its own margin, so neighbouring items sit two margins apart.
 */
package com.dornenex.guangjiegou_b.ui.view.GridView;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a small margin (4dp) on every side of each grid item.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int mMargin;

    public MarginDecoration(Context context) {
        mMargin = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mMargin, mMargin, mMargin, mMargin);
    }
}
