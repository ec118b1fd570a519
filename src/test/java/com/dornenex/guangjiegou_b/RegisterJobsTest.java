/*
 * Tests sign-up and password reset end to end under Robolectric: it opens the activities, types
 * into fields, clicks labelled views, waits for the screens the app starts, then checks accounts,
 * shops and tokens held by the shared Backend. Every screen a test opens goes through open, which
 * records its controller so closeScreens can tear them all down after each test.
 * closeScreensButLogin does the same partway through a test but keeps the first screen opened,
 * which must be the login screen. register chains the helpers for one sign-up and returns the
 * intent the app routes to, leaving that screen unopened.
 */
package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dornenex.guangjiegou_b.ui.activity.AccAcBelongMarketActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcMainActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcStoreTypeActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccForgetPwsActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccLoginActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccRegisterActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccRegisterFullInfoActivity;
import com.dornenex.guangjiegou_b.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Register (SMS code, password, nickname and sex, then the routing by role) and forgot password. */
@RunWith(AppTestRunner.class)
public class RegisterJobsTest {
    /**
     * The same Backend that Screens.askCode reads the sent codes from, so the codes, accounts and
     * shops checked here are the ones the app exchanged.
     */
    private final Backend backend = Backend.shared();
    /**
     * Controllers kept in opening order, so index 0 is the first screen a test opened.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // Reversed so the screens opened last are torn down first; the clear afterwards makes a
        // second call close nothing.
        Collections.reverse(screens);
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /** Opens the screen as Screens.open does, keeping it to be closed (its observers dropped) later. */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so the intent must name an explicit
        // activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs the create, start, resume and visible steps, but here the controller is
        // kept so the screen can be destroyed later.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private Activity loginScreen() throws ClassNotFoundException {
        return open(new Intent(RuntimeEnvironment.getApplication(), AccLoginActivity.class));
    }

    private static void fill(Activity screen, String code, String pwd) {
        Screens.type(screen, R.id.register_et_auth_code, code);
        Screens.type(screen, R.id.register_et_new_pwd, pwd);
        Screens.type(screen, R.id.register_et_new_pwd_confim, pwd);
    }

    /** From the login screen through code, password and nickname; returns the screen the routing opens. */
    private Intent register(Activity login, String phone, String nickname, String sex) throws ClassNotFoundException {
        // The caller must be showing the login screen; each awaitStarted consumes the next intent
        // the app started, so the order of screens here must match the app's.
        Screens.click(login, "注册");
        Activity reg = open(Screens.awaitStarted());
        assertEquals(AccRegisterActivity.class, reg.getClass());
        // askCode returns the code the backend sent, so this step passes the code check; every
        // registration uses the password secret1.
        fill(reg, Screens.askCode(reg, phone), "secret1");
        Screens.click(reg, "下一步");
        Activity full = open(Screens.awaitStarted());
        assertEquals(AccRegisterFullInfoActivity.class, full.getClass());
        Screens.type(full, R.id.register_full_mobileInput, nickname);
        Screens.click(full, sex);
        Screens.click(full, "完成注册");
        // Only the intent is returned, so callers compare class names and the routed-to screen
        // never joins screens.
        return Screens.awaitStarted();
    }

    private static String wrong(String code) {
        // Returns a six-digit code that cannot match: for a real code of 123456 it gives 000000,
        // and for a real code of 000000 it gives 111111.
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void registerRefusesAWrongCodeThenSavesPasswordNicknameAndSex() throws Exception {
        String phone = backend.freshPhone();
        Activity login = loginScreen();
        Screens.click(login, "注册");
        Activity reg = open(Screens.awaitStarted());
        String code = Screens.askCode(reg, phone);
        assertEquals("验证码已发送", Screens.toast());
        fill(reg, wrong(code), "secret1");
        Screens.click(reg, "下一步");
        // The refusal arrives with the server's reply, so the toast is polled while the main
        // looper runs rather than read at once.
        Screens.waitUntil("the refusal", () -> "验证码错误".equals(Screens.toast()));
        // A refused code must leave no account stored for the phone.
        assertEquals(null, backend.account(phone));

        fill(reg, code, "secret1");
        Screens.click(reg, "下一步");
        Activity full = open(Screens.awaitStarted());
        assertEquals(AccRegisterFullInfoActivity.class, full.getClass());
        Screens.type(full, R.id.register_full_mobileInput, "Mei");
        Screens.click(full, "女");
        Screens.click(full, "完成注册");
        assertEquals(AccAcMainActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
        Store.Account account = backend.account(phone);
        assertEquals("secret1", account.pwd);
        assertEquals("Mei", account.nickname);
        // Choosing 女 is saved as gender 1.
        assertEquals(1, account.gender);
    }

    @Test
    public void registerRoutesByTheRolesTheNicknameStepAnswers() throws Exception {
        String manager = backend.freshPhone();
        backend.seedAccount(manager, "secret1", "Boss");
        Store.Shop shop = backend.seedShop(manager, "Boss Noodles");
        String entered = backend.freshPhone();
        // These two phones differ only in the last seeded value, and the assertions below show
        // that this value alone sends one to the store-type screen and the other to the market
        // screen.
        backend.seedPlatformEntry(entered, 0, 0);
        String enteredByInvitation = backend.freshPhone();
        backend.seedPlatformEntry(enteredByInvitation, 0, 1);
        String invited = backend.freshPhone();
        backend.seedInvite(invited, manager);

        Activity login = loginScreen();
        assertEquals(AccAcStoreTypeActivity.class.getName(), register(login, entered, "Ann", "男").getComponent().getClassName());
        // Drops the register screens so the next register call clicks on the login screen again.
        closeScreensButLogin();
        assertEquals(AccAcBelongMarketActivity.class.getName(),
                register(login, enteredByInvitation, "Bea", "男").getComponent().getClassName());
        closeScreensButLogin();
        // an assistant the manager invited is linked at once and logged in with the phone and password just set
        assertEquals(MainActivity.class.getName(), register(login, invited, "Cai", "男").getComponent().getClassName());
        assertEquals("添加成功", Screens.toast());
        // assertSame requires the very Shop object seeded above, not an equal copy.
        assertSame(shop, backend.shopOf(invited));
        assertEquals(backend.account(invited).token,
                login.getSharedPreferences("share_name", Context.MODE_PRIVATE).getString("token", ""));
    }

    private void closeScreensButLogin() {
        // Assumes the login screen was opened first, as every test here does.
        ActivityController<? extends Activity> login = screens.remove(0);
        closeScreens();
        screens.add(login);
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsInWhileTheOldOneIsRefused() throws Exception {
        String phone = backend.freshPhone();
        backend.seedAccount(phone, "oldpwd1", "Dan");
        Activity login = loginScreen();
        Screens.click(login, "忘记密码？");
        Activity forget = open(Screens.awaitStarted());
        assertEquals(AccForgetPwsActivity.class, forget.getClass());
        String code = Screens.askCode(forget, phone);
        fill(forget, wrong(code), "newpwd1");
        Screens.click(forget, "完成");
        Screens.waitUntil("the refusal", () -> "验证码错误".equals(Screens.toast()));
        fill(forget, code, "newpwd1");
        Screens.click(forget, "完成");
        Screens.waitUntil("the new password set", () -> "新密码设置成功".equals(Screens.toast()));
        // On success the reset screen finishes itself, which leaves the still-open login screen
        // for the checks below.
        assertEquals(true, forget.isFinishing());

        Screens.type(login, R.id.login_mobileInput, phone);
        Screens.type(login, R.id.login_pwd, "oldpwd1");
        Screens.click(login, "登录");
        // The old password must now be refused before the new one is tried on the same screen.
        Screens.waitUntil("the refusal", () -> "手机号或密码错误".equals(Screens.toast()));
        Screens.type(login, R.id.login_pwd, "newpwd1");
        Screens.click(login, "登录");
        assertEquals(MainActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
    }
}
