package com.dornenex.guangjiegou_b.util;

import android.os.CountDownTimer;
import android.widget.ImageView;

/**
 * Keeps an ImageView from taking clicks until the countdown ends, so a button cannot be tapped
 * again right away.
 */
public class TimeCount extends CountDownTimer {
    private ImageView imageView;

    /**
     * Both durations are in milliseconds.
     */
    public TimeCount(int millisInFuture, int countDownInterval, ImageView imageView) {
        // The int durations are widened to long.
        super(millisInFuture, countDownInterval);
        this.imageView = imageView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // CountDownTimer ticks once right after start(), so the view stops taking clicks
        // immediately.
        imageView.setClickable(false);
    }

    @Override
    public void onFinish() {
        // cancel() does not call onFinish, so a cancelled timer leaves the view unclickable.
        imageView.setClickable(true);
    }
}
