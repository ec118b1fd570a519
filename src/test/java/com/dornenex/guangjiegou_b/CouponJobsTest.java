/*
 * Exercises the coupon flows through Robolectric against the shared fake backend. It covers the
 * publish form reached from the main screen's popup, its field checks, the preview path, the
 * coupon list and its paging, the detail with its orders, share panel and delete, and
 * CouponFragment. Each test logs a new phone in and builds the screens it needs. Helpers fill the
 * form, pick dates through the real date dialog, wait for the share panel and send swipe gestures
 * that trigger paging. Results are checked on screen and in the requests the backend recorded,
 * looked up by path and parameters; the main field is set only after openFormIntent has run.
 */
package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.ui.activity.CouponActivity;
import com.dornenex.guangjiegou_b.ui.activity.CouponDetailsActivity;
import com.dornenex.guangjiegou_b.ui.activity.PublicyhActivity;
import com.dornenex.guangjiegou_b.ui.activity.PublicyhPreviewActivity;
import com.dornenex.guangjiegou_b.ui.fragment.CouponFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons: publish (direct and through the preview), the list and its paging, the detail, CouponFragment. */
@RunWith(AppTestRunner.class)
public class CouponJobsTest {
    private final Backend backend = Backend.shared();
    /**
     * The form's range starts today and ends 30 days later. Several assertions compare its ISO
     * text, which is the form LocalDate.toString writes.
     */
    private final LocalDate start = LocalDate.now();
    private final LocalDate end = start.plusDays(30);
    private String phone;
    /**
     * Assigned by openFormIntent and reused by the fragment test, which needs a logged-in main
     * screen to host CouponFragment.
     */
    private Activity main;

    @Before
    public void shop() {
        phone = backend.freshPhone();
        backend.seedAccount(phone, "secret1", "Ann");
        backend.seedShop(phone, "Ann's Deli");
    }

    @Test
    public void publishesACouponAndOpensItsSharePanel() {
        Activity form = openForm();
        fill(form, "Spring sale", "Spend 100, save 20");
        Screens.click(form, "发布");
        AlertDialog panel = sharePanel("Spring sale");
        assertEquals("发布成功！", Screens.toast());

        // saved looks requests up by the coupon name, so this reads the SaveCoupon request for
        // this coupon.
        Map<String, String> sent = saved("Spring sale").get(0);
        assertEquals("0", sent.get("id"));
        assertEquals("2", sent.get("type"));
        assertEquals(start.toString(), sent.get("beginDate"));
        assertEquals(end.toString(), sent.get("endDate"));
        assertEquals("50", sent.get("total"));
        // The discount is the two content fields, 100 and 20 from fill, joined by a dash.
        assertEquals("100-20", sent.get("discount"));
        assertEquals("2", sent.get("getnum"));
        assertEquals("Spend 100, save 20", sent.get("description"));
        Store.Coupon coupon = backend.shopOf(phone).coupons.get(0);
        assertEquals("Spring sale", coupon.name);
        // Share info is requested for the coupon just stored, and the form sends infoType 5 with
        // it.
        Map<String, String> asked = Screens.last("/Share/GetShareInfo").params();
        assertEquals(String.valueOf(coupon.id), asked.get("infoId"));
        assertEquals("5", asked.get("infoType"));

        // Item 2 is the third entry of the fixed list that sharePanel checks.
        shadowOf(panel).clickOnItem(2);
        assertEquals("WEIXIN 分享成功啦", Screens.toast());
        // Sharing leaves the form open, unlike publishing through the preview.
        assertFalse(form.isFinishing());
    }

    @Test
    public void theFormRefusesEachEmptyFieldAndSendsNothing() {
        Activity form = openForm();
        // Requests are counted before any click, so the final comparison shows that none of the
        // refused clicks reached the backend.
        long before = count("Coupon/SaveCoupon");
        refused(form, "优惠券名称不能为空！");
        Screens.type(form, R.id.public_yh_name, "Spring sale");
        refused(form, "发放张数不能为空！");
        Screens.type(form, R.id.public_yh_num, "50");
        refused(form, "有效期限不能为空！");
        // With only the start date picked, the same empty-period message comes back, because both
        // dates are required.
        pickDate(form, R.id.public_yh_datastart, start);
        refused(form, "有效期限不能为空！");
        pickDate(form, R.id.public_yh_dataend, end);
        refused(form, "活动内容不能为空！");
        Screens.type(form, R.id.public_yh_content2, "20");
        refused(form, "领取限制不能为空！");
        Screens.type(form, R.id.public_yh_num2, "2");
        refused(form, "优惠说明不能为空！");
        // The preview button applies the same check and starts no screen.
        Screens.click(form, "预览");
        assertEquals("优惠说明不能为空！", Screens.toast());
        assertNull(Screens.started());
        // Time passes so that a late request would already be counted before the comparison.
        Screens.passTime(500);
        assertEquals(before, count("Coupon/SaveCoupon"));
    }

    @Test
    public void publishesThroughThePreviewWhichClosesTheForm() {
        // Built through a controller so the test can take the form through the rest of its
        // lifecycle once the preview has finished it.
        ActivityController<?> formScreen = kept(openFormIntent());
        Activity form = formScreen.get();
        fill(form, "Autumn sale", "Spend 80, save 10");
        // Clearing the count and choosing 不限 makes the preview show, and the request send, 1000000
        // as the total.
        Screens.type(form, R.id.public_yh_num, "");
        Screens.click(form, "不限");
        Screens.click(form, "预览");
        Activity preview = Screens.next();
        assertEquals(PublicyhPreviewActivity.class, preview.getClass());
        List<String> shown = Screens.texts(preview);
        for (String text : new String[]{"代金券", start.toString(), end.toString(), "1000000张", "100-20", "2张",
                "Spend 80, save 10", "Autumn sale", "返回修改"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        Screens.click(preview, "发布");
        // Publishing from the preview finishes the form, while the preview itself stays open, as
        // the last assertion checks.
        Screens.waitUntil("the form to close", form::isFinishing);
        formScreen.pause().stop().destroy();
        sharePanel("Autumn sale");
        Map<String, String> sent = saved("Autumn sale").get(0);
        assertEquals("Spend 80, save 10", sent.get("description"));
        assertEquals("100-20", sent.get("discount"));
        assertEquals("1000000", sent.get("total"));
        assertEquals("Autumn sale", backend.shopOf(phone).coupons.get(0).name);
        assertFalse(preview.isFinishing());
    }

    @Test
    public void listsTheShopsCouponsAndARowOpensItsDetail() {
        Activity form = openForm();
        publish(form, "Summer sale", "Spend 50, save 5");
        // The dates picked here stay in the form, because publish fills the form only the first
        // time, so the second coupon gets a range that has already ended.
        pickDate(form, R.id.public_yh_datastart, LocalDate.of(2016, 5, 1));
        pickDate(form, R.id.public_yh_dataend, LocalDate.of(2016, 5, 20));
        publish(form, "Old sale", "Long gone");

        Activity list = Screens.launch(CouponActivity.class);
        RecyclerView rows = list.findViewById(R.id.rc_coupon);
        Screens.waitUntil("two rows", () -> rows.getAdapter().getItemCount() == 2);
        assertEquals("2", ((TextView) list.findViewById(R.id.tv_num)).getText().toString());
        Map<String, String> asked = Screens.last("/Coupon/GetCoupons").params();
        assertEquals("-1", asked.get("state"));
        assertEquals("1", asked.get("pageIndex"));
        // Row 0 holds the coupon published last, so the list runs newest first.
        View old = row(rows, 0);
        assertEquals("Long gone", text(old, R.id.tv_desc));
        assertEquals("2016-05-01至2016-05-20", text(old, R.id.tv_usedate));
        assertEquals("代金券", text(old, R.id.iv_title));
        assertEquals("50", text(old, R.id.count));
        // The ended coupon shows the failure mark, and the current one hides it.
        assertEquals(View.VISIBLE, old.findViewById(R.id.iv_failure).getVisibility());
        View current = row(rows, 1);
        assertEquals("Spend 50, save 5", text(current, R.id.tv_desc));
        assertEquals(View.GONE, current.findViewById(R.id.iv_failure).getVisibility());

        current.findViewById(R.id.rl_coup_manager).performClick();
        Intent detail = Screens.started();
        assertEquals(CouponDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The id extra must equal the backend's id for the coupon in that row.
        assertEquals(couponId("Summer sale"), detail.getIntExtra("id", 0));
    }

    @Test
    public void theListLoadsItsNextPage() {
        Activity form = openForm();
        // 21 coupons give a first page of 20 and a second page of one.
        for (int i = 1; i <= 21; i++) {
            publish(form, "Coupon " + i, "Deal " + i);
        }
        Activity list = Screens.launch(CouponActivity.class);
        RecyclerView rows = list.findViewById(R.id.rc_coupon);
        Screens.waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 20);
        assertEquals("21", ((TextView) list.findViewById(R.id.tv_num)).getText().toString());
        // Because the list runs newest first, Deal 21 leads the first page and Deal 1 arrives as
        // row 20 with the second page.
        assertEquals("Deal 21", text(row(rows, 0), R.id.tv_desc));

        loadMore(rows, "Coupon/GetCoupons");
        Screens.waitUntil("the next page", () -> rows.getAdapter().getItemCount() == 21);
        assertEquals("Deal 1", text(row(rows, 20), R.id.tv_desc));
        Map<String, String> asked = Screens.last("/Coupon/GetCoupons").params();
        assertEquals("2", asked.get("pageIndex"));
        assertEquals("20", asked.get("pageSize"));
        assertEquals("-1", asked.get("state"));
    }

    @Test
    public void detailShowsTheCouponAndItsOrdersSharesAndDeletesIt() {
        Activity form = openForm();
        publish(form, "Winter sale", "Spend 200, save 30");
        int id = couponId("Winter sale");
        // One customer claims the coupon and uses it on 11 orders, which the header later shows as
        // 1 claimed and 11 used.
        Store.Customer bob = backend.seedCustomer(phone, "Bob", "13800000001", 1);
        backend.claimCoupon(id, bob.id);
        for (int i = 1; i <= 11; i++) {
            backend.seedOrder(phone, bob.id, 100 + i, 30, 4).couponId = id;
        }
        // The first order seeded is expected to appear only once the second page of coupon orders
        // has loaded.
        String firstOrder = backend.shopOf(phone).orders.get(0).ordercode;

        // The list is kept through a controller so it can be paused and stopped while the detail
        // is on top, then restarted to reload.
        ActivityController<?> listScreen = kept(new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class));
        Activity list = listScreen.get();
        RecyclerView rows = list.findViewById(R.id.rc_coupon);
        Screens.waitUntil("the row", () -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.rl_coup_manager).performClick();
        listScreen.pause().stop();
        Activity detail = Screens.next();
        RecyclerView orders = detail.findViewById(R.id.rc_coupon_details);
        // The header and the first page of orders load separately, so the wait needs both to be
        // present.
        Screens.waitUntil("the header and orders", () -> Screens.texts(detail).contains("Winter sale")
                && orders.getAdapter().getItemCount() == 11);
        View header = detail.getWindow().getDecorView();
        assertTrue(Screens.texts(detail).contains("优惠详情"));
        assertEquals("代金券", text(header, R.id.tv_coupon_type));
        assertEquals("100-20", text(header, R.id.tv_coupon_dis));
        assertEquals(start + "至" + end, text(header, R.id.tv_use_date));
        assertEquals("50", text(header, R.id.tv_coupon_count));
        assertEquals("2", text(header, R.id.tv_limit_count));
        assertEquals("Spend 200, save 30", text(header, R.id.tv_coupon_desc));
        assertEquals("1", text(header, R.id.tv_has_get));
        assertEquals("11", text(header, R.id.tv_used_discount));
        assertEquals("0", text(header, R.id.tv_transmit_count));
        assertEquals("1", Screens.last("/Coupon/GetCouponOrders").params().get("pageIndex"));

        // loadMore already asserts one new request, and the page index is read right away, before
        // its reply arrives.
        loadMore(orders, "Coupon/GetCouponOrders");
        assertEquals("2", Screens.last("/Coupon/GetCouponOrders").params().get("pageIndex"));
        Screens.waitUntil("the next page of orders", () -> column(orders, R.id.tv_oder_number).contains(firstOrder));

        Screens.click(detail, "转发");
        AlertDialog panel = sharePanel("Winter sale");
        assertEquals(String.valueOf(id), Screens.last("/Share/GetShareInfo").params().get("infoId"));
        shadowOf(panel).clickOnItem(0);
        assertEquals("QQ 分享成功啦", Screens.toast());

        Screens.click(detail, "删除");
        // The detail finishes right after the click, but the delete request completes later, hence
        // the wait on the stored coupons.
        assertTrue(detail.isFinishing());
        Screens.waitUntil("the delete", () -> backend.shopOf(phone).coupons.isEmpty());
        assertEquals(String.valueOf(id), Screens.last("/Coupon/DeleteCoupons").params().get("ids"));
        long before = count("Coupon/GetCoupons");
        // Restarting the list reloads it: the GetCoupons count rises and the shown total drops to
        // 0.
        listScreen.restart().start().resume();
        Screens.waitUntil("the list to reload", () -> count("Coupon/GetCoupons") > before
                && "0".equals(((TextView) list.findViewById(R.id.tv_num)).getText().toString()));
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void couponFragmentListsTheCouponsAndOpensADetail() {
        // publish(openForm(), …) also assigns main, which hosts the fragment below.
        publish(openForm(), "Night sale", "After 9pm");

        CouponFragment fragment = new CouponFragment();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // commitNow has run, so the fragment's view exists when it is read here.
        RecyclerView rows = fragment.getView().findViewById(R.id.rc_coupon);
        Screens.waitUntil("the row", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("After 9pm", text(row(rows, 0), R.id.tv_desc));
        // The fragment asks with the same state -1 as CouponActivity.
        assertEquals("-1", Screens.last("/Coupon/GetCoupons").params().get("state"));
        row(rows, 0).findViewById(R.id.rl_coup_manager).performClick();
        Intent detail = Screens.started();
        assertEquals(CouponDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(couponId("Night sale"), detail.getIntExtra("id", 0));
    }

    // ---- helpers ----

    private Intent openFormIntent() {
        // Each call logs in again and replaces main.
        main = Screens.logIn(phone, "secret1");
        Screens.click(main, R.id.tab_post_icon);
        Screens.answered();
        // The popup is a separate window, so its item is found through popupItem rather than
        // through the activity's views.
        popupItem(R.id.main_coupons_red).performClick();
        Intent intent = Screens.started();
        assertEquals(PublicyhActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Logs in and opens the coupon form from the main screen's publish button and its popup. */
    private Activity openForm() {
        return Screens.open(openFormIntent());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<?> kept(Intent intent) {
        try {
            // The class is resolved from the intent's component so that any activity the app
            // starts can be built; a missing class fails the test.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume before returning the
            // controller.
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A view of a window the app opened over its screens (the publish popup). */
    @SuppressWarnings("unchecked")
    private static View popupItem(int id) {
        try {
            // WindowManagerGlobal keeps the root view of each attached window in mViews.
            // Reflection reaches that list because popups are not part of the activity's view
            // hierarchy.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : (List<View>) views.get(global)) {
                View found = root.findViewById(id);
                // isShown skips matching views in windows that are not shown.
                if (found != null && found.isShown()) {
                    return found;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no window shows view " + id);
    }

    private void fill(Activity form, String name, String description) {
        Screens.type(form, R.id.public_yh_name, name);
        Screens.click(form, "代金券");
        pickDate(form, R.id.public_yh_datastart, start);
        pickDate(form, R.id.public_yh_dataend, end);
        Screens.type(form, R.id.public_yh_num, "50");
        Screens.type(form, R.id.public_yh_content1, "100");
        Screens.type(form, R.id.public_yh_content2, "20");
        Screens.type(form, R.id.public_yh_num2, "2");
        Screens.type(form, R.id.public_yh_edittext, description);
    }

    /** Fills the form (first time) or renames it, publishes, and closes the share panel. */
    private void publish(Activity form, String name, String description) {
        // An empty count field marks a form that has not been filled yet. Later calls change only
        // the name and description, keeping the dates and amounts.
        if (((TextView) form.findViewById(R.id.public_yh_num)).getText().length() == 0) {
            fill(form, name, description);
        }
        Screens.type(form, R.id.public_yh_name, name);
        Screens.type(form, R.id.public_yh_edittext, description);
        Screens.click(form, "发布");
        sharePanel(name).dismiss();
    }

    /** Opens the date dialog of the field, turns its picker to the day and confirms. */
    private static void pickDate(Activity screen, int field, LocalDate day) {
        Screens.click(screen, field);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = Screens.find(dialog.getWindow().getDecorView(), DatePicker.class);
        // DatePicker counts months from 0 and LocalDate from 1, hence the minus one: a month value
        // of 5 is passed as 4.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.passTime(10);
        // The field must show the ISO date after confirming, which also pins the form's date
        // format.
        assertEquals(day.toString(), ((TextView) screen.findViewById(field)).getText().toString());
    }

    private static void refused(Activity form, String message) {
        Screens.click(form, "发布");
        assertEquals(message, Screens.toast());
    }

    /** Waits for the share panel of the item titled so. */
    private static AlertDialog sharePanel(String title) {
        // A one-element array carries the dialog out of the lambda, which may capture only
        // effectively final locals.
        AlertDialog[] panel = new AlertDialog[1];
        Screens.waitUntil("the share panel of " + title, () -> {
            panel[0] = ShadowAlertDialog.getLatestAlertDialog();
            // The latest dialog counts only when it is showing and titled with the item, so an
            // older panel cannot be taken.
            return panel[0] != null && panel[0].isShowing() && title.contentEquals(shadowOf(panel[0]).getTitle());
        });
        List<String> items = java.util.Arrays.stream(shadowOf(panel[0]).getItems()).map(CharSequence::toString)
                .collect(Collectors.toList());
        // The item order is fixed because the tests click entries by index.
        assertEquals(List.of("QQ", "QQ空间", "微信", "微信朋友圈"), items);
        return panel[0];
    }

    /** Swipes the list up, as a finger would, until it reaches its end and asks the path for more. */
    private void loadMore(RecyclerView list, String path) {
        long before = count(path);
        // Up to 50 swipes, stopping as soon as the path has received one more request.
        for (int i = 0; i < 50 && count(path) == before; i++) {
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            // Each swipe starts 10 px above the bottom and moves up in five 20 ms steps to y = 10.
            // For a 500 px list, that is 490 down to 10 in steps of 96.
            float y = list.getHeight() - 10f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 5; step++) {
                Screens.passTime(20);
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x, y - step * (y - 10f) / 5, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 10f, 0));
            // A second lets the fling and any load settle before the next check.
            Screens.passTime(1000);
            Screens.answered();
        }
        // Exactly one new request, so a double load fails the test.
        assertEquals(before + 1, count(path));
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and then letting time pass gets the row laid out; a position that is not laid
        // out has no view holder.
        list.scrollToPosition(position);
        Screens.passTime(10);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a user sees in this view of each row, scrolling through the list. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView view = row(list, i).findViewById(id);
            // Items without the view are skipped.
            if (view != null) {
                out.add(view.getText().toString());
            }
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int couponId(String name) {
        // get throws when no stored coupon has that name, which fails the test.
        return backend.shopOf(phone).coupons.stream().filter(k -> k.name.equals(name)).findFirst().get().id;
    }

    private List<Map<String, String>> saved(String name) {
        return backend.received().stream().filter(r -> r.path().equals("/Coupon/SaveCoupon")
                && name.equals(r.params().get("name"))).map(Backend.Received::params).collect(Collectors.toList());
    }

    private long count(String path) {
        // The path is given without its leading slash, which is added here.
        return backend.received().stream().filter(r -> r.path().equals("/" + path)).count();
    }
}
