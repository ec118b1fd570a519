/*
 * Drives the certification status screen through each account state by changing the backend's
 * seeded account between openings, then checks which of the retry, relink and unbind controls
 * appear and what each one does. The helper that opens the screen closes any earlier one first,
 * taps 认证 on the Me tab, builds the screen from the intent that tap started, and waits for the
 * title that matches the state. The @After hook destroys whichever screen is still open.
 */
package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.ui.activity.AccAcMainActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcStoreTypeActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcWaitLinkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The certification status screen (Me tab → 认证), per state, with its unbind and retry controls. */
@RunWith(AppTestRunner.class)
public class CertificationStatusTest {
    /**
     * The backend keeps its accounts across tests, so each test seeds fresh phone numbers.
     */
    private final Backend backend = Backend.shared();
    /**
     * Only one status screen is held at a time, so the screen can be torn down before the next
     * opening and after the test.
     */
    private ActivityController<AccAcWaitLinkActivity> status;

    @After
    public void close() {
        // A test may fail before any screen was opened, so the field can still be null here.
        if (status != null) {
            status.pause().stop().destroy();
            status = null;
        }
    }

    /** Taps 认证 on the Me tab and opens the status screen it starts, once the state has arrived. */
    private Activity openStatus(Activity main, String title) {
        // Closing first ends the previous screen's lifecycle before a new one is built from the
        // same Me tab.
        close();
        Screens.click(main, R.id.rela_autherize);
        status = Robolectric.buildActivity(AccAcWaitLinkActivity.class, Screens.awaitStarted()).setup();
        Activity screen = status.get();
        // The title is filled in only after the state request is answered, so the method polls for
        // it.
        Screens.waitUntil(title, () -> title.contentEquals(((TextView) screen.findViewById(R.id.link_title)).getText()));
        return screen;
    }

    private static boolean shows(Activity screen, String text) {
        return Screens.texts(screen).contains(text);
    }

    @Test
    public void theStatusScreenShowsEachStateWithItsRetryAndUnbindControls() {
        String manager = backend.freshPhone();
        backend.seedAccount(manager, "secret1", "Boss");
        Store.Shop shop = backend.seedShop(manager, "Boss Noodles");
        String phone = backend.freshPhone();
        Store.Account account = backend.seedAccount(phone, "secret1", "Xiao");
        // A pending link request to the manager is what makes the first opening show "等待关联".
        backend.seedLinkRequest(phone, manager);
        Activity main = Screens.logIn(phone, "secret1");
        Screens.tap(main, "我的");

        Activity screen = openStatus(main, "等待关联");
        assertFalse(shows(screen, "重新认证") || shows(screen, "重新关联") || shows(screen, "解除关联"));
        // The seeded account is changed in place, and the next opening requests the state again,
        // so the screen follows the new type.
        account.type = 4;
        assertFalse(shows(openStatus(main, "等待审核"), "解除关联"));
        account.type = 6;
        assertTrue(shows(openStatus(main, "认证失败"), "重新认证"));

        account.type = 7;
        screen = openStatus(main, "关联失败");
        Screens.click(screen, "重新关联");
        // "重新关联" starts AccAcMainActivity and stores the account's cer under "Data" in the
        // "share_name" preferences.
        assertEquals(AccAcMainActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
        assertEquals(account.cer, screen.getSharedPreferences("share_name", 0).getString("Data", ""));

        // Type 1 together with a shop gives "已关联". Unbinding finishes the screen, shows the toast
        // and clears the shop on the backend.
        account.type = 1;
        account.shop = shop;
        screen = openStatus(main, "已关联");
        Screens.click(screen, "解除关联");
        Screens.waitUntil("the unbind", screen::isFinishing);
        assertEquals("解除绑定成功", Screens.toast());
        assertNull(account.shop);

        screen = openStatus(main, "未认证");
        // With no shop left, the screen forwards to AccAcStoreTypeActivity with classid 0 and
        // finishes itself. The default of -1 makes a missing extra fail the check.
        Intent next = Screens.awaitStarted();
        assertEquals(AccAcStoreTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("classid", -1));
        assertTrue(screen.isFinishing());
    }
}
