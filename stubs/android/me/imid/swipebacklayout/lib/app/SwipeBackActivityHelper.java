// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout), written for this project.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Gives an activity its SwipeBackLayout: onActivityCreate() after onCreate makes it,
 * onPostCreate() in onPostCreate puts the activity's content inside it.
 */
public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Makes the layout (call after the activity's onCreate).
     */
    public void onActivityCreate() {
        // The window background is left as it is; the library's helper also makes it transparent
        // here.
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /**
     * Moves the window's content into the layout (call in onPostCreate).
     */
    public void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        swipeBackLayout.addView(content);
        decor.addView(swipeBackLayout);
    }

    /**
     * Looks a view up in the layout.
     */
    public View findViewById(int id) {
        return swipeBackLayout == null ? null : swipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
