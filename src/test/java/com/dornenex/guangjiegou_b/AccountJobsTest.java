/*
 * Drives the app's login, session refresh and log-out flows end to end under AppTestRunner,
 * against the Backend, which records each request it receives. Each test seeds a fresh account and
 * shop, works the screens through Screens, then checks three things: the requests sent since mark,
 * the values in the share_name preferences and the chat client's login state. mark runs before
 * each test so that sentSince counts only that test's requests. dropLookups removes the marked
 * regions and formats afterwards.
 */
package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornenex.guangjiegou_b.store.database.dao.CityDao;
import com.dornenex.guangjiegou_b.store.database.dao.FormatDao;
import com.dornenex.guangjiegou_b.store.database.dao.ProvinceDao;
import com.dornenex.guangjiegou_b.ui.activity.AccLoginActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccLoginDialogActivity;
import com.dornenex.guangjiegou_b.ui.activity.MainActivity;
import com.dornenex.guangjiegou_b.ui.activity.PubliccxActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, session refresh, log out and the forced log-outs. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {
    /**
     * Prefix on every region and format name a test adds, so dropLookups can find and remove just
     * those.
     */
    private static final String MARK = "Lookup-";
    /**
     * Its request log is not reset here, so each test reads requests only from mark onward.
     */
    private final Backend backend = Backend.shared();

    private int mark;

    @Before
    public void mark() {
        // For example, if earlier tests left 40 received requests, mark is 40 and sentSince(mark,
        // ...) looks only at entries after them.
        mark = backend.received().size();
    }

    @After
    public void dropLookups() {
        backend.store().regions.removeIf(r -> r.name.startsWith(MARK));
        backend.store().formats.removeIf(f -> f.name.startsWith(MARK));
    }

    private static SharedPreferences share() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("share_name", Context.MODE_PRIVATE);
    }

    private static void tryLogIn(Activity login, String phone, String pwd) {
        Screens.type(login, R.id.login_mobileInput, phone);
        Screens.type(login, R.id.login_pwd, pwd);
        Screens.click(login, "登录");
    }

    @Test
    public void logInRefusesBadInputThenStoresTheTokenAndLogsTheChatIn() {
        String phone = backend.freshPhone();
        Store.Account account = backend.seedAccount(phone, "secret1", "Lin");
        backend.seedShop(phone, "Lin Tea");
        // Lookups are seeded before the login screen opens and named with MARK, so they can be
        // found in the local tables and removed after the test.
        backend.addRegion(0, 960001, MARK + "Province", 96);
        backend.addRegion(960001, 960002, MARK + "City", 961);
        backend.addFormat(960003, MARK + "Format");

        Activity login = Screens.launchUntil(AccLoginActivity.class);
        // Passes only once the city, province and format added above all appear through the DAOs,
        // showing that the new lookups were stored.
        Screens.waitUntil("the lookups stored", () ->
                CityDao.getInstance(login).getAllCities().stream().anyMatch(c -> c.getCityName().equals(MARK + "City"))
                        && ProvinceDao.getInstance(login).getAllProvinces().stream().anyMatch(p -> p.getProvinceName().equals(MARK + "Province"))
                        && FormatDao.getInstance(login).getAllFormats().stream().anyMatch(f -> f.getFormatid() == 960003));

        tryLogIn(login, "1234567", "secret1");
        // Asserted at once with no wait because the seven-digit number is refused before any
        // request. The wrong password below needs the server's answer, so it is waited for.
        assertEquals("手机号码不正确", Screens.toast());
        tryLogIn(login, phone, "wrong12");
        Screens.waitUntil("the refusal", () -> "手机号或密码错误".equals(Screens.toast()));
        assertFalse(share().getBoolean("isLogin", false));

        tryLogIn(login, phone, "secret1");
        assertEquals(MainActivity.class, Screens.open(Screens.awaitStarted()).getClass());
        // The stored token, tokenlong and chatUser must equal what the Backend holds for the
        // account.
        assertEquals(account.token, share().getString("token", ""));
        assertEquals(account.tokenlong, share().getString("tokenlong", ""));
        assertEquals(account.chatUser, share().getString("chatUser", ""));
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        // the chat stand-in makes an account at its first login: the app's login made chatUser with chatPwd
        assertEquals("error", chatLogIn(account.chatUser, "other-pwd"));
        assertEquals("ok", chatLogIn(account.chatUser, account.chatPwd));
    }

    /** The promotion form, as a user opens it: the publish icon, then 促销 in the menu it pops up. */
    private Activity promotionForm(Activity main) {
        // Waits for certype 2 to be stored, so the publish icon is clicked only after the
        // certification state has arrived.
        Screens.waitUntil("the certification state", () -> share().getInt("certype", 0) == 2);
        // Captured before the click so the wait below can tell when the token has changed.
        String before = share().getString("token", "");
        Screens.click(main, R.id.tab_post_icon);
        // the publish icon refreshes the login itself (1015)
        Screens.waitUntil("the icon's refresh", () -> !before.equals(share().getString("token", "")));
        Screens.waitUntil("the publish menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The promotion entry lives in the popup's content view, so it is found there rather than
        // on the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.main_specialpriceroom).performClick();
        Activity form = Screens.open(Screens.awaitStarted());
        assertEquals(PubliccxActivity.class, form.getClass());
        return form;
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheParkedPublishGoesAgain() {
        String phone = backend.freshPhone();
        Store.Account account = backend.seedAccount(phone, "secret1", "Ying");
        Store.Shop shop = backend.seedShop(phone, "Ying Bakery");
        Activity form = promotionForm(Screens.logIn(phone, "secret1"));
        // Taken after promotionForm, whose icon click refreshes the token, so this is the token
        // the form holds when expireLogin runs.
        String expired = account.token;
        backend.expireLogin(phone);

        Screens.type(form, R.id.public_cx_edittext, "Fresh bread at half price");
        Screens.click(form, "发布");
        Screens.waitUntil("the promotion published", form::isFinishing);
        List<Backend.Received> saves = Screens.sentSince(mark, "/Promotion/SavePromotion");
        // Exactly two saves: the first carries the expired token, and the second repeats it with
        // the refreshed token and the same description.
        assertEquals(2, saves.size());
        assertEquals(expired, saves.get(0).params().get("token"));
        assertEquals(account.token, saves.get(1).params().get("token"));
        assertEquals(saves.get(0).params().get("description"), saves.get(1).params().get("description"));
        assertEquals(account.token, share().getString("token", ""));
        // Exactly one refresh carries the expired token, so the parked request did not set off
        // repeated refreshes.
        assertEquals(1, Screens.sentSince(mark, "/LoginIn/RefreshLoginCer").stream().filter(r -> expired.equals(r.params().get("token"))).count());
        // Only one promotion exists, so the refused first save created nothing.
        assertEquals(1, shop.promotions.size());
        assertEquals("Fresh bread at half price", shop.promotions.get(0).description);
        assertNotEquals("登录已过期", Screens.toast());
    }

    @Test
    public void logOutFromAccountAndSecurity() {
        String phone = backend.freshPhone();
        Store.Account account = backend.seedAccount(phone, "secret1", "Hua");
        backend.seedShop(phone, "Hua Flowers");
        Activity main = Screens.logIn(phone, "secret1");
        // Copied now because the log-out clears account.token, as the null check below shows.
        String token = account.token;
        Screens.tap(main, "我的");
        Screens.click(main, R.id.rela_safety);
        Activity safety = Screens.open(Screens.awaitStarted());
        // Waiting for the phone on screen makes sure the account screen has loaded before its
        // log-out button is clicked.
        Screens.waitUntil("the phone shown", () -> Screens.texts(safety).contains(phone));
        Screens.click(safety, "退出登录");

        assertEquals(AccLoginActivity.class, Screens.open(Screens.awaitStarted()).getClass());
        Screens.waitUntil("the log-out sent", () -> !Screens.sentSince(mark, "/Regist/OutLogin").isEmpty());
        assertEquals(token, Screens.sentSince(mark, "/Regist/OutLogin").get(0).params().get("token"));
        // The Backend drops the account's token on log-out, and the app clears isLogin, its stored
        // token and the chat login.
        assertEquals(null, account.token);
        assertFalse(share().getBoolean("isLogin", false));
        assertEquals("", share().getString("token", ""));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertTrue(main.isFinishing());
    }

    /** The account logs in on another device: the token this device holds then answers status 4. */
    private void otherDeviceLogsIn(String phone, String pwd) throws Exception {
        // Posts to the login endpoint directly, outside the app, so the token the app holds is
        // replaced. phone and pwd go in unencoded, so they must be values that need no URL
        // encoding, as digits and secret1 are.
        HttpRequest post = HttpRequest.newBuilder(URI.create(backend.baseUrl() + "LoginIn/Login"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("phone=" + phone + "&pwd=" + pwd)).build();
        HttpClient.newHttpClient().send(post, HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void statusFourOnATabOrAScreenForcesTheLogOut() throws Exception {
        String phone = backend.freshPhone();
        backend.seedAccount(phone, "secret1", "Jun");
        backend.seedShop(phone, "Jun Shoes");
        Activity main = Screens.logIn(phone, "secret1");
        // Read before the other login replaces it; the log-out later must carry this first token.
        String first = backend.account(phone).token;
        otherDeviceLogsIn(phone, "secret1");
        // Tapping the 客户 tab makes the app send a request with the replaced token, which brings
        // the forced log-out.
        Screens.tap(main, "客户");
        Activity login = Screens.open(Screens.awaitStarted());
        assertEquals(AccLoginActivity.class, login.getClass());
        assertFalse(share().getBoolean("isLogin", false));
        assertTrue(main.isFinishing());

        tryLogIn(login, phone, "secret1");
        Activity form = promotionForm(Screens.open(Screens.awaitStarted()));
        // The first login screen, which a device destroys at the log-out but this host keeps, heard
        // this log-in too and started the main screen once more; that start is dropped here.
        while (Screens.started() != null) {
        }
        String second = backend.account(phone).token;
        otherDeviceLogsIn(phone, "secret1");
        Screens.type(form, R.id.public_cx_edittext, "Two for one");
        Screens.click(form, "发布");
        // Publishing with the replaced token forces the log-out from a screen as well, not only
        // from a tab.
        assertEquals(AccLoginActivity.class, Screens.open(Screens.awaitStarted()).getClass());
        assertFalse(share().getBoolean("isLogin", false));
        assertTrue(form.isFinishing());
        Screens.waitUntil("both log-outs sent", () -> Screens.sentSince(mark, "/Regist/OutLogin").size() == 2);
        // One log-out per forced log-out, in order, each carrying the token that was replaced.
        assertEquals(List.of(first, second), Screens.sentSince(mark, "/Regist/OutLogin").stream().map(r -> r.params().get("token")).collect(Collectors.toList()));
        assertTrue(backend.shopOf(phone).promotions.isEmpty());
    }

    @Test
    public void theChatConflictForcesTheLogOutAndTheLoginScreenLogsInAgain() {
        String phone = backend.freshPhone();
        Store.Account account = backend.seedAccount(phone, "secret1", "Qing");
        backend.seedShop(phone, "Qing Tea");
        Activity main = Screens.logIn(phone, "secret1");
        String token = account.token;
        // Raises the chat client's conflict event, as if the chat account had logged in on another
        // device.
        EMClient.getInstance().loginElsewhere();
        Activity dialog = Screens.open(Screens.awaitStarted());
        assertEquals(AccLoginDialogActivity.class, dialog.getClass());
        assertTrue(main.isFinishing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The exact message text is checked, so changing the dialog's wording breaks this
        // assertion.
        assertEquals("账号已在其他地方登录，点击提示上的确认按钮后退出", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Activity login = Screens.open(Screens.awaitStarted());
        assertEquals(AccLoginActivity.class, login.getClass());
        Screens.waitUntil("the log-out sent", () -> !Screens.sentSince(mark, "/Regist/OutLogin").isEmpty());
        assertEquals(token, Screens.sentSince(mark, "/Regist/OutLogin").get(0).params().get("token"));
        assertFalse(share().getBoolean("isLogin", false));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // A new login after the conflict must log the chat in again and store the account's new
        // token.
        tryLogIn(login, phone, "secret1");
        assertEquals(MainActivity.class, Screens.open(Screens.awaitStarted()).getClass());
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        assertEquals(account.token, share().getString("token", ""));
    }

    private static String chatLogIn(String user, String pwd) {
        // A one-element array, because the anonymous callback can only write through an
        // effectively final local.
        String[] result = new String[1];
        EMClient.getInstance().login(user, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onError(int code, String error) {
                result[0] = "error";
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Lets pending work run so the callback has fired before result is read; if neither
        // callback ran, null is returned.
        Screens.passTime(0);
        return result[0];
    }
}
