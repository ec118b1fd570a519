// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout), written for this project.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Window helpers for swiping an activity away.
 */
public class Utils {

    /**
     * Makes the activity's window background transparent, so the activity below shows while
     * this one goes away.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        // Only sets a transparent background; the library makes the window itself translucent.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
