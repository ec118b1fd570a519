/*
 * Robolectric tests walk the certification screens from end to end against the shared Backend.
 * seed() adds, once, a small set of regions, formats, services, classes and document types
 * numbered from 7001, and grants photo and location permissions. register() and toWriteInfo()
 * carry a freshly registered phone through the screens and leave the phone field set for the test
 * to use. fillIn, pick, choose and tapItem drive the info form, its photo picker and its pull-down
 * menus. sentWith reads back every request made with the account's registration credential, so
 * tests can check uploads, their order and the shop the backend stored.
 */
package com.dornenex.guangjiegou_b;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.dornenex.guangjiegou_b.ui.activity.AccAcMainActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcWaitLinkActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcWriteInfoActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccLoginActivity;
import com.dornenex.guangjiegou_b.ui.activity.MainActivity;
import com.dornenex.guangjiegou_b.ui.view.AddressWheelView.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Certification: the shop manager's chain from the auth centre to "waiting for review", the
 * assistant's link request, the map on the shop-info screen, and the auth centre's skip control.
 * The chain is reached by registering a fresh phone through the screens (login screen → 注册 →
 * nickname → auth centre), which also stores the registration credential as the app does.
 */
@RunWith(AppTestRunner.class)
public class CertificationJobsTest {
    private final Backend backend = Backend.shared();
    private String phone;

    @Before
    public void seed() {
        // Seeds only while region 7001 is absent. The lock keeps two setups on the shared backend
        // from both finding it absent and adding the set twice.
        synchronized (backend) {
            if (backend.store().regions.stream().noneMatch(r -> r.id == 7001)) {
                backend.addRegion(0, 7001, "七星", 7100);
                backend.addRegion(7001, 7002, "七星市", 7101);
                backend.addRegion(7002, 7003, "东湖区", 7102);
                backend.addRegion(7002, 7004, "西湖区", 7103);
                backend.addFormat(7001, "七号业态");
                backend.addService(7001, "七号停车");
                backend.addService(7002, "七号寄存");
                backend.addClass(0, 7001, "七号店型", "", 0);
                // The three 七号 classes hang under 七号店型 (7001), so the scope screen lists them once
                // that store type is picked.
                backend.addClass(7001, 7002, "七号服装", "", 2);
                backend.addClass(7001, 7003, "七号鞋包", "", 2);
                backend.addClass(7001, 7004, "七号配饰", "", 2);
                // The keys license7 and health7 are the file names the document upload must carry.
                backend.addImgType(7002, "营业执照", "license7");
                backend.addImgType(7003, "卫生许可", "health7");
            }
        }
        // what the user allowed when the system asked: photos and location
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void certifyAsShopManager() throws Exception {
        Activity info = toWriteInfo("商场内店铺");
        Store.Account account = backend.account(phone);
        assertEquals("七号广场", account.mallName);
        // City 7002 comes from choosing 七星市, and format 7001 from 七号业态; both were saved before the
        // info screen opened.
        assertEquals(7002, account.cityId);
        assertEquals(7001, account.formatId);

        fillIn(info, "李小七", "02188887777", "七号小店", "湖滨路7号", "3F");
        Screens.click(info, R.id.write_info_type);
        // 七号寄存 is service 7002, which is stored below as mallService "7002".
        choose("七号寄存");
        Screens.click(info, R.id.write_info_address_layout);
        WheelView areas = (WheelView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.wheel3);
        // Under 七星市 the area wheel lists 东湖区 and then 西湖区, so row 1 picks 西湖区 (7004). That gives
        // the text 七星市西湖区 and the stored areaId 7004.
        areas.setCurrentItem(1); // the user turns the area wheel one row on
        Screens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定");
        assertTrue(Screens.texts(info).contains("七星市西湖区"));
        pickAll(info);
        Screens.click(info, "提交");
        Activity wait = Screens.open(Screens.awaitStarted());

        assertEquals("提交成功", Screens.toast());
        assertEquals(AccAcWaitLinkActivity.class, wait.getClass());
        assertTrue(Screens.texts(wait).contains("等待审核"));
        List<Backend.Received> sent = sentWith(account.cer);
        // The three uploads must go out in this order, and the shop info is sent last, only after
        // all of them.
        assertEquals(List.of("1105", "1108", "1119"), sent.stream().filter(r -> r.path().endsWith("UploadImg"))
                .map(r -> r.params().get("action")).collect(Collectors.toList()));
        // The document upload carries one file per required document type, named by the type's
        // key.
        assertEquals(Set.of("license7", "health7"), Set.copyOf(sent.stream()
                .filter(r -> "1108".equals(r.params().get("action"))).findFirst().get().files()));
        assertTrue(sent.get(sent.size() - 1).path().endsWith("Regist/AddShopInfoMsg"));
        Store.Shop shop = backend.shopOf(phone);
        assertEquals("七号小店", shop.name);
        assertEquals("李小七", shop.user);
        assertEquals("02188887777", shop.phone);
        // The stored address joins the area text with the detail address.
        assertEquals("七星市西湖区湖滨路7号", shop.address);
        assertEquals("3F", shop.floor);
        assertEquals("7002", shop.mallService);
        // No point was placed on the map in this test, so the coordinate is sent as "0.0,0.0".
        assertEquals("0.0,0.0", shop.coordinate);
        assertEquals("7001", shop.classTypeIdsA);
        // 七号服装 (7002) is already chosen when the scope screen opens, so the stored scopes are 7002
        // and the tapped 7003.
        assertEquals("7002,7003", shop.classTypeIds);
        assertEquals(7004, shop.areaId);
        // Every file key in placard, logo and qualification must name a file the backend actually
        // received.
        for (String key : (shop.placard + "," + shop.logo + "," + shop.qualification).split(",")) {
            assertNotNull(key, backend.store().files.get(key));
        }
        assertEquals(2, shop.qualification.split(",").length);
        assertEquals(4, backend.account(phone).type);
    }

    @Test
    public void writeInfoChecksShowTheirMessageAndSendNothing() throws Exception {
        Activity info = toWriteInfo("商场内店铺");
        String cer = backend.account(phone).cer;
        // A baseline count, so the test can prove that failed checks add no requests.
        int before = sentWith(cer).size();
        // Each submit reports only the first check that fails. Fields are filled one at a time to
        // reach each message in turn.
        submitExpecting(info, "请输入联系人姓名");
        fillIn(info, "李", "", "", "", "");
        submitExpecting(info, "姓名不能少于2个字符");
        fillIn(info, "李小七", "", "", "", "");
        submitExpecting(info, "请输入客服电话");
        fillIn(info, "李小七", "02188887777", "", "", "");
        submitExpecting(info, "请输入商家名称");
        fillIn(info, "李小七", "02188887777", "七号小店", "", "");
        submitExpecting(info, "请上传海报！");
        pick(info, R.id.write_info_business_pic, "poster.png");
        submitExpecting(info, "请上传品牌logo !");
        pick(info, R.id.write_info_brand_logo, "logo.png");
        submitExpecting(info, "地址不能为空");
        // 湖滨路7号 repeated seven times is 35 characters, over the 30 allowed.
        fillIn(info, "李小七", "02188887777", "七号小店", "湖滨路7号湖滨路7号湖滨路7号湖滨路7号湖滨路7号湖滨路7号湖滨路7号", "");
        submitExpecting(info, "地址长度为1-30个字符");
        fillIn(info, "李小七", "02188887777", "七号小店", "湖滨路7号", "");
        submitExpecting(info, "请输入楼层");
        assertEquals(before, sentWith(cer).size());

        // a required document photo missing: the poster goes up, then the chain stops
        fillIn(info, "李小七", "02188887777", "七号小店", "湖滨路7号", "3F");
        Screens.click(info, "提交");
        Screens.waitUntil("the poster upload", () -> "请上传资质照片！".equals(Screens.toast()));
        List<Backend.Received> sent = sentWith(cer);
        // Exactly one request goes out before the missing document photo is reported, and it is
        // the first upload action.
        assertEquals(before + 1, sent.size());
        assertEquals("1105", sent.get(sent.size() - 1).params().get("action"));
    }

    @Test
    public void aFailedUploadStopsTheChain() throws Exception {
        Activity info = toWriteInfo("商场内店铺");
        fillIn(info, "李小七", "02188887777", "七号小店", "湖滨路7号", "3F");
        pickAll(info);
        // The credential is read before it is overwritten. The app keeps sending the one it stored
        // at registration, which the backend now refuses.
        String cer = backend.account(phone).cer;
        synchronized (backend) {
            backend.account(phone).cer = "expired"; // the registration has lapsed on the server
        }
        Screens.click(info, "提交");
        // The refusal only shows up in the upload log, so the test waits on that log entry.
        Screens.waitUntil("the refused poster upload", () -> ShadowLog.getLogsForTag("UploadFileLogic").stream()
                .anyMatch(l -> l.msg.contains("请先登录")));
        // Gives any further step time to go out, so the count below would catch it.
        Screens.passTime(1000);

        List<Backend.Received> sent = sentWith(cer);
        // Only the refused first upload was sent; no later upload and no shop info followed it.
        assertEquals(1, sent.stream().filter(r -> r.path().endsWith("UploadImg") || r.path().endsWith("AddShopInfoMsg")).count());
        assertEquals("1105", sent.get(sent.size() - 1).params().get("action"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The flow stays on the info screen; no next activity was started.
        assertEquals(null, Screens.started());
    }

    @Test
    public void locateTheShopOnTheMap() throws Exception {
        Activity info = toWriteInfo("独立店铺");
        // An independent shop stores the mall name 无 and format 0, since the mall and format
        // fields are skipped for it.
        assertEquals("无", backend.account(phone).mallName);
        assertEquals(0, backend.account(phone).formatId);
        AMap map = ((MapView) info.findViewById(R.id.writeinfo_map)).getMap();
        assertEquals(15.0f, map.getCameraPosition().zoom, 0.01f);
        // the real location client answers error 13: this host has no Wi-Fi or cell data to locate by
        Screens.waitUntil("the location client's answer", () -> ShadowLog.getLogsForTag("AmapErr").size() > 0);
        assertTrue(ShadowLog.getLogsForTag("AmapErr").get(0).msg.startsWith("定位失败,13"));
        assertEquals(null, map.getMyLocation());

        // The floor field is hidden for an independent shop.
        assertEquals(View.GONE, info.findViewById(R.id.write_info_detail_address_text).getVisibility());
        Screens.click(info, "地图定位");
        // Map locating needs a detail address first and only shows a toast without one.
        assertEquals("请输入商家详细地址", Screens.toast());
        Screens.type(info, R.id.write_info_detail_address_layout, "湖滨路7号");
        Screens.click(info, "地图定位");
        Screens.waitUntil("the geocoder", () -> "无搜索结果".equals(Screens.toast()));
        // After the geocoder's empty answer, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linkAsShopAssistant() {
        String manager = backend.freshPhone();
        backend.seedAccount(manager, "secret7", "七号店长");
        backend.seedShop(manager, "七号总店");
        Activity center = register();
        Screens.click(center, "我是店员");
        Activity link = Screens.next();
        // As the ids stand here, auth_link_mobileInput takes the assistant's name and
        // auth_link_et_new_pwd takes the manager's phone.
        Screens.type(link, R.id.auth_link_mobileInput, "王小七");
        Screens.type(link, R.id.auth_link_et_new_pwd, "12345");
        Screens.click(link, "提交");
        // "12345" is refused on the screen itself, before any request.
        assertEquals("手机号码不正确", Screens.toast());
        Screens.type(link, R.id.auth_link_et_new_pwd, phone);
        Screens.click(link, "提交");
        // The user's own new phone is a valid number but not a manager's, so the server refuses
        // it.
        Screens.waitUntil("the refusal", () -> "该手机号不是店长账号".equals(Screens.toast()));
        Screens.type(link, R.id.auth_link_et_new_pwd, manager);
        Screens.click(link, "提交");
        Activity wait = Screens.open(Screens.awaitStarted());

        assertEquals("已提交关联申请，请等待店长审核", Screens.toast());
        assertEquals(AccAcWaitLinkActivity.class, wait.getClass());
        assertTrue(Screens.texts(wait).containsAll(List.of("等待关联", "已提交关联申请，请等待店长审核")));
        // The request lands in the manager's shop as its first and only SaleMan.
        Store.SaleMan request = backend.shopOf(manager).saleMen.get(0);
        assertEquals("王小七", request.name);
        assertEquals(phone, request.phone);
        assertEquals(8, request.state);
    }

    @Test
    public void skipBeforeLoggingInLogsInWithTheRegistration() {
        Activity center = register();
        Screens.tap(center, "跳过");
        Activity main = Screens.open(Screens.awaitStarted());
        assertEquals(MainActivity.class, main.getClass());
        // Skipping logs in with the phone and the password typed at registration.
        Backend.Received login = backend.received().stream().filter(r -> r.path().endsWith("LoginIn/Login")
                && phone.equals(r.params().get("phone"))).findFirst().get();
        assertEquals("secret7", login.params().get("pwd"));
    }

    @Test
    public void skipWhenLoggedInLeavesTheFlow() {
        phone = backend.freshPhone();
        backend.seedAccount(phone, "secret7", "七号新人");
        Activity main = Screens.logIn(phone, "secret7");
        // The login stores certype in prefs; the dialog checked below depends on it being 3.
        Screens.waitUntil("the certification state", () -> main.getSharedPreferences("share_name", Context.MODE_PRIVATE)
                .getInt("certype", 0) == 3);
        Screens.answered();
        Screens.tap(main, "首页");
        // A one-element holder so the lambda can hand the found button back out.
        View[] go = new View[1];
        Screens.waitUntil("the certification dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Treats an absent or hidden dialog as not yet there and keeps waiting.
            go[0] = dialog == null || !dialog.isShowing() ? null : Screens.find(dialog.getWindow().getDecorView(), "去认证");
            return go[0] != null;
        });
        go[0].performClick();
        Activity center = Screens.next();
        assertEquals(AccAcMainActivity.class, center.getClass());
        Screens.tap(center, "跳过");
        Screens.waitUntil("the auth centre to close", center::isFinishing);
        // Skipping closes only the auth centre and leaves the main screen in place.
        assertFalse(main.isFinishing());
    }

    // ---- the way there ----

    /** Registers a fresh phone and goes through the auth centre, the mall and the two class screens. */
    private Activity toWriteInfo(String kind) {
        Activity center = register();
        Screens.click(center, "我是店长");
        Activity market = Screens.next();
        Screens.click(market, kind);
        // Only a shop inside a mall asks for the mall name and format; an independent shop goes
        // straight to the city.
        if (kind.equals("商场内店铺")) {
            Screens.click(market, "下一步");
            assertEquals("请输入所属商店", Screens.toast());
            // 无 is refused as a mall name, and nothing is saved until a real name is given.
            Screens.type(market, R.id.belong_et_new_pwd_confim, "无");
            Screens.click(market, "下一步");
            assertEquals("请输入正确的商店名称", Screens.toast());
            assertEquals(null, backend.account(phone).mallName);
            Screens.type(market, R.id.belong_et_new_pwd_confim, "七号广场");
            Screens.click(market, R.id.belong_store_type);
            choose("七号业态");
        }
        Screens.click(market, R.id.belong_market_belong_city);
        choose("七星市");
        Screens.click(market, "下一步");
        Activity type = Screens.open(Screens.awaitStarted());
        // The first 下一步 saves the mall, format and city; the backend checks above read those
        // values.
        assertEquals("保存成功", Screens.toast());
        Screens.waitUntil("the store types", () -> Screens.texts(type).contains("七号店型"));
        Screens.click(type, "七号店型");
        Screens.click(type, "下一步");
        Activity scope = Screens.next();
        Screens.waitUntil("the business scopes", () -> Screens.texts(scope).contains("七号鞋包"));
        Screens.click(scope, "七号鞋包");
        Screens.click(scope, "七号配饰");
        // A scope is already chosen when the screen opens, so the second tap reaches the limit and
        // 七号配饰 is refused.
        assertEquals("最多可选2个经营内容", Screens.toast());
        Screens.click(scope, "下一步");
        Activity info = Screens.next();
        assertEquals(AccAcWriteInfoActivity.class, info.getClass());
        // Waits until the document types have loaded, since pickAll looks for their labels.
        Screens.waitUntil("the document photos", () -> Screens.texts(info).contains("卫生许可"));
        return info;
    }

    /** From the launcher to the login screen, then registers a fresh phone up to the auth centre. */
    private Activity register() {
        Activity login = Screens.launchUntil(AccLoginActivity.class);
        Screens.click(login, R.id.btn_register);
        Activity reg = Screens.next();
        phone = backend.freshPhone();
        // The auth code comes from asking for one on this screen for the fresh phone.
        Screens.type(reg, R.id.register_et_auth_code, Screens.askCode(reg, phone));
        Screens.type(reg, R.id.register_et_new_pwd, "secret7");
        Screens.type(reg, R.id.register_et_new_pwd_confim, "secret7");
        Screens.click(reg, "下一步");
        // Each 下一步 or 完成注册 starts the next screen, which is opened from its intent by hand.
        Activity full = Screens.open(Screens.awaitStarted());
        Screens.type(full, R.id.register_full_mobileInput, "七号新人");
        Screens.click(full, "完成注册");
        Activity center = Screens.open(Screens.awaitStarted());
        assertEquals(AccAcMainActivity.class, center.getClass());
        return center;
    }

    private static void fillIn(Activity info, String name, String mobile, String shop, String detail, String floor) {
        Screens.type(info, R.id.write_info_name, name);
        Screens.type(info, R.id.write_info_kefumobile, mobile);
        Screens.type(info, R.id.write_info_business_name, shop);
        Screens.type(info, R.id.write_info_detail_address_layout, detail);
        Screens.type(info, R.id.write_info_detail_address_text, floor);
    }

    private static void submitExpecting(Activity info, String message) {
        Screens.click(info, "提交");
        assertEquals(message, Screens.toast());
    }

    /** Poster, logo and one photo for each required document. */
    private static void pickAll(Activity info) throws Exception {
        pick(info, R.id.write_info_business_pic, "poster.png");
        pick(info, R.id.write_info_brand_logo, "logo.png");
        for (String document : new String[]{"营业执照", "卫生许可"}) {
            View item = (View) Screens.find(info.getWindow().getDecorView(), document).getParent();
            pick(info, item.findViewById(R.id.writeinfo_img), document + ".png");
        }
    }

    private static void pick(Activity info, int id, String file) throws Exception {
        pick(info, info.findViewById(id), file);
    }

    /** Taps the view, picks the named photo in the photo picker it opens, and returns to the screen. */
    private static void pick(Activity info, View view, String file) throws Exception {
        // Writes a small 64×48 PNG under DCIM with the given name, so the picker has that file to
        // show.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(dir, file));
        view.performClick();
        // The intent the tap launched is kept so the picker's result can be matched to it.
        Intent request = Screens.started();
        Activity picker = Screens.open(request);
        AdapterView<?> grid = Screens.find(picker.getWindow().getDecorView(), AdapterView.class);
        tapItem(grid, file);
        // The button reads 完成(1/1) once one photo is chosen.
        Screens.click(picker, "完成(1/1)");
        // Delivers the picker's result to the form as if the picker had returned.
        shadowOf(info).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the item showing this text in the pull-down menu that is open. */
    private static void choose(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapItem(Screens.find(popup.getContentView(), AdapterView.class), text);
    }

    private static void tapItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built from the adapter, so rows that are not laid out can still be
            // matched. The first row showing the text is clicked.
            View item = list.getAdapter().getView(i, null, list);
            if (Screens.find(item, text) != null) {
                list.performItemClick(item, i, list.getItemIdAtPosition(i));
                // Runs the tasks the click posted before the caller goes on.
                Screens.passTime(0);
                return;
            }
        }
        // Fails the test when no row shows the text.
        throw new AssertionError("no " + text + " in the list");
    }

    /** What the stand-in received with this registration credential (as cer or as upload token). */
    private List<Backend.Received> sentWith(String cer) {
        // Uploads carry the credential as token, and the other requests carry it as cer, so both
        // are matched.
        Predicate<Backend.Received> mine = r -> cer.equals(r.params().get("cer")) || cer.equals(r.params().get("token"));
        return backend.received().stream().filter(mine).collect(Collectors.toList());
    }
}
