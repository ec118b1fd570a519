/*
 * Tests the hot-push flows on the fake backend: picking photos from the album and the camera into
 * the publish grid and uploading them in one request, and publishing directly and through the
 * preview. It also covers the field checks, the paged lists from two entry points, the detail and
 * sharing, a refused upload and the nine-photo cap. seed adds the shared product types and
 * hot-push activities once, and removeShot deletes a camera file left on the host. Helpers read
 * the grid, count remove badges and pick files through the add button, sizing the picker to the
 * free slots. Saved hot pushes, stored files and share reports are checked in the backend's store
 * and in its received requests.
 */
package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot pushes: the photo grid and the upload, publishing directly and through the preview, the list, detail and share. */
@RunWith(AppTestRunner.class)
public class HotPushJobsTest {
    private static final String PWD = "pass1234";
    private final Backend backend = Backend.shared();
    private String phone;
    private File shot;

    @Before
    public void seed() {
        phone = backend.freshPhone();
        backend.seedAccount(phone, PWD, "热推店长");
        backend.seedShop(phone, "热推小店");
        // The backend is shared, so the check and the inserts run under its lock. Later tests find
        // id 10101 and skip them.
        synchronized (backend) {
            if (backend.store().productTypes.stream().noneMatch(t -> t.id == 10101)) {
                backend.addProductType(10101, "手工茶叶");
                backend.addProductType(10102, "紫砂茶具");
                backend.addHotPushActivity(10111, "新品上架");
                backend.addHotPushActivity(10112, "限时特价");
            }
        }
    }

    /** The camera path saves shots in the app's fixed folder /sdcard/myImage/, here on the host: remove what was made. */
    @After
    public void removeShot() {
        // Deletes the shot, then each parent folder while the delete succeeds. A folder still
        // holding files refuses and ends the loop, and paths outside /sdcard are never touched.
        for (File f = shot; f != null && f.getPath().startsWith("/sdcard") && f.delete(); f = f.getParentFile()) {
            // the shot, then its folders once empty
        }
    }

    @Test
    public void photosPickedFromTheAlbumAndTheCameraAreUploadedInOneRequest() throws Exception {
        // The two images differ in size and colour, so the upload check can tell them apart after
        // storage.
        Screens.image("red.jpg", 40, 30, Color.RED);
        Screens.image("blue.png", 20, 50, Color.BLUE);
        Activity publish = openPublish(Screens.logIn(phone, PWD), new Intent[1]);

        pick(publish, "red.jpg", "blue.png");
        // Two photos plus the add button make three grid entries, two of them with a badge.
        assertEquals(3, photos(publish).size());
        assertEquals(2, badges(publish));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<View> grid = photos(publish);
        // The last grid entry is the add button.
        grid.get(grid.size() - 1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = Screens.started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries a small bitmap under data. The grid grows to four entries,
        // three of them photos.
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        grid = photos(publish);
        assertEquals(4, grid.size());
        assertEquals(3, badges(publish));

        grid.get(1).performClick();
        Intent preview = Screens.started();
        List<String> shown = preview.getStringArrayListExtra("photos");
        assertEquals(3, shown.size());
        assertEquals(1, preview.getIntExtra("current_item", -1));
        // The camera shot comes first in the preview's list, and its path is kept so removeShot
        // can delete it.
        shot = new File(shown.get(0));
        assertTrue(shot.getPath(), shot.getPath().matches("/sdcard/myImage/\\d{8}_\\d{6}\\.jpg"));
        Screens.open(preview).finish();

        ((View) grid.get(0).getParent()).findViewById(R.id.v_selected).performClick();
        // Removing the camera shot leaves three entries and two badges, so only the two album
        // images are uploaded.
        assertEquals(3, photos(publish).size());
        assertEquals(2, badges(publish));

        Screens.type(publish, R.id.public_hp_content1, "春茶上新");
        Screens.click(publish, "发布");
        Screens.waitUntil("the hot push saved", () -> Screens.sent(phone, "/HotPush/SaveHotPush").size() == 1);
        List<Backend.Received> uploads = Screens.sent(phone, "/Regist/UploadImg");
        assertEquals(1, uploads.size());
        // Both photos travel in one UploadImg request, as files img and img#1.
        assertEquals(List.of("img", "img#1"), uploads.get(0).files());
        assertEquals("1", uploads.get(0).params().get("isRegist"));
        String[] keys = Screens.sent(phone, "/HotPush/SaveHotPush").get(0).params().get("imgs").split(",");
        assertEquals(2, keys.length);
        Set<String> stored = new HashSet<>();
        for (String key : keys) {
            // Each stored key is decoded and described by its size and centre colour. The set
            // therefore checks that both images arrived intact, whatever their order.
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(backend.store().files.get(key)));
            stored.add(img.getWidth() + "x" + img.getHeight() + " " + colour(img.getRGB(img.getWidth() / 2, img.getHeight() / 2)));
        }
        assertEquals(Set.of("40x30 red", "20x50 blue"), stored);
    }

    @Test
    public void aHotPushIsPublishedWithTheChosenTypesThenShared() throws Exception {
        Screens.image("tea.jpg", 30, 30, Color.GREEN);
        Activity main = Screens.logIn(phone, PWD);
        Intent[] request = new Intent[1];
        Activity publish = openPublish(main, request);
        // The type names come from the entries seed added.
        assertTrue(Screens.texts(publish).containsAll(List.of("手工茶叶", "紫砂茶具", "新品上架")));

        Screens.click(publish, "发布");
        // The title is checked before the images.
        assertEquals("热推标题不能为空!", Screens.toast());
        Screens.type(publish, R.id.public_hp_content1, "紫砂壶特价");
        Screens.click(publish, "发布");
        assertEquals("图片不能为空！", Screens.toast());
        pick(publish, "tea.jpg");
        Screens.click(publish, "紫砂茶具");
        Screens.click(publish, "限时特价");
        Screens.type(publish, R.id.public_hp_edittext, "原价三百今日两百");
        // 8/700 counts the eight characters of the description against a limit of 700.
        assertTrue(Screens.texts(publish).contains("8/700"));
        Screens.click(publish, "发布");
        Screens.waitUntil("the publish screen to close", publish::isFinishing);

        Store.HotPush saved = backend.shopOf(phone).hotPushes.get(0);
        // type holds the clicked activity 10112, and subtype the clicked product type 10102.
        assertEquals(List.of("紫砂壶特价", "原价三百今日两百", "10112", "10102"),
                List.of(saved.title, saved.description, "" + saved.type, "" + saved.subtype));
        assertTrue(backend.store().files.containsKey(saved.imgs));
        // The publish screen finishes with result code 2 and the saved id under resultHot.
        assertEquals(2, shadowOf(publish).getResultCode());
        assertEquals(saved.id, shadowOf(publish).getResultIntent().getIntExtra("resultHot", 0));

        // Delivering that result back to the main screen shows the success toast, and the share
        // choice is then answered with 微信.
        Screens.back(main, request[0], publish);
        assertEquals(" 发布成功", Screens.toast());
        Screens.share("微信");
        Screens.waitUntil("the share reported", () -> !Screens.sent(phone, "/Share/ShareSuceess").isEmpty());
        Map<String, String> report = Screens.sent(phone, "/Share/ShareSuceess").get(0).params();
        // The report names this hot push with infoType 3, and choosing 微信 sends shareto 0.
        assertEquals(List.of("" + saved.id, "3", "0"), List.of(report.get("infoId"), report.get("infoType"), report.get("shareto")));
    }

    @Test
    public void aHotPushIsPublishedThroughThePreviewFromTheHotPushList() throws Exception {
        Screens.image("cup.jpg", 30, 20, Color.YELLOW);
        Activity list = openHotPushes(Screens.logIn(phone, PWD));
        Screens.click(list, "发布热推");
        Intent request = Screens.started();
        Activity publish = Screens.open(request);
        Screens.waitUntil("the type lists", () -> Screens.texts(publish).contains("限时特价"));
        Screens.type(publish, R.id.public_hp_content1, "茶杯到货");
        Screens.type(publish, R.id.public_hp_edittext, "青瓷茶杯");
        Screens.click(publish, "紫砂茶具");
        Screens.click(publish, "限时特价");
        pick(publish, "cup.jpg");

        Screens.click(publish, "预览");
        Intent previewRequest = Screens.started();
        Activity preview = Screens.open(previewRequest);
        assertTrue(Screens.texts(preview).containsAll(List.of("限时特价", "紫砂茶具", "茶杯到货", "青瓷茶杯")));
        RecyclerView images = preview.findViewById(R.id.public_previewhp_recycler_view);
        assertEquals(1, images.getAdapter().getItemCount());
        Screens.click(preview, "发布");
        Screens.waitUntil("the preview to close", preview::isFinishing);

        Store.HotPush saved = backend.shopOf(phone).hotPushes.get(0);
        assertEquals(List.of("茶杯到货", "青瓷茶杯", "10112", "10102"),
                List.of(saved.title, saved.description, "" + saved.type, "" + saved.subtype));
        assertTrue(backend.store().files.containsKey(saved.imgs));
        // The preview's result finishes the publish screen, which passes the saved id on to the
        // list screen.
        Screens.back(publish, previewRequest, preview);
        assertTrue(publish.isFinishing());
        assertEquals(saved.id, shadowOf(publish).getResultIntent().getIntExtra("resultHot", 0));
        Screens.back(list, request, publish);
        assertEquals(" 发布成功", Screens.toast());
        Screens.share("QQ");
        // The test waits for the count, then lets more time pass, so a second report would push it
        // above 1.
        Screens.waitUntil("the share counted", () -> saved.forwardcount > 0);
        Screens.passTime(500);
        assertEquals(1, saved.forwardcount);
        assertEquals("1", Screens.sent(phone, "/Share/ShareSuceess").get(0).params().get("shareto"));
    }

    @Test
    public void hotPushesAreListedPageByPageAndOneIsOpenedAndShared() {
        // One-byte images are enough here because the list and detail are checked through image
        // counts, not pixels.
        String a = backend.putImage("a.jpg", new byte[]{1}), b = backend.putImage("b.jpg", new byte[]{2});
        // The first hot push is seeded oldest, with two images and the other activity, so it
        // appears only on page two.
        Store.HotPush first = backend.seedHotPush(phone, 10111, "老茶", "第1条", a + "," + b);
        for (int i = 2; i <= 21; i++) {
            backend.seedHotPush(phone, 10112, "热推" + i, "第" + i + "条", a);
        }
        Activity list = openHotPushes(Screens.logIn(phone, PWD));
        // Of the 21 entries, page one holds the 20 newest, led by the 21st.
        Screens.waitUntil("the first page", () -> Screens.texts(list).contains("第21条"));
        assertTrue(Screens.texts(list).containsAll(List.of("21", "[限时特价]", "1张")));
        RecyclerView rows = list.findViewById(R.id.rc_hot_push);
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        // passTime runs inside the condition so that each poll moves the smooth scroll and the
        // load forward.
        Screens.waitUntil("the next page", () -> {
            Screens.passTime(100);
            return rows.getAdapter().getItemCount() == 21;
        });
        rows.smoothScrollToPosition(20);
        Screens.passTime(1000);
        assertEquals("2", Screens.sent(phone, "/HotPush/GetHotPushs").get(1).params().get("pageIndex"));
        // Page two brings the first entry, with 2张 for its two images and 新品上架 for activity 10111.
        assertTrue(Screens.texts(list).containsAll(List.of("[新品上架]", "2张", "第1条", "第2条")));

        Screens.row(list, "第1条", R.id.ll_order_manager).performClick();
        Activity detail = Screens.next();
        Screens.waitUntil("the detail", () -> Screens.texts(detail).contains("老茶"));
        assertTrue(Screens.texts(detail).containsAll(List.of("新品上架", "第1条", "操作人:热推店长")));
        RecyclerView images = detail.findViewById(R.id.rc_shop_imgs);
        assertEquals(2, images.getAdapter().getItemCount());
        assertEquals("0", ((TextView) detail.findViewById(R.id.tv_forward)).getText().toString());

        Screens.click(detail, "转发");
        Screens.share("微信");
        assertEquals("WEIXIN 分享成功了", Screens.toast());
        // The forward count on screen rises at once, while the stored count is awaited afterwards.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_forward)).getText().toString());
        Screens.waitUntil("the share counted", () -> first.forwardcount == 1);
    }

    @Test
    public void theSentContentHotPushTabAppendsTheNextPage() {
        for (int i = 1; i <= 21; i++) {
            // Empty image lists make the rows show 0张.
            backend.seedHotPush(phone, 10111, "热推" + i, "第" + i + "条", "");
        }
        Activity main = Screens.logIn(phone, PWD);
        Screens.click(main, "已发内容");
        Activity sent = Screens.next();
        Screens.waitUntil("the first page", () -> Screens.texts(sent).contains("第21条"));
        RecyclerView rows = sent.findViewById(R.id.rc_hot_push);
        // Scrolling to position 19, the last row of the first page, is enough to ask for the next
        // page.
        rows.smoothScrollToPosition(19);
        Screens.waitUntil("the next page", () -> {
            Screens.passTime(100);
            return rows.getAdapter().getItemCount() == 21;
        });
        rows.smoothScrollToPosition(20);
        Screens.passTime(1000);
        assertTrue(Screens.texts(sent).containsAll(List.of("第1条", "第2条", "0张")));
        assertEquals("2", Screens.sent(phone, "/HotPush/GetHotPushs").get(1).params().get("pageIndex"));
    }

    @Test
    public void anUploadTheServerRefusesIsToldAndNothingIsSaved() throws Exception {
        Screens.image("tea.jpg", 30, 30, Color.GREEN);
        Activity publish = openPublish(Screens.logIn(phone, PWD), new Intent[1]);
        pick(publish, "tea.jpg");
        Screens.type(publish, R.id.public_hp_content1, "过期的热推");
        // With the login expired, the upload is refused: the publish screen stays open, its dialog
        // is closed and nothing is saved.
        backend.expireLogin(phone);
        Screens.click(publish, "发布");
        Screens.waitUntil("the refusal", () -> "请先登录".equals(Screens.toast()));
        assertEquals(1, Screens.sent(phone, "/Regist/UploadImg").size());
        assertFalse(publish.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(backend.shopOf(phone).hotPushes.isEmpty());
    }

    @Test
    public void theGridTakesNinePhotosAtMostAndRemovingOneBringsTheAddButtonBack() throws Exception {
        String[] names = new String[9];
        for (int i = 0; i < 9; i++) {
            names[i] = "p" + i + ".jpg";
            Screens.image(names[i], 10, 10, Color.GRAY);
        }
        Activity publish = openPublish(Screens.logIn(phone, PWD), new Intent[1]);
        pick(publish, names[0]);
        pick(publish, names[1], names[2]);
        assertEquals(4, photos(publish).size());
        // Six more photos fill the grid to nine. The add button is gone, since all nine entries
        // carry a badge.
        pick(publish, Arrays.copyOfRange(names, 3, 9));
        assertEquals(9, photos(publish).size());
        assertEquals(9, badges(publish));

        ((View) photos(publish).get(3).getParent()).findViewById(R.id.v_selected).performClick();
        assertEquals(9, photos(publish).size());
        // Removing one photo brings the add button back: still nine entries, but eight photos.
        assertEquals(8, badges(publish));
        pick(publish, "p0.jpg");
        assertEquals(9, photos(publish).size());
        assertEquals(9, badges(publish));
    }

    // ---- helpers ----

    private static String colour(int rgb) {
        Color c = new Color(rgb);
        // Loose thresholds classify the centre pixel despite lossy encoding. Any other colour
        // falls back to Color.toString, so a failure shows the actual value.
        return c.getRed() > 200 && c.getGreen() < 60 && c.getBlue() < 60 ? "red"
                : c.getBlue() > 200 && c.getRed() < 60 && c.getGreen() < 60 ? "blue" : c.toString();
    }

    /** How many grid entries show the remove badge (photos, not the add button). */
    private static int badges(Activity activity) {
        int n = 0;
        for (View photo : photos(activity)) {
            // The badge sits in the same parent as the photo, so it is looked up there.
            n += ((View) photo.getParent()).findViewById(R.id.v_selected).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    /** The Manager tab, then 热推管理. */
    private static Activity openHotPushes(Activity main) {
        Screens.tap(main, "管理");
        // The short pause lets the tab's page appear before its row is clicked.
        Screens.passTime(100);
        Screens.click(main, "热推管理");
        return Screens.next();
    }

    /** "+" on the main screen, then the hot-push row of the popup; waits for both type lists. */
    private Activity openPublish(Activity main, Intent[] request) {
        Screens.click(main, R.id.tab_post_icon);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.main_hotshowing).performClick();
        // The request intent goes back through the array, so the caller can later return the
        // publish screen's result with it.
        request[0] = Screens.started();
        Activity publish = Screens.open(request[0]);
        Screens.waitUntil("the type lists", () -> Screens.texts(publish).contains("限时特价"));
        return publish;
    }

    /** The grid's photo views in order; the last is the add button while adding is possible. */
    private static List<View> photos(Activity activity) {
        // Time passes first so that changes to the grid are laid out before its children are read.
        Screens.passTime(100);
        RecyclerView grid = activity.findViewById(R.id.public_hp_recycler_view);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View photo = grid.getChildAt(i).findViewById(R.id.iv_photo);
            if (photo != null) {
                out.add(photo);
            }
        }
        return out;
    }

    /** Picks the named files through the grid's add button (the picker offers what the grid has room for). */
    private void pick(Activity publish, String... names) {
        List<View> photos = photos(publish);
        // 10 minus the entry count is the number of free photo slots. With three entries (two
        // photos and the add button), the picker offers 7 = 9 − 2.
        Screens.pickPhotos(publish, photos.get(photos.size() - 1), 10 - photos.size(), names);
    }
}
