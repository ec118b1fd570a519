// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout), written for this project.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds an activity's content. While the gesture is enabled, a drag that starts at the left
 * edge and moves right over a third of the width finishes the activity. The content does not
 * follow the finger.
 */
public class SwipeBackLayout extends FrameLayout {
    private static final int EDGE_DP = 20;

    private final Activity activity;
    private boolean enableGesture = true;
    private float downX = -1;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    /**
     * Closes the activity.
     */
    public void scrollToFinishActivity() {
        // Finishes at once, unlike SwipeBackLayout, which first slides the content off screen.
        activity.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                downX = enableGesture && ev.getX() <= edge ? ev.getX() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downX >= 0 && enableGesture && ev.getX() - downX > getWidth() / 3f) {
                    downX = -1;
                    scrollToFinishActivity();
                    return true;
                }
                downX = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
