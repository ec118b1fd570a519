/*
 * Drives the logged-in main screen under Robolectric against one in-process backend that every
 * test shares. Each test seeds an account and, if needed, a shop through Backend, then logs in
 * with Screens. It taps tabs, the publish icon, dialogs and popups, and checks the texts shown,
 * the intents started and the requests the backend received. The backend outlives a single test,
 * so keepVersion records the published version and the size of the request log before each test.
 * count() looks only at requests logged after that size, and restoreGlobals puts the version back
 * and removes the banners this test added. Test code changes store objects only inside
 * synchronized(backend).
 */
package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.activity.AccAcMainActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcWaitLinkActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccountSafetyActivity;
import com.dornenex.guangjiegou_b.ui.activity.AssistantManageActivity;
import com.dornenex.guangjiegou_b.ui.activity.CampaignManagementActivity;
import com.dornenex.guangjiegou_b.ui.activity.FansSearchActivity;
import com.dornenex.guangjiegou_b.ui.activity.FeedBackActivity;
import com.dornenex.guangjiegou_b.ui.activity.HotPushActivity;
import com.dornenex.guangjiegou_b.ui.activity.MainActivity;
import com.dornenex.guangjiegou_b.ui.activity.MainTestActivity;
import com.dornenex.guangjiegou_b.ui.activity.MessageActivity;
import com.dornenex.guangjiegou_b.ui.activity.MyStoresActivity;
import com.dornenex.guangjiegou_b.ui.activity.OrderManagementActivity;
import com.dornenex.guangjiegou_b.ui.activity.PersonDataActivity;
import com.dornenex.guangjiegou_b.ui.activity.PublicHotPushActivity;
import com.dornenex.guangjiegou_b.ui.activity.PubliccxActivity;
import com.dornenex.guangjiegou_b.ui.activity.PublicyhActivity;
import com.dornenex.guangjiegou_b.ui.activity.SendContentActicity;
import com.dornenex.guangjiegou_b.ui.activity.SessionsView;
import com.dornenex.guangjiegou_b.ui.activity.StoreWordActivity;
import com.dornenex.guangjiegou_b.ui.activity.UpdateVersionActivity;
import com.dornenex.guangjiegou_b.ui.activity.VipCenterActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its tabs: tab bar, publish gate, update check, home, manager, me, fans, sharing. */
@RunWith(AppTestRunner.class)
public class MainJobsTest {
    /**
     * Every seeded account gets this password, so main() can log in with the same value account()
     * seeded.
     */
    private static final String PWD = "pw123456";
    /**
     * One backend serves every test class; the store is read and written only while holding its
     * monitor, because the app's requests are served from the same objects.
     */
    private final Backend backend = Backend.shared();
    /**
     * Holds each banner this test adds, so restoreGlobals can remove exactly those from the shared
     * list; a banner left behind would shift the banner positions other tests compute.
     */
    private final List<Store.Advert> banners = new ArrayList<>();
    /**
     * The version published before this test, put back afterwards because several tests publish
     * their own.
     */
    private Store.Version version;
    /**
     * Index into the received-request log at test start; for example, with 40 requests already
     * logged, count() checks entries 40 onward only.
     */
    private int sentBefore;

    @Before
    public void keepVersion() {
        synchronized (backend) {
            version = backend.store().version;
        }
        // Read after the version so that requests arriving from earlier activity are still
        // excluded from this test's counts.
        sentBefore = backend.received().size();
    }

    /** The published version and the banners are global on the shared server: put back what was there. */
    @After
    public void restoreGlobals() {
        synchronized (backend) {
            backend.store().version = version;
            // removeAll matches by equals against the objects addBanner returned; with nothing
            // added the store's list is left as it was.
            backend.store().banners.removeAll(banners);
        }
    }

    // ---- helpers ----

    private String account(boolean shop) {
        // A fresh number per call keeps accounts from colliding on the shared server.
        String phone = backend.freshPhone();
        backend.seedAccount(phone, PWD, "Ann");
        // With shop false the account has no shop, which the gate test relies on to get the
        // not-certified dialog.
        if (shop) {
            backend.seedShop(phone, "Ann's Shop");
        }
        return phone;
    }

    /**
     * Logs in and waits until the main screen has stored the certification state (1018) and the
     * requests that it sent then, such as the Me tab's own status request, are answered.
     */
    private static Activity main(String phone) {
        Activity main = Screens.logIn(phone, PWD);
        // -1 is the default when nothing is stored yet, so the wait ends only once the main screen
        // has saved a real state.
        Screens.waitUntil("the certification state", () -> AppShare.getInstance(main).getInt("certype", -1) >= 0);
        // Lets the requests the main screen sends after storing the state go out; answered() then
        // waits for their replies, so later counts start from a quiet point.
        Screens.passTime(100);
        Screens.answered();
        return main;
    }

    /** Starts the app again from its launcher, logged in: splash, advert, main screen. */
    private static Activity restart() {
        // Depends on the login saved by an earlier main() call in the same test; the launcher then
        // goes through splash and advert to the main screen and runs the start-up version check
        // again.
        return Screens.launchUntil(MainActivity.class);
    }

    /** Requests to this path during this test (the server is shared by every test). */
    private int count(String path) {
        return Screens.sentSince(sentBefore, path).size();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown or the latest one was dismissed, so
        // assertNull(dialog()) proves a dialog closed.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** Waits for the dialog with this message; returns the message and its buttons. */
    private static List<String> dialog(String message) {
        // The dialog appears only after a server reply, so this polls; the returned list is in
        // view order, message first and then the buttons.
        Screens.waitUntil("the dialog " + message, () -> dialog() != null && Screens.texts(dialog()).contains(message));
        return Screens.texts(dialog());
    }

    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Same rule as dialog(): null means no popup or a dismissed one.
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    private static String startedName() {
        Intent i = Screens.started();
        // Null when no activity was started, so an assertion can tell "nothing opened" from a
        // wrong screen.
        return i == null ? null : i.getComponent().getClassName();
    }

    private void setType(String phone, int type) {
        synchronized (backend) {
            // Changes only the server's copy; the app sees the new type the next time it asks for
            // the certification state.
            backend.account(phone).type = type;
        }
    }

    // ---- main screen ----

    @Test
    public void tabsSwitchTheFragmentAndBackTwiceLeaves() {
        // A shop owner passes the gate, so each tab switches at once; the home tab's visitor label
        // is used to tell home from the other tabs.
        Activity main = main(account(true));
        Screens.touch(main, "管理");
        assertTrue(Screens.texts(main).contains("我的店铺"));
        assertFalse(Screens.texts(main).contains("访客"));
        Screens.touch(main, "客户");
        assertTrue(Screens.texts(main).contains("粉丝"));
        Screens.touch(main, "我的");
        assertTrue(Screens.texts(main).contains("个人中心"));
        Screens.touch(main, "首页");
        assertTrue(Screens.texts(main).contains("访客"));
        assertFalse(Screens.texts(main).contains("个人中心"));

        // Only ACTION_DOWN is dispatched; the first press only shows the toast, and the second one
        // finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再点一次退出", Screens.toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void publishShowsThePopupWhoseRowsOpenThePublishScreens() {
        Activity main = main(account(true));
        // Baseline of state requests after login; the final assertion shows that publishing as a
        // shop owner never asks again.
        int asked = count("/Certification/GetCertificationState");
        String[] rows = {"优惠券", "热推", "促销"};
        Class<?>[] screens = {PublicyhActivity.class, PublicHotPushActivity.class, PubliccxActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Taken per row, so the wait below waits for the refresh triggered by this row rather
            // than an earlier one.
            int refreshes = count("/LoginIn/RefreshLoginCer");
            Screens.click(main, R.id.tab_post_icon);
            // An owner with default shop settings gets all three rows; compare the two-row popup
            // in the hot-push test.
            assertEquals(List.of("优惠券", "热推", "促销"), Screens.texts(popup()));
            Screens.touch(popup(), rows[i]);
            // Choosing a row dismisses the popup before the publish screen starts.
            assertNull(popup());
            assertEquals(screens[i].getName(), startedName());
            Screens.waitUntil("the credential refresh (1015)", () -> count("/LoginIn/RefreshLoginCer") > refreshes);
            // Moves simulated time 4000 ms forward before the next round taps the icon again.
            Screens.passTime(4000);
        }
        assertEquals(asked, count("/Certification/GetCertificationState"));
    }

    @Test
    public void theGateAsksTheStateAndShowsTheDialogForItsType() {
        // No shop, so the gate finds the account uncertified and shows the two-button dialog.
        String phone = account(false);
        Activity main = main(phone);
        Screens.click(main, R.id.tab_post_icon);
        String notCertified = "您还没有认证哦，请尽快认证，享有更多权限!";
        assertEquals(List.of(notCertified, "关闭", "去认证"), dialog(notCertified));
        Screens.touch(dialog(), "去认证");
        assertNull(dialog());
        assertEquals(AccAcMainActivity.class.getName(), startedName());
        Screens.passTime(4000);

        // Type 4 gives the one-button waiting dialog and no popup after the gate asks again.
        setType(phone, 4);
        Screens.click(main, R.id.tab_post_icon);
        assertEquals(List.of("您还没有认证成功，请耐心等待", "确定"), dialog("您还没有认证成功，请耐心等待"));
        Screens.touch(dialog(), "确定");
        assertNull(dialog());
        assertNull(popup());

        // Type 5 is caught by the manager tab as well: the tab keeps the home fragment and starts
        // no screen.
        setType(phone, 5);
        Screens.touch(main, "管理");
        assertEquals(List.of("您还没有关联成功，请耐心等待", "确定"), dialog("您还没有关联成功，请耐心等待"));
        Screens.touch(dialog(), "确定");
        assertFalse(Screens.texts(main).contains("我的店铺"));
        assertNull(Screens.started());
    }

    @Test
    public void aStateOfVerifiedLetsThePublishAndTheTabThrough() {
        String phone = account(false);
        Activity main = main(phone);
        // The shop is seeded after login, so the stored state still blocks and the publish click
        // must ask the server once.
        backend.seedShop(phone, "Ann's Shop");
        int asked = count("/Certification/GetCertificationState");
        Screens.click(main, R.id.tab_post_icon);
        Screens.waitUntil("the popup", () -> popup() != null);
        // Exactly one new state request, answered as verified, which lets the popup open.
        assertEquals(asked + 1, count("/Certification/GetCertificationState"));
        // Two rows here, without the hot-push row that the three-row owner popup has.
        assertEquals(List.of("优惠券", "促销"), Screens.texts(popup()));
        Screens.touch(popup(), "促销");
        assertEquals(PubliccxActivity.class.getName(), startedName());
        Screens.touch(main, "管理");
        assertTrue(Screens.texts(main).contains("我的店铺"));
        // The manager tab then opens without another state request, because the earlier answer is
        // reused.
        assertEquals(asked + 1, count("/Certification/GetCertificationState"));
    }

    @Test
    public void anotherVersionAtStartAsksToUpdateAndConfirmDownloadsIt() {
        // The download is written to external storage, which must be reported as mounted for it to
        // happen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the flag true, confirming finishes the main screen; with false, as for 9.10 below,
        // neither cancelling nor confirming finishes it.
        backend.publishVersion("9.9", "Faster lists", true, "gjg-9.9.apk", new byte[]{1, 2, 3});
        Activity main = main(account(true));
        // The message is the app label, the version, a newline and the notes, followed by the
        // cancel and confirm buttons.
        assertEquals(List.of("逛街购商家版9.9\nFaster lists", "取消", "确认"), dialog("逛街购商家版9.9\nFaster lists"));
        Screens.touch(dialog(), "确认");
        // Exactly one request for the file since the mark, so the download runs once.
        Screens.waitUntil("the download", () -> count("/download/gjg-9.9.apk") == 1);
        assertTrue(main.isFinishing());
        Screens.waitUntil("the installer", () -> Screens.started() != null);

        backend.publishVersion("9.10", "Fixes", false, "gjg-9.10.apk", new byte[]{4, 5});
        // Relaunching runs the start-up version check again against the newly published 9.10.
        main = restart();
        dialog("逛街购商家版9.10\nFixes");
        Screens.touch(dialog(), "取消");
        assertNull(dialog());
        assertFalse(main.isFinishing());
        main = restart();
        dialog("逛街购商家版9.10\nFixes");
        Screens.touch(dialog(), "确认");
        Screens.waitUntil("the download", () -> count("/download/gjg-9.10.apk") == 1);
        assertFalse(main.isFinishing());
        Screens.waitUntil("the installer", () -> Screens.started() != null);
    }

    @Test
    public void theSameVersionShowsNoDialog() {
        backend.publishVersion("1.0", "Current", false, "gjg-1.0.apk", new byte[]{1});
        Activity main = main(account(true));
        Screens.passTime(100);
        // The start-up check sends platform "3" and the installed version "1.0"; because they
        // match the published one, no dialog appears.
        Backend.Received check = Screens.last("/Common/CheckVersion");
        assertEquals(List.of("3", "1.0"), List.of(check.params().get("platform"), check.params().get("version")));
        assertNull(dialog());
        assertTrue(Screens.texts(main).contains("访客"));
    }

    @Test
    public void sharingAPublishedPromotionReportsTheChosenPlatformOnce() {
        String phone = account(true);
        Activity main = main(phone);
        Screens.click(main, R.id.tab_post_icon);
        // Waits for outstanding replies before choosing a row, so the popup's tap is not racing
        // earlier requests.
        Screens.answered();
        Screens.touch(popup(), "促销");
        // Robolectric does not run started activities, so the test opens the publish screen itself
        // from the recorded intent.
        ShadowActivity.IntentForResult publish = shadowOf(main).getNextStartedActivityForResult();
        // Pauses main as the system would when the publish screen comes to the front.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        Activity cx = Screens.open(publish.intent);
        Screens.type(cx, R.id.public_cx_edittext, "Two for one today");
        Screens.click(cx, R.id.public_button_public);
        Screens.waitUntil("the promotion to be published", cx::isFinishing);
        // The shop is new, so its only promotion is the one just published.
        int id = backend.shopOf(phone).promotions.get(0).id;

        // back on the main screen: the publish screen's result, then the resume
        shadowOf(main).receiveResult(publish.intent, shadowOf(cx).getResultCode(), shadowOf(cx).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(" 发布成功", Screens.toast());
        Screens.waitUntil("the share panel", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        Backend.Received asked = Screens.last("/Share/GetShareInfo");
        // The share info request names the new promotion and infoType "2".
        assertEquals(List.of(String.valueOf(id), "2"), List.of(asked.params().get("infoId"), asked.params().get("infoType")));
        ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[QQ, QQ空间, 微信, 微信朋友圈]", List.of(panel.getItems()).toString());
        // Index 2 is the third of the four items; the report below records shareto "0" for it.
        panel.clickOnItem(2);
        assertEquals("WEIXIN 分享成功啦", Screens.toast());
        Screens.waitUntil("the report", () -> backend.shopOf(phone).promotions.get(0).forwardcount > 0);
        // Lets time pass after the first report, so a second one would show up in the count.
        Screens.passTime(500);
        assertEquals(1, count("/Share/ShareSuceess"));
        Backend.Received report = Screens.last("/Share/ShareSuceess");
        assertEquals(List.of(String.valueOf(id), "2", "0"), List.of(report.params().get("infoId"),
                report.params().get("infoType"), report.params().get("shareto")));
    }

    // ---- tabs ----

    @Test
    public void homeShowsTheShopsCountersAndBannersAndItsGridOpensItsScreens() {
        String phone = account(true);
        synchronized (backend) {
            // 12 views, two fans and one order become the three home counters "12", "1" and "2".
            backend.shopOf(phone).views = 12;
        }
        backend.seedFan(phone, "Bo", 1);
        backend.seedFan(phone, "Cy", 2);
        backend.seedOrder(phone, backend.seedCustomer(phone, "Di", "13800000000", 1).id, 30, 0, 1);
        String page = backend.baseUrl() + "share/fair";
        banners.add(backend.addBanner("Spring fair", backend.putImage("fair.png", new byte[]{1}), 1, 0, page));
        // Other tests may have banners ahead of this one in the shared list; its index sets how
        // long to wait below.
        int position = backend.store().banners.indexOf(banners.get(0));
        // Baseline taken before login, so the wait sees the main screen's own advert request.
        int adverts = count("/Common/GetAdverts");
        Activity main = main(phone);
        Screens.waitUntil("the banners", () -> count("/Common/GetAdverts") > adverts);
        Screens.passTime(100);
        assertEquals(List.of("12", "1", "2"), List.of(text(main, R.id.tv_visitor), text(main, R.id.tv_order), text(main, R.id.tv_vip)));

        // Advances 3000 ms per banner ahead of this one, for example 6000 ms at index 2, before
        // clicking the carousel's first child.
        Screens.passTime(3000L * position);
        ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0).performClick();
        Intent link = Screens.started();
        assertEquals(MainTestActivity.class.getName(), link.getComponent().getClassName());
        Activity web = Screens.open(link);
        assertTrue(Screens.texts(web).contains("Spring fair"));
        // The banner opens a web screen that shows the banner title and loads the banner's page
        // URL.
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        Screens.touch(main, "私聊信息");
        assertEquals(SessionsView.class.getName(), startedName());
        Screens.touch(main, "已发内容");
        assertEquals(SendContentActicity.class.getName(), startedName());
    }

    @Test
    public void managerTabOfAnOwnerOpensTheScreensUiHelperNames() {
        Activity main = main(account(true));
        Screens.touch(main, "管理");
        String[] buttons = {"我的店铺", "热推管理", "活动管理", "店员管理", "店铺留言"};
        Class<?>[] screens = {MyStoresActivity.class, HotPushActivity.class, CampaignManagementActivity.class,
                AssistantManageActivity.class, StoreWordActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // startedName() reads the started intent without opening it, so main stays on the
            // manager tab for the next button.
            Screens.touch(main, buttons[i]);
            assertEquals(screens[i].getName(), startedName());
        }
    }

    @Test
    public void anOwnerWithoutHotPushSeesNeitherItsButtonNorItsPublishRow() {
        String phone = account(true);
        synchronized (backend) {
            // showhotpush set to 1 hides both the manager's hot-push button and the popup's
            // hot-push row.
            backend.shopOf(phone).showhotpush = 1;
        }
        Activity main = main(phone);
        Screens.touch(main, "管理");
        assertTrue(Screens.texts(main).containsAll(List.of("我的店铺", "活动管理", "店员管理", "店铺留言")));
        assertFalse(Screens.texts(main).contains("热推管理"));
        Screens.click(main, R.id.tab_post_icon);
        assertEquals(List.of("优惠券", "促销"), Screens.texts(popup()));
    }

    @Test
    public void anAssistantSeesNoCountersAndTheAssistantLayout() {
        String owner = account(true);
        String phone = account(false);
        // Links this shop-less account to the owner's shop; the home tab then shows no counters
        // and the manager tab shows the assistant layout.
        backend.seedAssistant(phone, owner);
        Activity main = main(phone);
        assertFalse(Screens.texts(main).contains("访客"));
        Screens.touch(main, "管理");
        Screens.touch(main, "订单管理");
        assertEquals(OrderManagementActivity.class.getName(), startedName());
        Screens.touch(main, "活动管理");
        assertEquals(CampaignManagementActivity.class.getName(), startedName());
    }

    @Test
    public void meTabShowsTheProfileAndTheLabelAndItsRowsOpenTheirScreens() {
        String phone = account(true);
        synchronized (backend) {
            // Opening hours shown on the Me tab next to the role, shop name and certified label.
            backend.shopOf(phone).opentime = "09:00-21:00";
        }
        Activity main = main(phone);
        Screens.touch(main, "我的");
        Screens.waitUntil("the profile and the label", () -> Screens.texts(main).containsAll(List.of("Ann", "已认证")));
        assertTrue(Screens.texts(main).containsAll(List.of("店长", "Ann's Shop", "09:00-21:00")));

        main.findViewById(R.id.guide_head).performClick();
        assertEquals(PersonDataActivity.class.getName(), startedName());
        String[] rows = {"认证中心", "会员中心", "个人资料", "账户安全", "消息", "问题反馈", "版本更新"};
        Class<?>[] screens = {AccAcWaitLinkActivity.class, VipCenterActivity.class, PersonDataActivity.class,
                AccountSafetyActivity.class, MessageActivity.class, FeedBackActivity.class, UpdateVersionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Screens.touch(main, rows[i]);
            assertEquals(screens[i].getName(), startedName());
        }
    }

    @Test
    public void customerTabListsTheFansPageByPageWithTheirTotal() {
        String phone = account(true);
        Store.Customer fan = null;
        for (int i = 1; i <= 25; i++) {
            // i % 2 + 1 alternates gender 2 and 1: Fan25 gets 2 and Fan24 gets 1.
            fan = backend.seedFan(phone, String.format("Fan%02d", i), i % 2 + 1);
        }
        // Only Fan25 claims coupons (two), so its count cell shows "2" and Fan24's shows "0".
        claims(phone, fan, 2);
        Activity main = main(phone);
        Screens.touch(main, "客户");
        Screens.waitUntil("the fans", () -> Screens.texts(main).contains("25人"));
        RecyclerView list = main.findViewById(R.id.rc_customer);
        assertEquals(20, list.getAdapter().getItemCount());
        List<String> shown = Screens.texts(main);
        // Newest first: Fan25 is listed above Fan24.
        assertTrue(shown.indexOf("Fan25") < shown.indexOf("Fan24"));
        int last = shown.indexOf("Fan25");
        int before = shown.indexOf("Fan24");
        // Each row's texts run name, gender, something else, then claim count; +1 is the gender
        // label and +3 the count.
        assertEquals(List.of("女", "2", "男", "0"), List.of(shown.get(last + 1), shown.get(last + 3), shown.get(before + 1), shown.get(before + 3)));
        // First page: index 1, size 20 and no keyword.
        assertEquals("[1, 20, false]", page(Screens.last("/Customer/GetFans")));

        list.smoothScrollToPosition(19);
        // Loading the next page needs simulated time, so each poll advances 100 ms before checking
        // for all 25 rows.
        Screens.waitUntil("the next page", () -> {
            Screens.passTime(100);
            return list.getAdapter().getItemCount() == 25;
        });
        assertEquals("[2, 20, false]", page(Screens.last("/Customer/GetFans")));
        list.scrollToPosition(24);
        Screens.passTime(100);
        assertTrue(Screens.texts(main).contains("Fan01"));
        // The total label stays at 25 after the second page is appended.
        assertTrue(Screens.texts(main).contains("25人"));
    }

    /** pageIndex, pageSize, whether a keyword was sent. */
    private static String page(Backend.Received r) {
        // For example, the second page's request gives "[2, 20, false]".
        return List.of(r.params().get("pageIndex"), r.params().get("pageSize"), r.params().containsKey("keyword")).toString();
    }

    @Test
    public void searchingTheFansOpensTheMatchesAndRefusesOver30Characters() {
        String phone = account(true);
        for (String name : List.of("Zed", "Zara", "Bob")) {
            // Each fan claims as many times as its name has letters: Zed 3, Zara 4, Bob 3.
            claims(phone, backend.seedFan(phone, name, 2), name.length());
        }
        Activity main = main(phone);
        Screens.touch(main, "客户");
        EditText search = main.findViewById(R.id.et_search);
        // 31 characters is one over the limit, so the search is refused with a toast and no screen
        // starts.
        search.setText("Z".repeat(31));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能超过30个字", Screens.toast());
        assertNull(Screens.started());

        // Surrounding blanks are trimmed before sending; the request's keyword is "Z".
        search.setText(" Z ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = Screens.next();
        assertEquals(FansSearchActivity.class, found.getClass());
        Screens.waitUntil("the matches", () -> Screens.texts(found).containsAll(List.of("Zed", "Zara")));
        assertFalse(Screens.texts(found).contains("Bob"));
        assertEquals("Z", Screens.last("/Customer/GetFans").params().get("keyword"));
        List<String> shown = Screens.texts(found);
        // The count cell, three texts after the name, shows 3 for Zed and 4 for Zara, from
        // claims() above.
        assertEquals(List.of("3", "4"), List.of(shown.get(shown.indexOf("Zed") + 3), shown.get(shown.indexOf("Zara") + 3)));
    }

    /** The fan claims this many of a coupon of the shop. */
    private void claims(String phone, Store.Customer fan, int times) {
        synchronized (backend) {
            Store.Coupon coupon = new Store.Coupon();
            // One new coupon per call whose claim list repeats the fan's id times times; with 0
            // the coupon has no claims.
            coupon.claims.addAll(Collections.nCopies(times, fan.id));
            backend.shopOf(phone).coupons.add(coupon);
        }
    }
}
