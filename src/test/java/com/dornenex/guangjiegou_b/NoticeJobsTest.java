package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.ui.activity.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Notices: MessageActivity from the Me tab, its three tabs, paging, edit mode and delete. */
@RunWith(AppTestRunner.class)
public class NoticeJobsTest {
    private final Backend backend = Backend.shared();

    /**
     * A new phone with an account and a shop is needed because notices are stored per account on
     * the shared backend.
     */
    private String manager() {
        String phone = backend.freshPhone();
        backend.seedAccount(phone, "pw123456", "Ada");
        backend.seedShop(phone, "Ada's");
        return phone;
    }

    /** Logs in, goes to the Me tab and opens 消息. */
    private static Activity openNotices(String phone) {
        Activity main = Screens.logIn(phone, "pw123456");
        Screens.tap(main, "我的");
        Screens.click(main, R.id.rela_message);
        // The view with id rela_message on the Me tab must start MessageActivity.
        Activity notices = Screens.next();
        assertEquals(MessageActivity.class, notices.getClass());
        return notices;
    }

    /** The contents the list shows, in order. */
    private static List<String> rows(Activity activity, int listId, int contentId) {
        // Only rows bound to the RecyclerView are returned, so a list that has not loaded yet
        // reads as empty.
        return Screens.rows(activity.findViewById(listId)).stream()
                .map(row -> ((TextView) row.findViewById(contentId)).getText().toString())
                .collect(Collectors.toList());
    }

    /**
     * The most recent dialog is assumed to be the delete confirmation that was just shown.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void noticesShowPerTabAndPageOn() {
        String phone = manager();
        // Twelve system notices with a page size of 10 give a first page of 10 rows and a second
        // page of 2.
        for (int i = 1; i <= 12; i++) {
            backend.seedNotice(phone, 3, "系统通知" + i);
        }
        backend.seedNotice(phone, 2, "订单已核销");
        backend.seedNotice(phone, 1, "顾客关注了你");

        Activity notices = openNotices(phone);
        Screens.waitUntil("the first page", () -> rows(notices, R.id.rc_system, R.id.system_item_content).size() == 10);
        // The list shows the newest notice first, so "系统通知12" heads page one and "系统通知1" ends up
        // at index 11.
        assertEquals("系统通知12", rows(notices, R.id.rc_system, R.id.system_item_content).get(0));
        RecyclerView system = notices.findViewById(R.id.rc_system);
        // Scrolling to the last loaded position makes the screen request the next page, which
        // raises the row count from 10 to 12.
        system.smoothScrollToPosition(10);
        Screens.waitUntil("the second page", () -> rows(notices, R.id.rc_system, R.id.system_item_content).size() == 12);
        assertEquals("系统通知1", rows(notices, R.id.rc_system, R.id.system_item_content).get(11));
        // The recorded request must ask for type 3, page 2, with 10 items, all sent as strings.
        assertTrue(backend.received().stream().anyMatch(r -> r.path().endsWith("Notice/GetNotices")
                && r.params().get("type").equals("3") && r.params().get("pageIndex").equals("2")
                && r.params().get("pageSize").equals("10")));

        Screens.tap(notices, "订单消息");
        Screens.waitUntil("order notices", () -> rows(notices, R.id.rc_order, R.id.order_message).contains("订单已核销"));
        Screens.tap(notices, "用户消息");
        Screens.waitUntil("user notices", () -> rows(notices, R.id.rc_user, R.id.system_item_content).contains("顾客关注了你"));
        // The user tab holds only the one notice of type 1, so none of the other types leak into
        // it.
        assertEquals(1, rows(notices, R.id.rc_user, R.id.system_item_content).size());
    }

    /** Ticks the checkbox of the row showing this content. */
    private static void tick(Activity activity, int listId, int contentId, int boxId, String content) {
        for (View row : Screens.rows(activity.findViewById(listId))) {
            if (content.contentEquals(((TextView) row.findViewById(contentId)).getText())) {
                row.findViewById(boxId).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + content);
    }

    /**
     * The backend's stored notices stay in the order they were seeded, which is the reverse of the
     * screen's order.
     */
    private static List<String> stored(Backend backend, String phone, int type) {
        return backend.account(phone).notices.stream().filter(n -> n.type == type).map(n -> n.content)
                .collect(Collectors.toList());
    }

    @Test
    public void deleteTheTickedNoticesOrAllOfATab() {
        String phone = manager();
        backend.seedNotice(phone, 3, "维护通知");
        // The id of the second notice is kept so the second delete request can be checked for
        // exactly that id.
        int release = backend.seedNotice(phone, 3, "新版上线").id;
        backend.seedNotice(phone, 3, "活动预告");
        backend.seedNotice(phone, 2, "订单一");
        backend.seedNotice(phone, 2, "订单二");
        Activity notices = openNotices(phone);
        Screens.waitUntil("system notices", () -> rows(notices, R.id.rc_system, R.id.system_item_content).size() == 3);
        // The test later waits for this counter to reach 2, once the second delete has been
        // answered.
        AtomicInteger deleted = Screens.replies(3023);

        Screens.click(notices, "编辑");
        tick(notices, R.id.rc_system, R.id.system_item_content, R.id.system_item_img, "维护通知");
        assertEquals("1", ((TextView) notices.findViewById(R.id.system_num)).getText().toString());
        Screens.click(notices, R.id.system_delete);
        confirm();
        Screens.waitUntil("the delete", () -> "删除成功".equals(Screens.toast()));
        // The screen lists the remaining notices newest first, while the backend keeps them in
        // seeded order.
        assertEquals(List.of("活动预告", "新版上线"), rows(notices, R.id.rc_system, R.id.system_item_content));
        assertEquals(List.of("新版上线", "活动预告"), stored(backend, phone, 3));
        // The delete request carries the tab's type, 3 for system notices.
        assertEquals("3", Screens.last("/Notice/DeleteNotices").params().get("type"));

        tick(notices, R.id.rc_system, R.id.system_item_content, R.id.system_item_img, "新版上线");
        Screens.click(notices, R.id.system_delete);
        confirm();
        Screens.waitUntil("the second delete", () -> deleted.get() == 2);
        // With one row ticked, the "ids" parameter is that single notice's id.
        assertEquals(String.valueOf(release), Screens.last("/Notice/DeleteNotices").params().get("ids"));
        assertEquals(List.of("活动预告"), rows(notices, R.id.rc_system, R.id.system_item_content));
        assertEquals(List.of("活动预告"), stored(backend, phone, 3));

        Screens.tap(notices, "订单消息");
        Screens.waitUntil("order notices", () -> rows(notices, R.id.rc_order, R.id.order_message).size() == 2);
        // The "编辑" button must still be offered after switching tabs, even though edit mode was
        // used on the system tab.
        assertTrue(Screens.texts(notices).contains("编辑"));
        Screens.click(notices, "编辑");
        // Clicking order_img ticks both order rows, so the count reads "2" without ticking each
        // row.
        Screens.click(notices, R.id.order_img);
        assertEquals("2", ((TextView) notices.findViewById(R.id.order_num)).getText().toString());
        Screens.click(notices, R.id.order_delete);
        confirm();
        Screens.waitUntil("the order rows to go", () -> rows(notices, R.id.rc_order, R.id.order_message).isEmpty());
        // Deleting all order notices removes only type 2. The remaining system notice stays
        // stored.
        assertTrue(stored(backend, phone, 2).isEmpty());
        assertFalse(stored(backend, phone, 3).isEmpty());
    }
}
