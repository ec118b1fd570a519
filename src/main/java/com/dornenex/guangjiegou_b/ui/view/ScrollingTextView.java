/*
 * Makes a text view report itself as focused at all times, so TextView's marquee scrolling, which
 * normally needs focus, keeps running.
 */
package com.dornenex.guangjiegou_b.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚动文本，使标题以跑马灯效果
 * 
 *
 */
public class ScrollingTextView extends TextView {

    public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    } 
    
    @Override
    protected void onFocusChanged(boolean focused, int direction,
    		android.graphics.Rect previouslyFocusedRect) {

    	// Only focus gains are passed on, so a focus loss never reaches TextView and cannot stop
    	// the scroll. Window focus is handled the same way.
    	if (focused) {
    		super.onFocusChanged(focused, direction,
    				previouslyFocusedRect);
    	}
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

    	if (hasWindowFocus) {
    		super.onWindowFocusChanged(hasWindowFocus);
    	}
    }
}
