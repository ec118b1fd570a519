/*
 * Makes a vertical LinearLayout the scroll view's only child. It holds a FrameLayout header
 * container (zoom view underneath, header view on top), followed by the content view. While
 * scrolled to the top, downward moves add half their distance to mPulled, and zoom() scales the
 * zoom view from its top edge by 1 + mPulled / header height, up to MAX_ZOOM. Release or cancel
 * sets mPulled back to 0 and rescales to 1. Each setter first removes the view it replaces.
 */
package com.dornenex.guangjiegou_b.ui.view.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scroll view whose content is a header (the zoom view with the header view drawn over it)
 * followed by the content view. Pulling down while at the top enlarges the zoom view; it springs
 * back on release.
 */
public class PullToZoomScrollViewEx extends ScrollView {
    /**
     * Largest scale the zoom view reaches, however far the pull goes.
     */
    private static final float MAX_ZOOM = 1.5f;

    private LinearLayout mRootLayout;
    private FrameLayout mHeaderContainer;
    private View mZoomView;
    private View mHeaderView;
    private View mContentView;
    private float mLastY;
    /**
     * Half the net downward pull in pixels since scrolling reached the top; 0 means no zoom.
     */
    private float mPulled;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets a short content view stretch to fill the scroll view's height.
        setFillViewport(true);
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mRootLayout.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRootLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        // The zoom view sits under the header view.
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        // Added last, so it draws over the zoom view; its height wraps its content.
        mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mRootLayout.removeView(mContentView);
        }
        mContentView = contentView;
        // Appended after the header container in the root layout.
        mRootLayout.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the size of the header area (zoom view and header view).
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        // The container's parent is the LinearLayout, hence these param types.
        mHeaderContainer.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Change since the last event, positive when the finger moves down; mLastY is
                // updated so each move counts only its own distance.
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Zooming starts only at scroll position 0 with a downward move, and continues
                // while pulled so an upward move can shrink it back.
                if (mZoomView != null && getScrollY() == 0 && (dy > 0 || mPulled > 0)) {
                    // Half the finger distance, kept at 0 or above: a 100 px drag down adds 50.
                    mPulled = Math.max(0, mPulled + dy / 2);
                    zoom();
                    if (mPulled > 0) {
                        // The event is consumed while pulled so the ScrollView does not scroll
                        // too; once mPulled is back at 0, the event falls through and normal
                        // scrolling resumes.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulled > 0) {
                    mPulled = 0;
                    // The scale returns to 1 at once, with no animation.
                    zoom();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void zoom() {
        int height = mHeaderContainer.getHeight();
        // With a 300 px header, mPulled 60 gives 1.2, and 150 or more is held at 1.5. Before
        // layout the height is 0 and the scale stays 1.
        float scale = height > 0 ? Math.min(MAX_ZOOM, 1 + mPulled / height) : 1;
        // Pivot at the top keeps the zoom view's top edge fixed so it grows downward; the pivot X
        // is left at its default, the view's centre, so it widens evenly on both sides.
        mZoomView.setPivotY(0);
        mZoomView.setScaleX(scale);
        mZoomView.setScaleY(scale);
    }
}
