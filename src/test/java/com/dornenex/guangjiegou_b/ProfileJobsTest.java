/*
 * Tests the screens reached from the Me tab under Robolectric, against the backend that all tests
 * share. keepPlatformSettings copies the store's levels, rules, VIP guide and about text and marks
 * the request log; restorePlatformSettings withdraws any published version and puts those settings
 * back. Each test seeds a shop owner named Ada, logs in, opens the Me tab and walks one job
 * through its screens with open(), which clicks a row and takes the next started activity. sent()
 * filters the requests logged since the mark. backTo() replays the pause and resume the system
 * sends when an upper screen closes. MediaProvider serves the media store from real files, so the
 * camera, gallery and crop hand-offs of the head picture flow have images to decode.
 */
package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.activity.AboutOurActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccLoginActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccountSafetyActivity;
import com.dornenex.guangjiegou_b.ui.activity.ChangSexActivity;
import com.dornenex.guangjiegou_b.ui.activity.ChangeHeadViewActivity;
import com.dornenex.guangjiegou_b.ui.activity.ChangeNameActivity;
import com.dornenex.guangjiegou_b.ui.activity.FeedBackActivity;
import com.dornenex.guangjiegou_b.ui.activity.MainActivity;
import com.dornenex.guangjiegou_b.ui.activity.PersonDataActivity;
import com.dornenex.guangjiegou_b.ui.activity.PublicHotPushActivity;
import com.dornenex.guangjiegou_b.ui.activity.PublicyhActivity;
import com.dornenex.guangjiegou_b.ui.activity.SubmitSuccess;
import com.dornenex.guangjiegou_b.ui.activity.UpdatePhoneNumberActivity;
import com.dornenex.guangjiegou_b.ui.activity.UpdatePwdActivity;
import com.dornenex.guangjiegou_b.ui.activity.UpdateVersionActivity;
import com.dornenex.guangjiegou_b.ui.activity.VipCenterActivity;
import com.dornenex.guangjiegou_b.ui.activity.VipPlanActivity;
import com.dornenex.guangjiegou_b.ui.fragment.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's jobs: personal data, account and security, VIP centre, feedback, version, about. */
@RunWith(AppTestRunner.class)
public class ProfileJobsTest {
    private static final String PWD = "pw123456";
    private final Backend backend = Backend.shared();
    private List<Store.Level> levels;
    private List<Store.Rule> rules;
    private String raiders;
    private String about;
    /**
     * Size of the received-request log when this test began; sent() looks only past it.
     */
    private int mark;

    @Before
    public void keepPlatformSettings() {
        synchronized (backend) {
            // Copies, because restore clears the live lists; keeping the list reference itself
            // would leave nothing to restore.
            levels = new ArrayList<>(backend.store().levels);
            rules = new ArrayList<>(backend.store().rules);
            raiders = backend.store().vipRaiders;
            about = backend.store().aboutUs;
        }
        mark = backend.received().size();
    }

    @After
    public void restorePlatformSettings() {
        // Withdraws any version a test published, so later tests' update checks do not see it.
        backend.unpublishVersion();
        synchronized (backend) {
            Store s = backend.store();
            s.levels.clear();
            s.levels.addAll(levels);
            s.rules.clear();
            s.rules.addAll(rules);
            s.vipRaiders = raiders;
            s.aboutUs = about;
        }
    }

    private String manager() {
        String phone = backend.freshPhone();
        // The nickname must be "Ada": me() waits for that text before returning.
        backend.seedAccount(phone, PWD, "Ada");
        backend.seedShop(phone, "Ada's");
        return phone;
    }

    /** Logs in and opens the Me tab once it shows the profile. */
    private static Activity me(String phone) {
        Activity main = Screens.logIn(phone, PWD);
        Screens.tap(main, "我的");
        // Works only for accounts still named Ada, such as fresh manager() accounts.
        Screens.waitUntil("the profile", () -> Screens.texts(main).contains("Ada"));
        return main;
    }

    /** Clicks a row and returns the screen it opens. */
    private static Activity open(Activity from, int id, Class<? extends Activity> expected) {
        Screens.click(from, id);
        // Fails here, not later, if the row opened a different screen.
        Activity screen = Screens.next();
        assertEquals(expected, screen.getClass());
        return screen;
    }

    /** The system brings a screen to the front again when the one above it closes. */
    private static void backTo(Activity screen) {
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(screen);
        system.callActivityOnResume(screen);
        // Runs the work posted by onResume, such as reloading data, before the test checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-in received during this test on paths containing this text. */
    private List<Backend.Received> sent(String path) {
        List<Backend.Received> all = backend.received();
        // Matches by contains, so "download/" covers every download path; a test's requests before
        // the mark are never counted.
        return all.subList(mark, all.size()).stream().filter(r -> r.path().contains(path)).toList();
    }

    /** Types into the field that shows this hint. */
    private static void typeInto(Activity activity, String hint, String text) {
        // Searches only the direct children of the content view's first child; a field nested
        // deeper is not found and an AssertionError is thrown.
        ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            View field = form.getChildAt(i);
            if (field instanceof EditText && hint.contentEquals(((EditText) field).getHint())) {
                ((EditText) field).setText(text);
                return;
            }
        }
        throw new AssertionError("no field " + hint);
    }

    /** Taps a button of the popup the screen shows. */
    private static void popup(int id) {
        // Throws NullPointerException if no popup has been shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    private static byte[] jpeg(int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black size×size RGB image encoded as JPEG, so the app can decode it as a real
        // picture.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** The system's media store as the gallery and the crop screen use it: each row is a file in Pictures. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Row i holds the file for id i+1; ids start at 1 as insert returns them.
         */
        final List<File> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        File file(Uri uri) {
            // Rows are 1-based, so id 1 maps to index 0; an id with no row throws
            // IndexOutOfBoundsException.
            return rows.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // Each inserted row gets a new file in the public Pictures directory whose name ends
            // with the row count, so names never repeat.
            rows.add(new File(dir, values.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME) + rows.size() + ".jpg"));
            // The new id equals the new row count, for example 1 after the first insert.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // One row with the file path in the DATA column, for code that turns a content URI
            // into a path.
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns the mode string, for example "rw", into flags, so the crop screen
            // can write through the same URI.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void editNicknameGenderAndHeadPicture() throws Exception {
        String phone = manager();
        Activity main = me(phone);
        Activity data = open(main, R.id.rela_person_data, PersonDataActivity.class);
        Screens.waitUntil("the personal data", () -> Screens.texts(data).containsAll(List.of("Ada", "男")));

        Activity rename = open(data, R.id.rela_change_name, ChangeNameActivity.class);
        assertEquals("Ada", ((EditText) rename.findViewById(R.id.name)).getText().toString());
        Screens.type(rename, R.id.name, "G");
        Screens.tap(rename, "保存");
        // A one-character nickname is refused locally with the 2-12 character rule.
        assertEquals("用户昵称过短，请输入2-12个字符", Screens.toast());
        Screens.type(rename, R.id.name, "Grace");
        Screens.tap(rename, "保存");
        Screens.waitUntil("the new nickname", rename::isFinishing);
        assertEquals("Grace", backend.account(phone).nickname);
        // Exactly one rename request, so the refused attempt sent nothing.
        assertEquals(1, sent("VipCenter/UpdateNickName").size());
        // The rename screen finished; resuming the data screen makes it show the new name.
        backTo(data);
        Screens.waitUntil("the nickname shown", () -> Screens.texts(data).contains("Grace"));

        Activity gender = open(data, R.id.rela_change_sex, ChangSexActivity.class);
        // Gender is male, so img2 is visible at first; saving without a change sends nothing and
        // keeps the screen open.
        assertEquals(View.VISIBLE, gender.findViewById(R.id.img2).getVisibility());
        Screens.tap(gender, "保存");
        Screens.answered();
        assertTrue(sent("VipCenter/UpdateUserGender").isEmpty());
        assertFalse(gender.isFinishing());
        Screens.tap(gender, "女");
        // Choosing female moves the mark to img, and saving then stores gender 1.
        assertEquals(View.VISIBLE, gender.findViewById(R.id.img).getVisibility());
        Screens.tap(gender, "保存");
        Screens.waitUntil("the new gender", gender::isFinishing);
        assertEquals(1, backend.account(phone).gender);
        backTo(data);
        Screens.waitUntil("the gender shown", () -> Screens.texts(data).contains("女"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the provider under the media store authority so the app's inserts, queries and
        // file opens reach it.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Uri photo = data.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // A 400 px picture in the "gallery", returned later as the pick result.
        Files.write(media.file(photo).toPath(), jpeg(400));
        Activity head = open(data, R.id.rela_change_header, ChangeHeadViewActivity.class);
        Screens.click(head, R.id.change_header);
        // The button with id btn_pick_photo starts the camera capture.
        popup(R.id.btn_pick_photo);
        Intent camera = Screens.started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera would write here; the 300 px image is put at the output URI the app chose.
        Files.write(media.file(shot).toPath(), jpeg(300));
        shadowOf(head).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropShot = Screens.started();
        assertEquals(shot, cropShot.getData());
        // Cancelling the crop of the camera shot leaves no picture, so the save below fails with a
        // toast.
        shadowOf(head).receiveResult(cropShot, Activity.RESULT_CANCELED, null);
        Screens.tap(head, "保存");
        assertEquals("修改失败", Screens.toast());
        Screens.click(head, R.id.change_header);
        // The button with id camera starts the gallery pick.
        popup(R.id.camera);
        Intent gallery = Screens.started();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(head).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = Screens.started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        // Writes the cropped 200 px result to the crop's output URI before reporting success.
        Files.write(media.file(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), jpeg(200));
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) head.findViewById(R.id.header)).getDrawable());
        Screens.tap(head, "保存");
        Screens.waitUntil("the new head picture", head::isFinishing);
        Backend.Received upload = sent("Regist/UploadImg").get(0);
        assertEquals(List.of("img"), upload.files());
        // The picture goes up as one multipart field "img" with isRegist "1"; the returned key is
        // then stored as the head picture.
        assertEquals("1", upload.params().get("isRegist"));
        String key = backend.account(phone).headimg;
        assertEquals(key, sent("VipCenter/UpdateUserHead").get(0).params().get("img"));
        assertNotNull(backend.store().files.get(key));

        backTo(main);
        // The Me tab keeps the full URL, base URL plus "img/" plus the key, in AppShare once it
        // refreshes.
        String url = backend.baseUrl() + "img/" + key;
        Screens.waitUntil("the Me tab updated", () -> url.equals(AppShare.getInstance(main).getString("header", "")));
        assertTrue(Screens.texts(main).contains("Grace"));
        Fragment meTab = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get();
        ImageView shown = meTab.getView().findViewById(R.id.guide_head);
        Screens.waitUntil("the head picture shown", () -> shown.getDrawable() != null);
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        String phone = manager();
        Activity safety = open(me(phone), R.id.rela_safety, AccountSafetyActivity.class);
        Screens.waitUntil("the bound phone", () -> Screens.texts(safety).contains(phone));
        Activity form = open(safety, R.id.rela_pwd2, UpdatePwdActivity.class);
        Screens.type(form, R.id.old_pwd, PWD);
        Screens.type(form, R.id.pwd, "newpw789");
        Screens.type(form, R.id.ok_pwd, "newpw789");
        // With all three fields filled the confirm button becomes clickable.
        assertTrue(form.findViewById(R.id.btn_next).isClickable());
        Screens.click(form, "确认修改");
        Screens.waitUntil("the change", form::isFinishing);
        assertEquals("newpw789", backend.account(phone).pwd);

        // The back row of the safety screen now opens the login screen.
        Activity login = open(safety, R.id.back, AccLoginActivity.class);
        Screens.type(login, R.id.login_mobileInput, phone);
        Screens.type(login, R.id.login_pwd, PWD);
        Screens.click(login, "登录");
        // The old password is refused by the server after the change.
        Screens.waitUntil("the refusal", () -> "手机号或密码错误".equals(Screens.toast()));
        Screens.type(login, R.id.login_pwd, "newpw789");
        Screens.click(login, "登录");
        Activity[] main = new Activity[1];
        // Each started intent is opened until one exists; the successful login leads to the main
        // screen.
        Screens.waitUntil("the main screen", () -> {
            Intent next = Screens.started();
            main[0] = next == null ? null : Screens.open(next);
            return main[0] != null;
        });
        assertEquals(MainActivity.class, main[0].getClass());
    }

    @Test
    public void thePasswordFormRefusesBadInput() {
        String phone = manager();
        Activity safety = open(me(phone), R.id.rela_safety, AccountSafetyActivity.class);
        Activity form = open(safety, R.id.rela_pwd2, UpdatePwdActivity.class);
        // Empty fields leave the button unclickable, yet the test clicks it; the rules below are
        // checked locally.
        assertFalse(form.findViewById(R.id.btn_next).isClickable());
        String[][] cases = {
                {"", "newpw789", "newpw789", "请输入旧密码"},
                {"12345", "newpw789", "newpw789", "旧密码为6-16位数字和字母"},
                {PWD, "", "newpw789", "请输入新密码"},
                {PWD, "abc12", "abc12", "新密码为6-16位数字和字母"},
                {PWD, "newpw789", "newpw780", "密码输入不一致"},
        };
        for (String[] c : cases) {
            Screens.type(form, R.id.old_pwd, c[0]);
            Screens.type(form, R.id.pwd, c[1]);
            Screens.type(form, R.id.ok_pwd, c[2]);
            Screens.click(form, R.id.btn_next);
            assertEquals(c[3], Screens.toast());
        }
        // None of the local refusals reached the server.
        assertTrue(sent("VipCenter/ChangePwd").isEmpty());

        // Passes every local rule, so only the server can refuse it; the form stays open and the
        // password is unchanged.
        Screens.type(form, R.id.old_pwd, "wrong123");
        Screens.type(form, R.id.pwd, "newpw789");
        Screens.type(form, R.id.ok_pwd, "newpw789");
        Screens.click(form, R.id.btn_next);
        Screens.waitUntil("the refusal", () -> "原密码错误".equals(Screens.toast()));
        assertFalse(form.isFinishing());
        assertEquals(PWD, backend.account(phone).pwd);
    }

    @Test
    public void changeTheBoundPhone() {
        String phone = manager();
        String newPhone = backend.freshPhone();
        Activity safety = open(me(phone), R.id.rela_safety, AccountSafetyActivity.class);
        Screens.waitUntil("the bound phone", () -> Screens.texts(safety).contains(phone));
        Activity form = open(safety, R.id.rela_phone, UpdatePhoneNumberActivity.class);
        typeInto(form, "请输入新手机号", newPhone);
        // The code is sent to the new number, so that number is typed first.
        Screens.click(form, R.id.yanzhengma_tv);
        // Waits until a code exists and the button label has left its initial text, which shows
        // the countdown began.
        Screens.waitUntil("the code", () -> backend.smsCode(newPhone) != null
                && !"获取验证码".contentEquals(((TextView) form.findViewById(R.id.yanzhengma_tv)).getText()));
        typeInto(form, "请输入原手机号", phone);
        Screens.type(form, R.id.code, backend.smsCode(newPhone));
        Screens.type(form, R.id.pwd, PWD);
        Screens.click(form, "完成");
        Screens.waitUntil("the change", form::isFinishing);
        // Shown in 3-4-4 groups, for example 13800000000 becomes "138 0000 0000".
        String spaced = newPhone.substring(0, 3) + " " + newPhone.substring(3, 7) + " " + newPhone.substring(7);
        Screens.waitUntil("the new phone shown", () -> Screens.texts(safety).contains(spaced));
        // The account moves to the new number: no account remains under the old one and the
        // password carries over.
        assertNull(backend.account(phone));
        assertEquals(PWD, backend.account(newPhone).pwd);
    }

    /** The rows of a task list as "name|score|status". */
    private static List<String> tasks(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : Screens.rows(list)) {
            // For example a register rule worth 10 becomes "name|10|status".
            out.add(((TextView) row.findViewById(R.id.rulename)).getText() + "|" + ((TextView) row.findViewById(R.id.num)).getText()
                    + "|" + ((TextView) row.findViewById(R.id.score)).getText());
        }
        return out;
    }

    @Test
    public void vipCentreShowsLevelScoreAndTasksAndThePlan() {
        String phone = manager();
        synchronized (backend) {
            // Clears levels and rules so only the ones added below exist; restorePlatformSettings
            // puts the originals back.
            backend.store().levels.clear();
            backend.store().rules.clear();
            Store.Promotion done = new Store.Promotion();
            // A promotion by this account completes the promotion rule, so that rule counts as
            // done.
            done.creator = backend.account(phone);
            done.description = "今日特价";
            backend.shopOf(phone).promotions.add(done);
        }
        // Thresholds 100 and 500; the first one not reached, 100, is the target shown.
        backend.addLevel("铜牌会员", 100);
        backend.addLevel("银牌会员", 500);
        backend.addRule(Store.RULE_REGISTER, "\u6ce8\u518c\u6210\u529f", 10);
        backend.addRule(Store.RULE_PROFILE, "\u57fa\u672c\u4fe1\u606f\u586b\u5199", 20);
        backend.addRule(Store.RULE_PROMOTION, "\u6210\u529f\u53d1\u5e03\u4fc3\u9500\u4fe1\u606f", 5);
        backend.addRule(Store.RULE_COUPON, "\u6210\u529f\u53d1\u5e03\u4f18\u60e0\u5238", 5);
        backend.addRule(Store.RULE_HOTPUSH, "\u6210\u529f\u53d1\u5e03\u70ed\u63a8\u4fe1\u606f", 8);
        backend.setVipRaiders("<h1>会员攻略</h1><p>每日发布得积分</p>");

        Activity vip = open(me(phone), R.id.rela_vip, VipCenterActivity.class);
        RecyclerView growth = vip.findViewById(R.id.rc_growth3);
        RecyclerView daily = vip.findViewById(R.id.rc_growth4);
        Screens.waitUntil("the tasks", () -> tasks(daily).size() == 3);
        // 15 = 10 for the register rule + 5 for the promotion rule, shown as 15/100 and with 85 =
        // 100 - 15 to go.
        Screens.waitUntil("the score", () -> Screens.texts(vip).contains("15/100"));
        List<String> shown = Screens.texts(vip);
        assertTrue(shown.toString(), shown.containsAll(List.of("Ada", "店长", "铜牌会员", "银牌会员", "15", "85")));
        // The growth list holds the register and profile rules; the daily list holds the three
        // publish rules in order.
        assertEquals(List.of("\u6ce8\u518c\u6210\u529f|10|\u5df2\u5b8c\u6210", "\u57fa\u672c\u4fe1\u606f\u586b\u5199|20|\u53bb\u5b8c\u5584"),
                tasks(growth));
        assertEquals(List.of("\u6210\u529f\u53d1\u5e03\u4fc3\u9500\u4fe1\u606f|5|\u5df2\u6dfb\u52a0",
                "\u6210\u529f\u53d1\u5e03\u4f18\u60e0\u5238|5|\u53bb\u6dfb\u52a0",
                "\u6210\u529f\u53d1\u5e03\u70ed\u63a8\u4fe1\u606f|8|\u53bb\u6dfb\u52a0"), tasks(daily));

        growth.getChildAt(0).findViewById(R.id.linea).performClick();
        daily.getChildAt(0).findViewById(R.id.linea).performClick();
        // The completed rows, first in each list, open nothing.
        assertNull(Screens.started());
        // The unfinished rows open the screen that completes them: personal data, coupon and
        // hot-push publishing.
        growth.getChildAt(1).findViewById(R.id.linea).performClick();
        assertEquals(PersonDataActivity.class.getName(), Screens.started().getComponent().getClassName());
        daily.getChildAt(1).findViewById(R.id.linea).performClick();
        assertEquals(PublicyhActivity.class.getName(), Screens.started().getComponent().getClassName());
        daily.getChildAt(2).findViewById(R.id.linea).performClick();
        assertEquals(PublicHotPushActivity.class.getName(), Screens.started().getComponent().getClassName());

        Activity plan = open(vip, R.id.linea_vip, VipPlanActivity.class);
        android.webkit.WebView page = plan.findViewById(R.id.mainWebView);
        Screens.waitUntil("the plan", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The guide HTML set on the server is loaded verbatim with loadDataWithBaseURL.
        assertEquals("<h1>会员攻略</h1><p>每日发布得积分</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void sendFeedback() {
        String phone = manager();
        Activity form = open(me(phone), R.id.rela_feedback, FeedBackActivity.class);
        Screens.click(form, "提交");
        // An empty field is refused locally, and no request is sent.
        assertEquals("您还未输入信息，无法提交!", Screens.toast());
        assertTrue(sent("VipCenter/SaveFeedBack").isEmpty());
        Screens.type(form, R.id.feedback, "   ");
        Screens.click(form, "提交");
        // Blank text gets past the empty check but is refused with a different toast, and no
        // screen is started.
        Screens.waitUntil("the refusal", () -> "请输入反馈内容".equals(Screens.toast()));
        assertNull(Screens.started());
        Screens.type(form, R.id.feedback, "希望增加夜间模式");
        Screens.click(form, "提交");
        Intent[] next = new Intent[1];
        Screens.waitUntil("the success screen", () -> (next[0] = Screens.started()) != null);
        assertTrue(Screens.texts(Screens.open(next[0])).contains("提交成功"));
        assertEquals(SubmitSuccess.class.getName(), next[0].getComponent().getClassName());
        // The server stores the feedback text unchanged under the account.
        assertEquals(List.of("希望增加夜间模式"), backend.account(phone).feedbacks);
    }

    /** Opens the version screen from the Me tab, with version 1.0 (the installed one) published. */
    private Activity versionScreen() {
        String phone = manager();
        Activity main = me(phone);
        // Published after login, matching the installed 1.0, so a check from this screen finds
        // nothing newer.
        backend.publishVersion("1.0", "当前版本", false, "gjg-1.0.apk", new byte[]{1});
        Activity screen = open(main, R.id.rela_versions, UpdateVersionActivity.class);
        // The screen shows the installed version once loaded.
        Screens.waitUntil("the version", () -> Screens.texts(screen).contains("1.0"));
        return screen;
    }

    /** Asks for an update; returns the dialog that offers the new version, showing this text. */
    private static Dialog askForUpdate(Activity screen, String text) {
        Screens.click(screen, R.id.update);
        Screens.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog dialog) {
        Screens.find(dialog.getWindow().getDecorView(), "确认").performClick();
        // Confirming must also dismiss the dialog.
        assertFalse(dialog.isShowing());
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    private static String downloadNotice() {
        // 112 is the id the download notification uses here; null means none is posted.
        Notification n = shadowOf(notifications()).getNotification(112);
        return n == null ? null : shadowOf(n).getContentTitle().toString();
    }

    @Test
    public void checkForAVersionAndInstallTheDownload() throws Exception {
        Activity screen = versionScreen();
        Screens.click(screen, R.id.update);
        Screens.waitUntil("the answer", () -> "已是最新版本".equals(Screens.toast()));
        // The dialog shown during the check is dismissed once "latest version" is answered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        byte[] apk = new byte[200000];
        // Seed 7 makes the 200000 bytes the same on every run, so the saved file can be compared
        // byte for byte.
        new Random(7).nextBytes(apk);
        backend.publishVersion("2.0", "修复若干问题", false, "gjg-2.0.apk", apk);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The offer shows the app label, the version, a newline and the notes.
        confirm(askForUpdate(screen, "示例商城2.0\n修复若干问题"));
        Intent[] install = new Intent[1];
        Screens.waitUntil("the installer", () -> (install[0] = Screens.started()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File file = new File(install[0].getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "gjg/gjg-2.0.apk"), file);
        // Robolectric places external storage under the JVM temp directory, so the file lands
        // there.
        assertTrue(file.getPath().startsWith(System.getProperty("java.io.tmpdir")));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals("GET", sent("download/gjg-2.0.apk").get(0).method());
        assertEquals("点击安装", downloadNotice());
        Intent tap = shadowOf(shadowOf(notifications()).getNotification(112).contentIntent).getSavedIntent();
        // filterEquals compares action, data, type, class and categories, not extras: tapping the
        // notice starts the same installer.
        assertTrue(install[0].filterEquals(tap));
        // The app kills its own process after handing the file to the installer.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aFailedDownloadIsReportedAndNothingInstalled() {
        Activity screen = versionScreen();
        backend.publishVersion("2.0", "修复若干问题", false, "gjg-2.0.apk", new byte[]{1, 2, 3});
        // Removed storage makes the download fail before any request is sent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        confirm(askForUpdate(screen, "示例商城2.0\n修复若干问题"));
        Screens.waitUntil("the failure", () -> "下载失败".equals(downloadNotice()));
        assertTrue(sent("download/").isEmpty());

        // Clears the failure notice so the next wait sees a new one, not the old one.
        notifications().cancel(112);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Dialog dialog = askForUpdate(screen, "示例商城2.0\n修复若干问题");
        // Withdrawn after the offer but before confirming; the one download request made still
        // ends in the failure notice, with no installer and the process left running.
        backend.unpublishVersion();
        confirm(dialog);
        Screens.waitUntil("the failure", () -> "下载失败".equals(downloadNotice()));
        assertEquals(1, sent("download/gjg-2.0.apk").size());
        assertNull(Screens.started());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aboutShowsThePlatformText() {
        backend.setAboutUs("示例商城为商户提供优惠券、热推与促销发布。");
        // Launched directly; the screen loads the about text from the server.
        Activity about = Screens.launch(AboutOurActivity.class);
        Screens.waitUntil("the text", () -> Screens.texts(about).contains("示例商城为商户提供优惠券、热推与促销发布。"));
        assertTrue(Screens.texts(about).contains("关于我们"));
    }
}
