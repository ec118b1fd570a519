/*
 * Drives the start flow in Robolectric. Before each test, the shared Backend gets one start
 * advert. Each test then launches StartActivity, waits for the advert to be written to a cache
 * file, and lets the splash delay pass. On a first run the guide must appear: tapping 进入 clears
 * the first-run flag and leads to login. On later runs an AdvertiseActivity intent must carry the
 * cached advert fields, and login must follow between 2000 and 3200 ms after the advert opens.
 */
package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dornenex.guangjiegou_b.ui.activity.AccLoginActivity;
import com.dornenex.guangjiegou_b.ui.activity.AdvertiseActivity;
import com.dornenex.guangjiegou_b.ui.activity.GuideActivity;
import com.dornenex.guangjiegou_b.ui.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: splash, the guide on the first run or the cached advert on later runs, then the login screen. */
@RunWith(AppTestRunner.class)
public class StartTest {
    private File cache;
    private String image;
    private String link;

    @Before
    public void advertise() {
        Backend backend = Backend.shared();
        image = backend.baseUrl() + "img/advert";
        link = backend.baseUrl() + "sale";
        // The title contains a comma of its own, so the cached line is checked by its whole tail
        // rather than split. The 7 comes back as the linkid extra.
        backend.setStartAdvert("Winter sale, 30% off", image, 1, 7, link);
        // This is the file in the app's files directory that StartActivity writes the advert to.
        // Its existence is the signal both tests wait for.
        cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "guangjiegou_b.txt");
    }

    @Test
    public void firstRunShowsTheGuideThenTheLoginScreen() throws Exception {
        Screens.launch(StartActivity.class);
        Screens.waitUntil("the advert to be cached", cache::exists);
        String line = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
        // Fields are stored comma-joined in the order title, image, link, 1, 7. Whatever precedes
        // the title on the line is not checked.
        assertTrue(line, line.endsWith(",Winter sale, 30% off," + image + "," + link + ",1,7"));
        Screens.passTime(3000);

        Activity guide = Screens.next();
        assertEquals(GuideActivity.class, guide.getClass());
        Screens.click(guide, "进入");
        // The default here is true, so reading false proves that tapping the guide's button stored
        // the flag.
        assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        // The screen started right after the guide is opened but not checked. The login screen is
        // started only after 100 ms more.
        Screens.next();
        Screens.passTime(100);
        Activity login = Screens.next();
        assertEquals(AccLoginActivity.class, login.getClass());
        assertTrue(Screens.texts(login).toString(), Screens.texts(login).contains("登录"));
    }

    @Test
    public void laterRunsShowTheAdvertReadBackFromTheFile() {
        // commit() writes at once, so StartActivity already sees the flag as false at launch and
        // takes the advert branch.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
        Screens.launch(StartActivity.class);
        Screens.waitUntil("the advert to be cached", cache::exists);
        Screens.passTime(3000);

        Intent intent = Screens.started();
        assertEquals(AdvertiseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(image, intent.getStringExtra("imgurl"));
        assertEquals("Winter sale, 30% off", intent.getStringExtra("title"));
        assertEquals(link, intent.getStringExtra("linkurl"));
        assertEquals(7, intent.getIntExtra("linkid", 0));
        Screens.open(intent);
        Screens.passTime(2000);
        // 2000 ms after the advert screen opens it has started nothing. By 1200 ms later it has
        // started the login screen.
        assertNull(Screens.started());
        Screens.passTime(1200);
        assertEquals(AccLoginActivity.class, Screens.next().getClass());
    }
}
