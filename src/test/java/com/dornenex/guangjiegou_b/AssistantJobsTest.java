/*
 * Robolectric tests drive the manager's assistant screens against the shared Backend. Each test
 * starts with shop(), which seeds a fresh manager and shop, then logs in and opens the assistant
 * list through the Manager tab. Afterwards it checks both what the screens show and what the
 * backend recorded or changed. Replies arrive asynchronously, so steps wait with Screens.waitUntil
 * or passTime before asserting. The backend's log of received requests is read back to check the
 * paging and action parameters the screens sent.
 */
package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.ui.activity.AddAssistant;
import com.dornenex.guangjiegou_b.ui.activity.AssistantManageActivity;
import com.dornenex.guangjiegou_b.ui.activity.AssistantManageDetailsActivity;
import com.dornenex.guangjiegou_b.ui.activity.ModifyAssistantPhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import backend.Store.Order;
import backend.Store.SaleMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Assistants from the Manager tab: the list, link requests, adding one, an assistant's orders and phone. */
@RunWith(AppTestRunner.class)
public class AssistantJobsTest {
    /**
     * The one Backend.shared() instance serves every test, so tests keep their data apart by using
     * a fresh manager phone each time rather than by clearing anything.
     */
    private final Backend backend = Backend.shared();
    private String manager;

    @Before
    public void shop() {
        manager = backend.freshPhone();
        backend.seedAccount(manager, "pwd123", "Boss");
        backend.seedShop(manager, "Corner Shop");
    }

    /** Logs in and opens 店员管理 from the Manager tab; the controller resumes the list on return. */
    private ActivityController<AssistantManageActivity> openList() {
        // Robolectric does not start the activity that a click launches, so the launched intent is
        // checked and then built with setup(). That runs create, start and resume, and lets tests
        // later pause and resume the list by hand.
        Activity main = Screens.logIn(manager, "pwd123");
        Screens.tap(main, "管理");
        // The tab's contents appear after the tap is handled, so the entry is only clicked once
        // its text is on screen.
        Screens.waitUntil("the Manager tab", () -> Screens.texts(main).contains("店员管理"));
        Screens.click(main, "店员管理");
        Intent intent = Screens.started();
        assertEquals(AssistantManageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AssistantManageActivity.class, intent).setup();
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.rc_assistant);
    }

    private static String sum(Activity list) {
        return ((TextView) list.findViewById(R.id.tv_sum)).getText().toString();
    }

    /** Taps the assistant's card in the grid. */
    private static void tapCard(Activity list, String name) {
        card(list, name).findViewById(R.id.rl_assistant).performClick();
        Screens.passTime(100);
    }

    /** The grid cell showing the assistant's name. */
    private static View card(Activity list, String name) {
        View view = Screens.find(rows(list), name);
        // Climbs from the matching text view up to the RecyclerView's direct child, the whole
        // cell, so ids such as rl_assistant and iv_angle can be looked up inside that assistant's
        // own cell.
        while (view.getParent() != rows(list)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View popup() {
        // The most recent popup the app showed; a card tap on a pending request opens the one
        // holding 同意 and 忽略.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private SaleMan linkRequest(String nickname) {
        String phone = backend.freshPhone();
        backend.seedAccount(phone, "pwd123", nickname);
        // Each request is appended to the manager's shop, so the nth call sits at saleMen index
        // n-1.
        return backend.seedLinkRequest(phone, manager);
    }

    @Test
    public void listPagesAndAnswersLinkRequests() {
        // Twenty-one requests is one more than a page. The first page holds Clerk20 down to Clerk1
        // (20 items), and the second page holds only Clerk0.
        for (int i = 0; i < 21; i++) {
            linkRequest("Clerk" + i);
        }
        // Index 20 is the last one seeded, Clerk20, and index 19 is Clerk19.
        SaleMan approved = backend.shopOf(manager).saleMen.get(20);
        SaleMan ignored = backend.shopOf(manager).saleMen.get(19);
        Activity list = openList().get();
        // tv_sum shows the total of 21 while the adapter holds only the first 20.
        Screens.waitUntil("the first page", () -> sum(list).equals("21"));
        assertTrue(Screens.texts(list).contains("Clerk20"));
        assertEquals(20, rows(list).getAdapter().getItemCount());

        // Scrolling to the end makes the list ask for more. The second GetSaleMans request, at
        // index 1, must carry pageIndex 2.
        Screens.scrollToEnd(rows(list));
        Screens.waitUntil("the next page", () -> rows(list).getAdapter().getItemCount() == 21);
        Backend.Received more = Screens.sent(manager, "/SaleMan/GetSaleMans").get(1);
        assertEquals("2", more.params().get("pageIndex"));
        Screens.scrollToEnd(rows(list));
        assertTrue(Screens.texts(list).contains("Clerk0"));

        // Scrolled back so that Clerk20's card is laid out again before it is tapped.
        rows(list).scrollToPosition(0);
        Screens.passTime(100);
        // Counts replies of kind 1703 from here on; the waits below treat each one as a list
        // reload.
        AtomicInteger reloads = Screens.replies(1703);
        tapCard(list, "Clerk20");
        Screens.click(popup(), "同意");
        // Both conditions are needed: the state change and the reload the list fires after sending
        // it.
        Screens.waitUntil("the approval and the reload", () -> approved.state == 0 && reloads.get() == 1);
        // Approving sends type 2, and ignoring (checked further down) sends type 1.
        assertEquals("2", Screens.sent(manager, "/SaleMan/ChangeUserState").get(0).params().get("type"));
        assertEquals(manager, approved.account.shop.phone);
        // The first reload may have shown the old state, so the angle mark is only checked after
        // the pull-down's reload, the second reply.
        pullToRefresh(list, reloads, 2);
        assertEquals(View.GONE, card(list, "Clerk20").findViewById(R.id.iv_angle).getVisibility());

        tapCard(list, "Clerk19");
        Screens.click(popup(), "忽略");
        Screens.waitUntil("the refusal and the reload", () -> reloads.get() == 3);
        assertEquals("1", Screens.sent(manager, "/SaleMan/ChangeUserState").get(1).params().get("type"));
        // Ignoring removes the request from the shop outright rather than changing its state.
        assertFalse(backend.shopOf(manager).saleMen.contains(ignored));
        // Four page-1 loads so far: the first load, the reload after approving, the pull-down, and
        // the reload after ignoring.
        assertEquals(4, Screens.sent(manager, "/SaleMan/GetSaleMans").stream().filter(r -> r.params().get("pageIndex").equals("1")).count());
        pullToRefresh(list, reloads, 4);
        // After the refresh the total drops from 21 to 20.
        assertEquals("20", sum(list));
        assertFalse(Screens.texts(list).contains("Clerk19"));
    }

    /**
     * The list reloads as soon as the change is sent, not when it is answered, so its reload may
     * overtake the change on the way; a pull-down shows the state that the change left.
     */
    private static void pullToRefresh(Activity list, AtomicInteger reloads, int expected) {
        RecyclerView rows = rows(list);
        // A 120dp pull in pixels; at density 2.0 the up event lands 240px below the down event.
        float pull = 120 * rows.getResources().getDisplayMetrics().density;
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // No move events are sent between down and up; the list must read the jump as a pull-down
        // and reload, which moves the counter to expected.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
        Screens.waitUntil("the refreshed list", () -> reloads.get() == expected);
    }

    @Test
    public void addedAssistantJoinsTheList() {
        // The controller is kept so the list can be paused while the add form is on top and
        // resumed afterwards.
        ActivityController<AssistantManageActivity> controller = openList();
        Activity list = controller.get();
        Screens.waitUntil("the empty list", () -> sum(list).equals("0"));
        Screens.click(list, "添加店员");
        // Robolectric does not pause the list when the form opens, so this is done by hand to
        // match a real return.
        controller.pause();
        Activity add = Screens.next();
        assertEquals(AddAssistant.class, add.getClass());
        String phone = backend.freshPhone();
        Screens.type(add, R.id.auth_link_et_name, "Lily");
        Screens.type(add, R.id.auth_link_mobileInput, phone);
        Screens.click(add, "提交");
        Screens.waitUntil("the form to close", add::isFinishing);

        // The shop started with no assistants, so the added one is at index 0.
        SaleMan added = backend.shopOf(manager).saleMen.get(0);
        assertEquals("Lily", added.name);
        assertEquals(phone, added.phone);
        // Resuming is what makes the list reload and pick up Lily.
        controller.resume();
        Screens.waitUntil("the list with Lily", () -> sum(list).equals("1"));
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("Lily"));
    }

    @Test
    public void addFormRefusesBadNamesAndPhones() {
        // Seeds a pending request so that its phone is already known to the shop for the last
        // check.
        SaleMan clerk = linkRequest("Clerk");
        ActivityController<AssistantManageActivity> controller = openList();
        Screens.click(controller.get(), "添加店员");
        Activity add = Screens.next();
        // Each case gives name, phone and expected toast. "L" has 1 character and "Lily Lily Lil"
        // has 13, just outside 2 to 12. "1391234567" has 10 digits, and "12912345678" has 11
        // digits but starts with 12.
        String[][] cases = {
                {"", "13912345678", "请输入姓名"},
                {"Lily", "", "请输入手机号"},
                {"L", "13912345678", "您输入的字符在2~12之间才可以添加哦..."},
                {"Lily Lily Lil", "13912345678", "您输入的字符在2~12之间才可以添加哦..."},
                {"Lily", "1391234567", "手机号码不正确"},
                {"Lily", "12912345678", "手机号码不正确"},
        };
        for (String[] c : cases) {
            Screens.type(add, R.id.auth_link_et_name, c[0]);
            Screens.type(add, R.id.auth_link_mobileInput, c[1]);
            Screens.click(add, "提交");
            assertEquals(c[0] + "/" + c[1], c[2], Screens.toast());
        }
        // All of these checks run on the form itself; none of them reaches the server.
        assertTrue(Screens.sent(manager, "/SaleMan/AddSaleMan").isEmpty());

        // The name field still holds "Lily" from the last case, so only the phone changes, to the
        // pending request's phone.
        Screens.type(add, R.id.auth_link_mobileInput, clerk.phone);
        Screens.click(add, "提交");
        // This refusal comes from the server, so the test waits for it instead of reading the
        // toast straight away.
        Screens.waitUntil("the refusal", () -> "该店员已添加".equals(Screens.toast()));
        assertFalse(add.isFinishing());
        // The shop still has only the seeded request; nothing was added.
        assertEquals(1, backend.shopOf(manager).saleMen.size());
    }

    /** Opens the linked assistant's detail from the list. */
    private Activity openDetail(SaleMan clerk) {
        // Waits for a total of 1, so this helper fits only a shop with exactly one assistant.
        Activity list = openList().get();
        Screens.waitUntil("the list", () -> sum(list).equals("1"));
        tapCard(list, clerk.name);
        Activity detail = Screens.next();
        assertEquals(AssistantManageDetailsActivity.class, detail.getClass());
        return detail;
    }

    @Test
    public void detailPagesTheAssistantsOrders() {
        String phone = backend.freshPhone();
        backend.seedAccount(phone, "pwd123", "Tom");
        SaleMan tom = backend.seedAssistant(phone, manager);
        int customer = backend.seedCustomer(manager, "Ann", "13800000001", 2).id;
        Order first = null;
        for (int i = 0; i < 21; i++) {
            // Tom's 21 orders fill one page of 20 plus one order on a second page.
            Order o = backend.seedOrder(manager, customer, 100 + i, 10, 1);
            o.saleManId = tom.id;
            // Keeps the first order seeded; it is expected on the second page.
            first = i == 0 ? o : first;
        }
        // Not assigned to Tom, so it must not count: the detail shows 21, not 22.
        backend.seedOrder(manager, customer, 50, 0, 1);

        Activity detail = openDetail(tom);
        RecyclerView orders = detail.findViewById(R.id.rc_assistant);
        Screens.waitUntil("the first page", () -> Screens.texts(detail).contains("21"));
        assertTrue(Screens.texts(detail).containsAll(List.of("Tom", phone)));
        // The adapter holds one item beyond the 20 orders of the first page.
        assertEquals(1 + 20, orders.getAdapter().getItemCount());

        Screens.scrollToEnd(orders);
        Screens.waitUntil("the next page", () -> orders.getAdapter().getItemCount() == 1 + 21);
        Backend.Received more = Screens.sent(manager, "/SaleMan/GetSaleOrders").get(1);
        // The next-page request names the assistant by id and asks for pageIndex 2.
        assertEquals(String.valueOf(tom.id), more.params().get("id"));
        assertEquals("2", more.params().get("pageIndex"));
        Screens.scrollToEnd(orders);
        assertTrue(Screens.texts(detail).contains(first.ordercode));
    }

    @Test
    public void newPhoneReachesTheDetail() {
        String phone = backend.freshPhone();
        backend.seedAccount(phone, "pwd123", "Tom");
        SaleMan tom = backend.seedAssistant(phone, manager);
        Activity detail = openDetail(tom);
        Screens.click(detail, "修改手机号");
        Activity modify = Screens.next();
        assertEquals(ModifyAssistantPhoneActivity.class, modify.getClass());

        String newPhone = backend.freshPhone();
        Screens.type(modify, R.id.modify_assistant_name, "Tommy");
        Screens.type(modify, R.id.modify_assistant_phone, newPhone);
        // Typing a made-up code before asking for one; the submit that follows must not leave a
        // dialog showing.
        Screens.type(modify, R.id.modify_assistant_verify, "123456");
        Screens.click(modify, "提交");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Screens.click(modify, "获取验证码");
        TextView verify = modify.findViewById(R.id.tv_verify);
        // The verify button turns into a countdown such as "60s" once the code request is sent.
        Screens.waitUntil("the countdown", () -> verify.getText().toString().matches("\\d+s"));
        // Uses the code the backend issued for the new phone.
        Screens.type(modify, R.id.modify_assistant_verify, backend.smsCode(newPhone));
        Screens.click(modify, "提交");
        Screens.waitUntil("the change", modify::isFinishing);

        // The change updates the SaleMan record and also the account behind it.
        assertEquals(newPhone, tom.phone);
        assertEquals("Tommy", tom.name);
        assertEquals(newPhone, tom.account.phone);
        Backend.Received change = Screens.sent(manager, "/SaleMan/ChangePhone").get(0);
        assertEquals(String.valueOf(tom.id), change.params().get("userid"));
        // The detail groups the phone 3-4-4, so 13912345678 is shown as "139 1234 5678".
        String shown = newPhone.replaceFirst("(\\d{3})(\\d{4})(\\d{4})", "$1 $2 $3");
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains(shown));
    }
}
