package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.ui.activity.OrderManagementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import backend.Store.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders: OrderManagementActivity, opened from the home grid's 订单管理. */
@RunWith(AppTestRunner.class)
public class OrderJobsTest {
    /**
     * One backend serves every test, so each run seeds a fresh phone and later reads only requests
     * carrying that account's token.
     */
    private final Backend backend = Backend.shared();
    private String manager;
    private int customer;

    @Before
    public void shop() {
        manager = backend.freshPhone();
        backend.seedAccount(manager, "pwd123", "Boss");
        backend.seedShop(manager, "Corner Shop");
        customer = backend.seedCustomer(manager, "Ann", "13800000001", 2).id;
    }

    /** Logs in, taps 订单管理 on the home grid and waits for the list that onResume asks for. */
    private Activity openOrders(AtomicInteger[] replies, int total) {
        Activity main = Screens.logIn(manager, "pwd123");
        // The counter is registered before the screen opens, so the list request made on resume
        // counts as reply 1 and callers then wait for 2, 3 and so on.
        replies[0] = Screens.replies(1802);
        // The grid is scrolled to its end first so the 订单管理 cell is laid out and can be touched.
        Screens.scrollToEnd(main.findViewById(R.id.recycler_view));
        Screens.touch(main, "订单管理");
        Activity orders = Screens.next();
        assertEquals(OrderManagementActivity.class, orders.getClass());
        Screens.waitUntil("the list", () -> replies[0].get() == 1);
        assertEquals("共" + total + "个", sum(orders));
        return orders;
    }

    private static String sum(Activity orders) {
        return ((TextView) orders.findViewById(R.id.tv_sum)).getText().toString();
    }

    private static RecyclerView rows(Activity orders) {
        return orders.findViewById(R.id.rc_order);
    }

    @Test
    public void ordersPageSearchAndDelete() {
        // Twenty-one orders, one more than the first page holds, so a second page exists; amounts
        // run 100 to 120, and the last argument, 1, is the state the filter test pairs with 已支付.
        Order[] seeded = new Order[21];
        for (int i = 0; i < seeded.length; i++) {
            seeded[i] = backend.seedOrder(manager, customer, 100 + i, 10, 1);
        }
        AtomicInteger[] replies = new AtomicInteger[1];
        Activity orders = openOrders(replies, 21);
        // Only 20 of 21 rows load at first, and seeded[20] (amount 120) is among them.
        assertEquals(20, rows(orders).getAdapter().getItemCount());
        assertTrue(Screens.texts(orders).containsAll(List.of(seeded[20].ordercode, "Ann", "120.0", "110.0", "已支付")));

        Screens.scrollToEnd(rows(orders));
        Screens.waitUntil("the next page", () -> replies[0].get() == 2);
        // Reply 2 answers the account's second GetOrders request, for pageIndex 2; its one row,
        // seeded[0], brings the count to 21.
        assertEquals("2", Screens.sent(manager, "/Shop/GetOrders").get(1).params().get("pageIndex"));
        assertEquals(21, rows(orders).getAdapter().getItemCount());
        // Scrolling to the last row and letting time pass binds it, so its order code becomes
        // visible text.
        rows(orders).scrollToPosition(20);
        Screens.passTime(10);
        assertTrue(Screens.texts(orders).contains(seeded[0].ordercode));

        EditText code = orders.findViewById(R.id.et_order_code);
        code.setText(seeded[5].ordercode);
        // The search fires from the keyboard's search action; reply 3 answers the third request,
        // which carries the typed code, and the field is emptied afterwards.
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitUntil("the search result", () -> replies[0].get() == 3);
        assertEquals(seeded[5].ordercode, Screens.sent(manager, "/Shop/GetOrders").get(2).params().get("orderCode"));
        assertEquals("共1个", sum(orders));
        assertEquals("", code.getText().toString());
        assertTrue(Screens.texts(orders).contains(seeded[5].ordercode));

        Screens.click(orders, "编辑");
        assertTrue(Screens.texts(orders).containsAll(List.of("取消", "全选", "删除")));
        Screens.click(orders, "全选");
        assertTrue(Screens.texts(orders).contains("已选择：1条"));
        Screens.click(orders, "全选");
        assertTrue(Screens.texts(orders).contains("已选择：0条"));
        // With only the searched order listed, the first checkbox found belongs to its row.
        rows(orders).findViewById(R.id.cb_choose).performClick();
        assertTrue(Screens.texts(orders).contains("已选择：1条"));
        Screens.click(orders, "删除");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(orders).toString(), dialogText(dialog).contains("确定将已选的1个订单删除吗"));
        Screens.click(dialog, "确定");
        Screens.waitUntil("the deletion", () -> !backend.shopOf(manager).orders.contains(seeded[5]));
        assertEquals(String.valueOf(seeded[5].id), Screens.sent(manager, "/Shop/DeleteOrders").get(0).params().get("ids"));
        assertEquals(20, backend.shopOf(manager).orders.size());
        assertTrue(Screens.texts(orders).contains("已选择：0条"));
        // After the delete the app asks for the first page again as reply 4: 21 − 1 = 20 orders,
        // all fitting on one page.
        Screens.waitUntil("the first page again", () -> replies[0].get() == 4);
        assertEquals("共20个", sum(orders));
        assertEquals(20, rows(orders).getAdapter().getItemCount());
        assertFalse(Screens.texts(orders).contains(seeded[5].ordercode));
        Screens.click(orders, "取消");
        assertFalse(Screens.texts(orders).contains("全选"));
    }

    /**
     * Joins the text of every text view under root, hidden ones included, with '|' after each
     * child's part; a lone text view returns its text alone.
     */
    private static String dialogText(View root) {
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (root instanceof android.view.ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(dialogText(group.getChildAt(i))).append('|');
            }
        }
        return out.toString();
    }

    @Test
    public void filterAsksForEachState() {
        Order unpaid = backend.seedOrder(manager, customer, 10, 0, 0);
        Order paid = backend.seedOrder(manager, customer, 20, 0, 1);
        Order cancelled = backend.seedOrder(manager, customer, 30, 0, 5);
        backend.seedOrder(manager, customer, 40, 0, 2);
        AtomicInteger[] replies = new AtomicInteger[1];
        Activity orders = openOrders(replies, 4);

        // Each pair is a popup label and the state value expected in the request; 全部 sends -1 and
        // lists all four orders, so shown holds null for it.
        String[][] cases = {{"已支付", "1"}, {"待支付", "0"}, {"已取消", "5"}, {"全部", "-1"}};
        Order[] shown = {paid, unpaid, cancelled, null};
        for (int i = 0; i < cases.length; i++) {
            // Replies so far equal the GetOrders requests sent, so index before picks the request
            // this click makes; the first pass starts at 1 and checks the second request.
            int before = replies[0].get();
            Screens.click(orders, "订单管理 ▼");
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            Screens.click(popup, cases[i][0]);
            Screens.waitUntil(cases[i][0], () -> replies[0].get() == before + 1);
            assertEquals(cases[i][1], Screens.sent(manager, "/Shop/GetOrders").get(before).params().get("state"));
            List<String> texts = Screens.texts(orders);
            if (shown[i] != null) {
                assertEquals("共1个", sum(orders));
                assertTrue(texts.toString(), texts.containsAll(List.of(shown[i].ordercode, cases[i][0])));
            } else {
                assertEquals("共4个", sum(orders));
                assertEquals(4, rows(orders).getAdapter().getItemCount());
            }
        }
    }
}
