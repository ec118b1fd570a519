/*
 * Drives the clients screen end to end against the shared fake backend. Each test seeds a new
 * manager with a shop and two customers, logs in, swaps Client_fragment into the main container
 * and waits for its opening replies. One test checks the list, hands a search to
 * ClientSearchActivity and opens the chat from a row. The other opens a customer's orders and
 * pages to the second page. Assertions read both the rendered texts and the requests the backend
 * recorded, so the order of those requests decides the list indexes used.
 */
package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.ui.activity.ChatActivity;
import com.dornenex.guangjiegou_b.ui.activity.ClientSearchActivity;
import com.dornenex.guangjiegou_b.ui.activity.CustormerInfoActivity;
import com.dornenex.guangjiegou_b.ui.fragment.Client_fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import backend.Store.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Clients: Client_fragment (CustomerFragment shows only the fans, so the test attaches it to the
 * main screen in place of the tabs' page), the search, a client's orders and the chat.
 */
@RunWith(AppTestRunner.class)
public class ClientJobsTest {
    private final Backend backend = Backend.shared();
    private String manager;
    private int ann;

    @Before
    public void shop() {
        manager = backend.freshPhone();
        backend.seedAccount(manager, "pwd123", "Boss");
        backend.seedShop(manager, "Corner Shop");
        // ann keeps the first customer's id, which the seeded orders use and which the order
        // request's id parameter is checked against.
        ann = backend.seedCustomer(manager, "Ann", "13800000001", 2).id;
        backend.seedCustomer(manager, "Bob", "13800000002", 1);
    }

    /** Logs in and shows the clients on the main screen; waits for both lists the fragment asks for. */
    private Activity clients() {
        Activity main = Screens.logIn(manager, "pwd123");
        // The counter is taken before the commit, so replies that arrive while the fragment starts
        // are counted too.
        AtomicInteger counted = Screens.replies(1901);
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, new Client_fragment()).commitNow();
        Screens.waitUntil("the clients", () -> counted.get() == 2);
        return main;
    }

    /** Taps the view with this id in the row of the client's name. */
    private static void tapInRow(Activity screen, String name, int id) {
        // The row is located by the customer's name together with its ll_assistant container, so
        // the target id must sit inside that row. The pause lets the click's work settle before
        // the caller reads Screens.started().
        Screens.row(screen, name, R.id.ll_assistant).findViewById(id).performClick();
        Screens.passTime(100);
    }

    @Test
    public void clientsSearchAndChat() {
        backend.seedOrder(manager, ann, 100, 10, 1);
        backend.seedOrder(manager, ann, 50, 0, 1);
        Activity main = clients();
        List<String> texts = Screens.texts(main);
        // 140.0 is 100 − 10 plus 50 − 0 from the first two numbers of the two seeded orders.
        assertTrue(texts.toString(), texts.containsAll(List.of("Ann", "女", "13800000001", "2", "140.0", "0张", "Bob", "男")));

        EditText search = main.findViewById(R.id.et_search);
        search.setText("An");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = Screens.started();
        assertEquals(ClientSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("An", intent.getStringExtra("search"));
        AtomicInteger replies = Screens.replies(1901);
        Activity found = Screens.open(intent);
        Screens.waitUntil("the search result", () -> replies.get() == 1);
        // Index 2, because the fragment's two opening lists already sent two GetCustomers
        // requests; the search is the third.
        assertEquals("An", Screens.sent(manager, "/Customer/GetCustomers").get(2).params().get("keyword"));
        assertTrue(Screens.texts(found).containsAll(List.of("搜索结果", "Ann", "女", "13800000001", "140.0元")));
        assertFalse(Screens.texts(found).contains("Bob"));

        // The chat is opened from the main screen's row, not from the search result, so the
        // fragment must still answer taps after the search screen opened.
        tapInRow(main, "Ann", R.id.iv_message);
        Intent chat = Screens.started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Ann", chat.getStringExtra("username"));
        Screens.open(chat);
    }

    @Test
    public void clientsOrdersPageOnAndSumUp() {
        // 21 orders make one full page of 20 plus one, so the second page holds just the oldest
        // order.
        Order[] seeded = new Order[21];
        for (int i = 0; i < seeded.length; i++) {
            seeded[i] = backend.seedOrder(manager, ann, 100 + i, 10, 1);
        }
        // Two orders get a coupon id, which matches the "2" expected in the summary.
        seeded[3].couponId = 1;
        seeded[4].couponId = 1;
        Activity main = clients();
        // Counted before the tap, so the first page's reply cannot slip past the wait.
        AtomicInteger replies = Screens.replies(1902);
        tapInRow(main, "Ann", R.id.ll_assistant);
        Intent intent = Screens.started();
        assertEquals(CustormerInfoActivity.class.getName(), intent.getComponent().getClassName());
        Activity info = Screens.open(intent);
        Screens.waitUntil("the first page", () -> replies.get() == 1);
        RecyclerView rows = info.findViewById(R.id.rc_customer_info);
        TextView used = info.findViewById(R.id.coupon_paid);
        // The coupon summary fills in separately from the first page, so its text is awaited on
        // its own.
        Screens.waitUntil("the summary", () -> used.length() > 0);
        List<String> texts = Screens.texts(info);
        // The newest order, seeded[20], heads the first page, and 120.0 matches its 100 + 20.
        assertTrue(texts.toString(), texts.containsAll(List.of("Ann", "20", "2", seeded[20].ordercode, "120.0")));
        assertEquals(20, rows.getAdapter().getItemCount());

        Screens.scrollToEnd(rows);
        Screens.waitUntil("the next page", () -> replies.get() == 2);
        // Index 1 is the second GetCustomerOrders request, the one that scrolling to the end
        // triggered.
        Backend.Received more = Screens.sent(manager, "/Customer/GetCustomerOrders").get(1);
        assertEquals(String.valueOf(ann), more.params().get("id"));
        assertEquals("2", more.params().get("pageIndex"));
        assertEquals(21, rows.getAdapter().getItemCount());
        // Position 20 is only laid out after scrolling; the oldest order, seeded[0], ends the
        // list.
        rows.scrollToPosition(20);
        Screens.passTime(10);
        assertTrue(Screens.texts(info).contains(seeded[0].ordercode));
    }
}
