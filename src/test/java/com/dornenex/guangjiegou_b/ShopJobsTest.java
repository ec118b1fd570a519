/*
 * Robolectric tests drive the merchant app's shop screens against the in-process Backend and check
 * both what the screens show and which requests the backend recorded. Each test takes a fresh
 * phone number, seeds an account and shop through manager, logs in through Screens, and opens a
 * screen. openShop stores the activity controller in the shop field, and saved tears that
 * controller down, so saved only works after openShop has run. Backend.shared() is one shared
 * object, so requests are told apart by this account's login token and by counting requests before
 * a save.
 */
package com.dornenex.guangjiegou_b;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.dornenex.guangjiegou_b.ui.activity.MyStoresActivity;
import com.dornenex.guangjiegou_b.ui.activity.StoreWordActivity;
import com.dornenex.guangjiegou_b.ui.activity.StoreWordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop jobs: view the shop, edit and save it, read the shop's messages. */
@RunWith(AppTestRunner.class)
public class ShopJobsTest {
    /**
     * Used both to seed the account and to log in, so the two must match.
     */
    private static final String PWD = "secret1";
    /**
     * More than 50 characters, so the 49- and 50-character prefixes used below fall on each side
     * of the intro's 50-character minimum.
     */
    private static final String INTRO = "Hand-pulled noodles since 1990, and our broth simmers all night; we stay open late.";
    /**
     * The same backend serves every test, so seeded services can already exist from an earlier
     * test.
     */
    private final Backend backend = Backend.shared();
    /**
     * Set by openShop and torn down by saved; a second openShop replaces it.
     */
    private ActivityController<MyStoresActivity> shop;

    // ---- helpers ----

    static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A TYPE_INT_RGB image starts all black, so only the width and height differ between
        // images.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** A certified manager with a shop that has a poster, a logo and one environment photo; our service tags exist. */
    private Shop manager(String phone) throws Exception {
        // Only 13001 is checked because both tags are always added together; this keeps a second
        // test from adding duplicates.
        if (backend.store().services.stream().noneMatch(n -> n.id == 13001)) {
            backend.addService(13001, "WiFi-13001");
            backend.addService(13002, "Parking-13002");
        }
        backend.seedAccount(phone, PWD, "Ann");
        Shop s = backend.seedShop(phone, "Ann Noodles");
        s.address = "1 Main St";
        s.coordinate = "113.26,23.13";
        // Only the parking tag is selected, which is what the view test checks against the two
        // checkboxes.
        s.serviceIds = "13002";
        // The screen splits this into a start text and an end text.
        s.opentime = "08:15-21:40";
        s.placard = backend.putImage("poster.png", png(40, 20));
        s.logo = backend.putImage("logo.png", png(20, 20));
        // putImage returns a key; the photo fields hold comma-separated lists of keys, so later
        // appends with "," add more photos.
        s.showimgs = backend.putImage("room.png", png(20, 20));
        return s;
    }

    /** Manager tab → 我的店铺, waiting until the shop is shown. */
    private Activity openShop(Activity main) {
        Screens.touch(main, "管理");
        Screens.click(main, "我的店铺");
        // The main screen only asks to start the shop screen, so the test checks the target and
        // then builds and resumes the activity itself with setup().
        Intent intent = Screens.started();
        assertEquals(MyStoresActivity.class.getName(), intent.getComponent().getClassName());
        shop = Robolectric.buildActivity(MyStoresActivity.class, intent).setup();
        Activity store = shop.get();
        // A non-empty shop name shows that the shop info reply has been applied.
        Screens.waitUntil("the shop info", () -> text(store, R.id.shopName).length() > 0);
        // This polls until every cell in the four photo lists has a loaded image; any cell without
        // a drawable returns false and the wait retries, and empty lists pass at once.
        Screens.waitUntil("the photos", () -> {
            Screens.passTime(100);
            for (int list : new int[]{R.id.rc_poster, R.id.rc_logo, R.id.commit_recycler, R.id.rc_menu}) {
                ViewGroup rv = store.findViewById(list);
                for (int i = 0; i < rv.getChildCount(); i++) {
                    if (((ImageView) rv.getChildAt(i).findViewById(R.id.iv_photo)).getDrawable() == null) {
                        return false;
                    }
                }
            }
            return true;
        });
        return store;
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items, which can include an add-button cell, so the counts can be one more
     * than the number of photos.
     */
    static int items(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    static boolean checked(Activity a, String tag) {
        // Looks the checkbox up by its tag text anywhere in the window.
        return ((CheckBox) Screens.find(a.getWindow().getDecorView(), tag)).isChecked();
    }

    /** Waits until the save has finished the screen, which the system then destroys. */
    private void saved(Activity store) {
        Screens.waitUntil("the save", store::isFinishing);
        // The save only finishes the activity, so the controller is driven through pause, stop and
        // destroy by hand to complete its lifecycle.
        shop.pause().stop().destroy();
    }

    /** What the stand-in received with this account's login token. */
    private List<Backend.Received> sent(String phone) {
        String token = backend.account(phone).token;
        // Requests without a matching "token" parameter are left out, so traffic from other
        // accounts on the shared backend is ignored.
        return backend.received().stream().filter(r -> token.equals(r.params().get("token"))).collect(Collectors.toList());
    }

    private List<String> paths(String phone) {
        return sent(phone).stream().map(Backend.Received::path).collect(Collectors.toList());
    }

    /** No screen threw while handling a reply (the observer manager logs and swallows that). */
    static void noScreenFault() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ObserverManager")) {
            // Any log line under this tag containing "Exception" fails the test, with the line
            // itself as the message.
            assertFalse(item.msg, item.msg.contains("Exception"));
        }
    }

    /** Sets the time in the picker the label opens and confirms it. */
    static void pickTime(Activity store, int label, int hour, int minute) {
        Screens.click(store, label);
        // Assumes the label opened a TimePickerDialog as the latest dialog; any other dialog makes
        // the cast throw.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the screen time to apply the chosen time, including any validation toast.
        Screens.passTime(100);
    }

    /** Taps the add button (last item) of a photo list, picks the named files in the picker, returns. */
    static void addPhotos(Activity store, int list, String... names) {
        RecyclerView rv = store.findViewById(list);
        // The last adapter position is the add cell, and it must already be laid out to have a
        // view holder.
        rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.iv_photo).performClick();
        Intent request = Screens.started();
        Activity picker = Screens.open(request);
        // The grid is the first child of the picker's first content child, so this depends on the
        // picker's layout.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (String name : names) {
            for (int i = 0; i < grid.getCount(); i++) {
                // Every position whose item equals the name is clicked; a name that isn't found
                // clicks nothing, and the count in the finish label below then no longer matches.
                if (name.equals(grid.getItemAtPosition(i))) {
                    grid.performItemClick(grid.getChildAt(i), i, i);
                }
            }
        }
        // The label shows the picked count and the requested maximum; for example, one name with
        // MAX_COUNT 5 gives "完成(1/5)", and a missing extra shows 0.
        Screens.click(picker, "完成(" + names.length + "/" + request.getIntExtra("MAX_COUNT", 0) + ")");
        // The picker's result is handed to the shop screen by hand, as if the picker had returned
        // to it.
        shadowOf(store).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.passTime(300);
    }

    /** Taps 保存 and returns the toast it shows. */
    static String saveToast(Activity store) {
        // Reset first, so the toast returned is the one from this click and not an earlier one.
        ShadowToast.reset();
        Screens.click(store, "保存");
        return Screens.toast();
    }

    /** A photo file where the picker looks (the phone's camera folder). */
    static void cameraPhoto(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The folder may not exist yet in the test file system.
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), png(30, 30));
    }

    // ---- jobs ----

    @Test
    public void viewTheShopShowsWhatTheServerHolds() throws Exception {
        // A number not used before keeps this shop's records apart on the shared backend.
        String phone = backend.freshPhone();
        Shop s = manager(phone);
        // Two keys, so the licence list shows 2 items.
        s.qualification = backend.putImage("licence.png", png(20, 20)) + "," + backend.putImage("permit.png", png(20, 20));
        // Two environment photos, shown below as 3 items together with the add cell.
        s.showimgs += "," + backend.putImage("hall.png", png(20, 20));
        s.menuimgs = backend.putImage("menu.png", png(20, 20));
        s.desc = INTRO;
        s.isticket = 0;
        s.ticketUrl = "http://tickets.example/ann";
        s.isshopentrance = 0;
        s.admissionNotice = "Queue at the left door, please.";

        Activity main = Screens.logIn(phone, PWD);
        // Cleared so that noScreenFault only sees logs from opening the shop.
        ShadowLog.clear();
        Activity store = openShop(main);

        // The last two requests must be the services request and then the shop info request, in
        // that order.
        assertEquals(List.of("/Shop/GetShopServices", "/Shop/GetShopInfo"), paths(phone).subList(paths(phone).size() - 2, paths(phone).size()));
        List<String> texts = Screens.texts(store);
        for (String t : new String[]{"Ann", "Ann Noodles", "1 Main St", phone, "08:15", "21:40", INTRO,
                "http://tickets.example/ann", "Queue at the left door, please."}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        assertTrue(checked(store, "Parking-13002"));
        assertFalse(checked(store, "WiFi-13001"));
        AMap map = ((MapView) store.findViewById(R.id.shop_map)).getMap();
        assertEquals(1, map.getMapScreenMarkers().size());
        // The coordinate string holds the longitude first: "113.26,23.13" gives latitude 23.13 and
        // longitude 113.26, for both the marker and the camera.
        for (LatLng at : List.of(map.getMapScreenMarkers().get(0).getPosition(), map.getCameraPosition().target)) {
            assertEquals(23.13, at.latitude, 1e-4);
            assertEquals(113.26, at.longitude, 1e-4);
        }
        assertEquals(1, items(store, R.id.rc_poster));
        assertEquals(1, items(store, R.id.rc_logo));
        assertEquals(3, items(store, R.id.commit_recycler)); // two photos and the add button
        assertEquals(2, items(store, R.id.rc_menu));
        assertEquals(2, items(store, R.id.iv_upload_aptitude));
        noScreenFault();
    }

    @Test
    public void editAndSaveTheShop() throws Exception {
        String phone = backend.freshPhone();
        Shop s = manager(phone);
        s.isshopentrance = 0;
        // The picker reads the camera folder, so it needs storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        cameraPhoto("new-poster.png");
        cameraPhoto("terrace.png");
        Activity main = Screens.logIn(phone, PWD);
        Activity store = openShop(main);

        // The all-day button sets the span to 00:00–24:00, and picking a start time afterwards
        // keeps the 24:00 end.
        Screens.click(store, "全天");
        assertEquals("00:00", text(store, R.id.start_time));
        assertEquals("24:00", text(store, R.id.end_time));
        pickTime(store, R.id.start_time, 9, 5);
        // The picked time is shown without a leading zero on the hour, and it is saved the same
        // way as "9:05-24:00".
        assertEquals("9:05", text(store, R.id.start_time));
        // Turns WiFi on and parking off, so the save sends serviceIds "13001".
        Screens.touch(store, "WiFi-13001");
        Screens.touch(store, "Parking-13002");
        ((RecyclerView) store.findViewById(R.id.rc_poster)).getChildAt(0).findViewById(R.id.v_selected).performClick();
        Screens.passTime(100);
        addPhotos(store, R.id.rc_poster, "new-poster.png");
        addPhotos(store, R.id.commit_recycler, "terrace.png");
        Screens.type(store, R.id.iv_introduce, INTRO);
        Screens.type(store, R.id.et_admission, "Bring your ticket to the left door.");
        // The save's requests are the ones recorded after this count.
        int before = sent(phone).size();
        Screens.click(store, "保存");
        saved(store);

        assertEquals("保存店铺信息成功！", Screens.toast());
        List<Backend.Received> save = sent(phone).subList(before, sent(phone).size());
        // Three uploads, for the poster, the logo and the environment photos; the shop has no menu
        // images, so there is no menu upload.
        assertEquals(List.of("/Regist/UploadImg", "/Regist/UploadImg", "/Regist/UploadImg", "/Shop/SaveShopInfo"),
                save.stream().map(Backend.Received::path).collect(Collectors.toList()));
        // The environment upload carries both photos as the file parts "img" and "img#1".
        assertEquals(List.of("img", "img#1"), save.get(2).files()); // the room photo and the terrace
        assertEquals("13001", save.get(3).params().get("serviceIds"));
        assertTrue(s.placard, s.placard.endsWith(".png")); // the picked file, not the old poster
        assertEquals("9:05-24:00", s.opentime);
        assertEquals(INTRO, s.desc);
        assertEquals("Bring your ticket to the left door.", s.admissionNotice);
        assertEquals(2, s.showimgs.split(",").length);

        // Reopening loads everything again from the server, so these checks read what was saved
        // rather than what was typed.
        Activity again = openShop(main);
        assertEquals("9:05", text(again, R.id.start_time));
        assertEquals("24:00", text(again, R.id.end_time));
        assertTrue(checked(again, "WiFi-13001"));
        assertFalse(checked(again, "Parking-13002"));
        assertEquals(INTRO, text(again, R.id.iv_introduce));
        assertEquals("Bring your ticket to the left door.", text(again, R.id.et_admission));
        assertEquals(3, items(again, R.id.commit_recycler));
    }

    @Test
    public void saveUploadsPosterLogoEnvironmentMenuInOrderThenSaves() throws Exception {
        String phone = backend.freshPhone();
        Shop s = manager(phone);
        s.showimgs += "," + backend.putImage("hall.png", png(20, 20));
        s.menuimgs = backend.putImage("menu1.png", png(20, 20)) + "," + backend.putImage("menu2.png", png(20, 20));
        Activity store = openShop(Screens.logIn(phone, PWD));
        int before = sent(phone).size();
        Screens.click(store, "保存");
        saved(store);

        List<Backend.Received> save = sent(phone).subList(before, sent(phone).size());
        // Four uploads (poster, logo, environment, menu) and then the save itself.
        assertEquals(5, save.size());
        // Lists of one photo send one "img" part; lists of two also send "img#1".
        assertEquals(List.of(List.of("img"), List.of("img"), List.of("img", "img#1"), List.of("img", "img#1")),
                save.subList(0, 4).stream().map(Backend.Received::files).collect(Collectors.toList()));
        Set<String> keys = backend.store().files.keySet();
        // Relies on the last six file keys being this save's uploads in upload order: poster,
        // logo, two environment photos, two menu photos.
        List<String> k = keys.stream().skip(keys.size() - 6).collect(Collectors.toList());
        assertEquals(k.get(0), save.get(4).params().get("placard"));
        assertEquals(k.get(1), save.get(4).params().get("logo"));
        assertEquals(k.get(2) + "," + k.get(3), save.get(4).params().get("showimgs"));
        assertEquals(k.get(4) + "," + k.get(5), save.get(4).params().get("menuimgs"));
        // No tag was touched, so the seeded service stays as it was.
        assertEquals("13002", s.serviceIds);
    }

    @Test
    public void saveRefusesBadHoursNoticeAndIntro() throws Exception {
        String phone = backend.freshPhone();
        Shop s = manager(phone);
        s.isshopentrance = 0;
        Activity store = openShop(Screens.logIn(phone, PWD));
        int before = sent(phone).size();

        // A 22:00 start is after the 21:40 end, so the screen warns right after the pick and again
        // on save.
        pickTime(store, R.id.start_time, 22, 0);
        assertEquals("开始时间必须早于结束时间", Screens.toast());
        assertEquals("开始时间必须早于结束时间", saveToast(store));
        pickTime(store, R.id.start_time, 8, 0);
        // 9 and 1001 characters are both refused, and the 10-character notice below passes, so the
        // notice must be 10 to 1000 characters long.
        for (String notice : new String[]{"123456789", "x".repeat(1001)}) {
            Screens.type(store, R.id.et_admission, notice);
            assertEquals("入场须知，限制为10~1000字符", saveToast(store));
        }
        Screens.type(store, R.id.et_admission, "1234567890");
        // 49 characters are refused here, and 50 are accepted below.
        Screens.type(store, R.id.iv_introduce, INTRO.substring(0, 49));
        assertEquals("商家介绍不能少于50字", saveToast(store));
        Screens.passTime(1000);
        // None of the refused saves sent anything, even after time has passed.
        assertEquals(before, sent(phone).size());

        Screens.type(store, R.id.iv_introduce, INTRO.substring(0, 50));
        Screens.click(store, "保存");
        saved(store);
        assertEquals(INTRO.substring(0, 50), s.desc);
        assertEquals("1234567890", s.admissionNotice);
    }

    @Test
    public void readShopMessagesPageByPageAndOpenOne() throws Exception {
        String phone = backend.freshPhone();
        manager(phone);
        int bob = backend.seedCustomer(phone, "Bob", "13811112222", 1).id;
        // 21 messages make one full page of 20 plus a second page of 1.
        for (int i = 1; i <= 21; i++) {
            backend.seedSuggestion(phone, bob, "message " + i);
        }
        Activity main = Screens.logIn(phone, PWD);
        Screens.touch(main, "管理");
        backend.expireLogin(phone);
        Screens.click(main, "店铺留言");
        Activity words = Screens.next();
        assertEquals(StoreWordActivity.class, words.getClass());
        Screens.waitUntil("the messages", () -> items(words, R.id.store_recycler_view) > 0);
        Screens.passTime(100);
        // The first page holds 20 messages, with the newest ones, 21 and 20, among the shown
        // texts.
        assertEquals(20, items(words, R.id.store_recycler_view));
        assertTrue(Screens.texts(words).containsAll(List.of("店铺留言", "Bob", "message 21", "message 20")));

        RecyclerView rv = words.findViewById(R.id.store_recycler_view);
        // Scrolling to the last loaded item makes the screen request the next page; the wait lasts
        // until the 21st item arrives.
        rv.smoothScrollToPosition(19);
        Screens.waitUntil("the next page", () -> {
            Screens.passTime(200);
            return items(words, R.id.store_recycler_view) == 21;
        });
        // The request for more messages asks for page 2 with a page size of 20.
        Backend.Received more = sent(phone).get(sent(phone).size() - 1);
        assertEquals("/Shop/SuggestionList", more.path());
        assertEquals("2", more.params().get("pageIndex"));
        assertEquals("20", more.params().get("pageSize"));

        // Scrolls back so that the cell for message 21 is on screen to be touched.
        rv.scrollToPosition(0);
        Screens.passTime(200);
        Screens.touch(words, "message 21");
        Activity detail = Screens.next();
        assertEquals(StoreWordDetailActivity.class, detail.getClass());
        List<String> texts = Screens.texts(detail);
        // Index 20 is the 21st seeded suggestion, the one opened, so its time must be shown.
        assertTrue(texts.toString(), texts.containsAll(List.of("Bob", "message 21", backend.shopOf(phone).suggestions.get(20).time)));
    }

    @Test
    public void aShopWithoutMessagesShowsNone() throws Exception {
        String phone = backend.freshPhone();
        manager(phone);
        Activity main = Screens.logIn(phone, PWD);
        ShadowLog.clear();
        Screens.touch(main, "管理");
        Screens.click(main, "店铺留言");
        Activity words = Screens.next();
        // An empty list gives no item to wait for, so the log from handling the reply is the sign
        // that it has come back.
        Screens.waitUntil("the reply", () -> !ShadowLog.getLogsForTag("StoreWordLogic").isEmpty());
        Screens.passTime(100);
        // With no messages, only page 1 is ever requested.
        assertEquals("1", sent(phone).get(sent(phone).size() - 1).params().get("pageIndex"));
        assertEquals(0, items(words, R.id.store_recycler_view));
        // Only the title text is on the screen.
        assertEquals(List.of("店铺留言"), Screens.texts(words));
        noScreenFault();
    }
}
