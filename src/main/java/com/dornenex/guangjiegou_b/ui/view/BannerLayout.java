/*
 * Keeps a private copy of the URL list and the index on show. showImage is the one place that sets
 * that index, and it loads the URL into a single ImageView with Glide. A Runnable on a main-looper
 * Handler advances the index modulo the list size and reposts itself. setViewUrls,
 * onAttachedToWindow and onDetachedFromWindow each remove any pending post before adding one, so
 * repeated calls do not stack extra posts. A click reports the stored index.
 */
package com.dornenex.guangjiegou_b.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that shows one image at a time from a list of URLs and moves to the next one every few
 * seconds while it is attached; a click reports the position of the image shown.
 */
public class BannerLayout extends FrameLayout {
    private static final long INTERVAL_MILLIS = 3000;

    private ImageView mImageView;
    private List<String> mUrls = new ArrayList<>();
    private int mCurrent;
    private OnBannerItemClickListener mListener;
    /**
     * Main looper, so the Runnable runs on the UI thread and can touch the ImageView.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // The chain stops when there are fewer than two images. With 3 URLs at index 2, the
            // next is (2+1)%3 = 0.
            if (mUrls.size() > 1) {
                showImage((mCurrent + 1) % mUrls.size());
                mHandler.postDelayed(this, INTERVAL_MILLIS);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && !mUrls.isEmpty()) {
                    mListener.onItemClick(mCurrent);
                }
            }
        });
    }

    /**
     * Shows the first image of the list and starts cycling through the rest.
     */
    public void setViewUrls(List<String> urls) {
        // Copied, so later changes to the caller's list cannot put mCurrent out of range.
        mUrls = new ArrayList<>(urls);
        mHandler.removeCallbacks(mNext);
        if (mUrls.isEmpty()) {
            return;
        }
        showImage(0);
        // When not yet attached, onAttachedToWindow starts the cycle instead.
        if (isAttachedToWindow()) {
            mHandler.postDelayed(mNext, INTERVAL_MILLIS);
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mListener = listener;
    }

    private void showImage(int position) {
        mCurrent = position;
        Glide.with(getContext()).load(mUrls.get(position)).into(mImageView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.removeCallbacks(mNext);
        // Removing first keeps a repeated attach from queuing a second cycle.
        mHandler.postDelayed(mNext, INTERVAL_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the cycle while detached, so the Handler holds no pending post for this view.
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
