package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The start (README): runs the app under Robolectric as its host, from the manifest's launcher,
 * against the backend stand-in, and prints each screen it reaches up to the login screen.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Backend backend = Backend.shared();
        // The start advert here has a placeholder image, zero ids and an empty link, so the run
        // reaches the login screen without a real advert.
        backend.setStartAdvert("逛街购", backend.baseUrl() + "img/none", 0, 0, "");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Screens.open(launcher);
        while (true) {
            System.out.println("screen " + Screens.describe(screen));
            // Lets half a second of wall-clock time pass so replies to the screen's requests can
            // arrive before scheduled time moves on.
            long settled = System.currentTimeMillis() + 500;
            Screens.waitUntil("the screen's requests", () -> System.currentTimeMillis() > settled);
            // Four seconds of scheduled time covers the start screens' own delays (StartTest needs
            // 3000 ms on the splash).
            Screens.passTime(4000);
            Intent next = Screens.started();
            // The guide never moves on by itself, so its enter button is tapped.
            if (next == null && screen.findViewById(R.id.guide_enter) instanceof Button) {
                System.out.println("  tap 进入");
                screen.findViewById(R.id.guide_enter).performClick();
                next = Screens.started();
            }
            // The first screen that starts nothing ends the run.
            if (next == null) {
                break;
            }
            screen = Screens.open(next);
        }
    }
}
