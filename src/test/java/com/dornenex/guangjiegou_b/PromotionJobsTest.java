/*
 * Robolectric tests that drive the shop app's promotion screens against the shared in-process
 * `Backend`, covering publishing, the paged lists, comment replies and the sent-content tabs. Each
 * test logs in through `Screens` and walks the real activities. It then checks two things: the
 * requests the app sent, read through `Screens.sentSince` from `mark`, and the state left in
 * `Store`. `seed` runs before every test and creates a new account and shop, so tests never share
 * a shop. The private helpers at the end hold the navigation paths and dialog lookups that several
 * tests repeat.
 */
package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dornenex.guangjiegou_b.ui.activity.CampaignManagementDetailsActivity;
import com.dornenex.guangjiegou_b.ui.activity.HotPushDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Promotions: publishing directly and through the preview, the lists, the detail with its comments, the sent content. */
@RunWith(AppTestRunner.class)
public class PromotionJobsTest {
    /**
     * One password for every seeded account, so `Screens.logIn` can use the same value in each
     * test.
     */
    private static final String PWD = "pass1234";
    private final Backend backend = Backend.shared();
    private String phone;
    /**
     * The size of `backend.received()` once seeding is done, so `sentSince(mark, path)` sees only
     * requests sent during the current test and none from earlier tests on the shared backend.
     */
    private int mark;

    @Before
    public void seed() {
        // A phone from `freshPhone` for each test, so the account, shop and its promotions start
        // empty; tests rely on this when they read `promotions.get(0)`.
        phone = backend.freshPhone();
        backend.seedAccount(phone, PWD, "促销店长");
        backend.seedShop(phone, "促销小店");
        // Taken last so that nothing from seeding is counted as sent by the app.
        mark = backend.received().size();
    }

    @Test
    public void aTextOnlyPromotionIsPublishedFromThePlusMenuThenShared() {
        Activity main = Screens.logIn(phone, PWD);
        Intent[] request = new Intent[1];
        Activity publish = openPublish(main, request);
        // Publishing with an empty description must be stopped on the screen: a toast appears and
        // no `SavePromotion` request reaches the backend.
        Screens.click(publish, "发布");
        assertEquals("促销信息介绍不能为空!", Screens.toast());
        assertTrue(Screens.sentSince(mark, "/Promotion/SavePromotion").isEmpty());

        Screens.type(publish, R.id.public_cx_edittext, "周末全场八折");
        // The counter shows typed characters over the limit: the six characters of 周末全场八折 give
        // "6/700".
        assertTrue(Screens.texts(publish).contains("6/700"));
        Screens.click(publish, "发布");
        Screens.waitUntil("the publish screen to close", publish::isFinishing);
        Store.Promotion saved = backend.shopOf(phone).promotions.get(0);
        // With no photos the saved `imgs` is an empty string, and no `UploadImg` request is made.
        assertEquals(List.of("周末全场八折", ""), List.of(saved.description, saved.imgs));
        assertTrue(Screens.sentSince(mark, "/Regist/UploadImg").isEmpty());
        // The publish screen finishes with result code 1 and puts the new promotion's id in the
        // `resultCcx` extra.
        assertEquals(1, shadowOf(publish).getResultCode());
        assertEquals(saved.id, shadowOf(publish).getResultIntent().getIntExtra("resultCcx", 0));

        // Hands that result back to the main screen for the request `openPublish` recorded; the
        // success toast and the share prompt follow from it.
        Screens.back(main, request[0], publish);
        assertEquals(" 发布成功", Screens.toast());
        Screens.share("微信");
        Screens.waitUntil("the share reported", () -> !Screens.sentSince(mark, "/Share/ShareSuceess").isEmpty());
        Map<String, String> report = Screens.sentSince(mark, "/Share/ShareSuceess").get(0).params();
        // The share report must carry the promotion's id with `infoType` "2" and `shareto` "0".
        assertEquals(List.of("" + saved.id, "2", "0"), List.of(report.get("infoId"), report.get("infoType"), report.get("shareto")));
    }

    @Test
    public void aPromotionWithPhotosIsPublishedFromTheListAndSharedOnce() throws Exception {
        Screens.image("fish.jpg", 16, 12, Color.RED);
        Screens.image("crab.png", 16, 12, Color.BLUE);
        Activity list = openList(Screens.logIn(phone, PWD));
        Screens.click(list, "发布促销信息");
        Intent request = Screens.started();
        Activity publish = Screens.open(request);
        // Two photos are picked, but the next assertions expect one `UploadImg` request carrying
        // both.
        pick(publish, "fish.jpg", "crab.png");
        Screens.type(publish, R.id.public_cx_edittext, "海鲜两件套");
        Screens.click(publish, "发布");
        Screens.waitUntil("the publish screen to close", publish::isFinishing);

        assertEquals(1, Screens.sentSince(mark, "/Regist/UploadImg").size());
        Store.Promotion saved = backend.shopOf(phone).promotions.get(0);
        assertEquals("海鲜两件套", saved.description);
        // `imgs` holds the uploaded file keys joined by commas, one key per picked photo, and each
        // key must exist in the store's files.
        String[] keys = saved.imgs.split(",");
        assertEquals(2, keys.length);
        for (String key : keys) {
            assertTrue(key, backend.store().files.containsKey(key));
        }
        Screens.back(list, request, publish);
        assertEquals(" 发布成功", Screens.toast());
        Screens.share("QQ");
        assertEquals("QQ 分享成功啦", Screens.toast());
        // Waits for the first count, then lets 500 ms more pass, so that a second share report
        // would have time to arrive before the counts are checked.
        Screens.waitUntil("the share counted", () -> saved.forwardcount > 0);
        Screens.passTime(500);
        assertEquals(1, Screens.sentSince(mark, "/Share/ShareSuceess").size());
        assertEquals(1, saved.forwardcount);
    }

    @Test
    public void aPromotionIsPublishedThroughThePreviewWithAndWithoutPhotos() throws Exception {
        Screens.image("tea.jpg", 16, 12, Color.GREEN);
        Activity main = Screens.logIn(phone, PWD);
        Intent[] request = new Intent[1];
        Activity publish = openPublish(main, request);
        Screens.type(publish, R.id.public_cx_edittext, "买一送一");
        pick(publish, "tea.jpg");
        Screens.click(publish, "预览");
        Activity preview = Screens.open(Screens.started());
        // 返回修改 only finishes the preview; `close` then runs the rest of its lifecycle before the
        // next preview is opened.
        Screens.click(preview, "返回修改");
        assertTrue(preview.isFinishing());
        close(preview);

        Screens.click(publish, "预览");
        Intent previewRequest = Screens.started();
        preview = Screens.open(previewRequest);
        assertTrue(Screens.texts(preview).contains("买一送一"));
        RecyclerView images = preview.findViewById(R.id.public_previewcx_recycler_view);
        assertEquals(1, images.getAdapter().getItemCount());
        Screens.click(preview, "发布");
        Screens.waitUntil("the preview to close", preview::isFinishing);
        Store.Promotion saved = backend.shopOf(phone).promotions.get(0);
        assertEquals("买一送一", saved.description);
        // With a single photo `imgs` has no comma, so the whole value is one file key.
        assertTrue(backend.store().files.containsKey(saved.imgs));
        // Publishing from the preview returns a result to the publish screen, which finishes
        // itself; that screen's result then reaches the main screen as in a direct publish.
        Screens.back(publish, previewRequest, preview);
        assertTrue(publish.isFinishing());
        Screens.back(main, request[0], publish);
        assertEquals(" 发布成功", Screens.toast());
        assertEquals(saved.id, shadowOf(publish).getResultIntent().getIntExtra("resultCcx", 0));

        // A second round on the same main screen, text only this time. `request` is overwritten,
        // so the later `back` would target this new request.
        publish = openPublish(main, request);
        Screens.type(publish, R.id.public_cx_edittext, "只有文字");
        Screens.click(publish, "预览");
        preview = Screens.open(Screens.started());
        // Without photos the preview's image list has no items.
        assertEquals(0, ((RecyclerView) preview.findViewById(R.id.public_previewcx_recycler_view)).getAdapter().getItemCount());
        Screens.click(preview, "发布");
        Screens.waitUntil("the preview to close", preview::isFinishing);
        assertEquals(List.of("只有文字", ""), List.of(backend.shopOf(phone).promotions.get(1).description,
                backend.shopOf(phone).promotions.get(1).imgs));
        // Still one upload for the whole test, because the text-only promotion adds none to the
        // upload from the first round.
        assertEquals(1, Screens.sentSince(mark, "/Regist/UploadImg").size());
    }

    @Test
    public void promotionsAreListedPageByPageAndOneOpensItsDetail() {
        // Only the first promotion gets two images, which lets the list row show "2张" and the
        // detail show two images.
        String a = backend.putImage("a.jpg", new byte[]{1}), b = backend.putImage("b.jpg", new byte[]{2});
        Store.Promotion first = backend.seedPromotion(phone, "第1条", a + "," + b);
        for (int i = 2; i <= 11; i++) {
            backend.seedPromotion(phone, "第" + i + "条", "");
        }
        Activity list = openList(Screens.logIn(phone, PWD));
        // The newest promotion, 第11条, appears on the first page, so the oldest one, 第1条, only
        // arrives with the second page.
        Screens.waitUntil("the first page", () -> Screens.texts(list).contains("第11条"));
        // `tv_sum` shows the total of 11 while the adapter holds only the first 10 rows.
        assertEquals("11", ((TextView) list.findViewById(R.id.tv_sum)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.rc_campaign);
        assertEquals(10, rows.getAdapter().getItemCount());
        loadMore(rows, 11);
        // The second `GetPromotions` request is the one made by scrolling, and it asks for page 2.
        assertEquals("2", Screens.sentSince(mark, "/Promotion/GetPromotions").get(1).params().get("pageIndex"));
        assertTrue(Screens.texts(list).containsAll(List.of("第1条", "2张", "促销店长")));

        Screens.row(list, "第1条", R.id.ll_order_manager).performClick();
        Activity detail = Screens.next();
        assertTrue(detail instanceof CampaignManagementDetailsActivity);
        Screens.waitUntil("the detail", () -> Screens.texts(detail).contains("操作人:促销店长"));
        assertTrue(Screens.texts(detail).contains("第1条"));
        RecyclerView images = detail.findViewById(R.id.rc_campaing_imgs);
        assertEquals(2, images.getAdapter().getItemCount());
        // The detail is fetched by the promotion's id, not by its text.
        assertEquals("" + first.id, Screens.sentSince(mark, "/Promotion/GetPromotionDetail").get(0).params().get("id"));
    }

    @Test
    public void theDetailShowsDecodedCommentsTakesAReplyAndIsShared() {
        Store.Promotion p = backend.seedPromotion(phone, "新鲜水果", "");
        Store.Customer fan = backend.seedCustomer(phone, "爱吃水果的人", "13800000001", 2);
        // The comment contains &, % and +, and it must be shown exactly as it was stored.
        backend.seedComment(p.id, fan.id, "好吃 & 便宜 100%+");
        Activity detail = openDetail(Screens.logIn(phone, PWD), "新鲜水果");
        Screens.waitUntil("the comment", () -> Screens.texts(detail).contains("好吃 & 便宜 100%+"));
        assertTrue(Screens.texts(detail).contains("爱吃水果的人"));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_comment)).getText().toString());

        Dialog dialog = reply(detail, "爱吃水果的人");
        assertEquals("回复爱吃水果的人", input(dialog).getHint().toString());
        input(dialog).setText("欢迎再来 50%");
        // The count for 欢迎再来 50% is 4 characters, plus one space, plus 3 for "50%", which gives
        // "8".
        assertEquals("8", count(dialog));
        click(dialog, "发送");
        assertFalse(dialog.isShowing());
        Screens.waitUntil("the reply shown", () -> Screens.texts(detail).contains("欢迎再来 50%"));
        // The reply line shows the customer's name masked, keeping only its first and last
        // characters.
        assertTrue(Screens.texts(detail).contains("促销店长 回复 爱****人"));
        Map<String, String> sent = Screens.sentSince(mark, "/Promotion/SaveComment").get(0).params();
        assertEquals(List.of("" + p.id, "" + p.comments.get(0).id, "欢迎再来 50%"),
                List.of(sent.get("promotionId"), sent.get("commentId"), sent.get("content")));
        // The comment count goes from 1 to 2 once the reply is saved.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_comment)).getText().toString());

        Screens.click(detail, "转发");
        Screens.share("微信");
        assertEquals("WEIXIN分享成功了", Screens.toast());
        // `tv_forward` already reads 1 right after the share toast; the backend's `forwardcount`
        // is waited for separately on the next line.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_forward)).getText().toString());
        Screens.waitUntil("the share counted", () -> p.forwardcount == 1);
        assertEquals("2", Screens.sentSince(mark, "/Share/GetShareInfo").get(0).params().get("infoType"));
    }

    @Test
    public void commentsLoadTenAtATimeAndPagingStartsAgainAfterAReply() {
        Store.Promotion p = backend.seedPromotion(phone, "评论很多", "");
        Store.Customer fan = backend.seedCustomer(phone, "老顾客", "13800000002", 1);
        for (int i = 1; i <= 12; i++) {
            backend.seedComment(p.id, fan.id, "评论" + i);
        }
        Activity detail = openDetail(Screens.logIn(phone, PWD), "评论很多");
        Screens.waitUntil("the first page", () -> Screens.texts(detail).contains("评论12"));
        RecyclerView rows = detail.findViewById(R.id.rc_campaign);
        // The adapter holds one row besides the comments, so the first page of 10 comments gives
        // 11 items.
        assertEquals(1 + 10, rows.getAdapter().getItemCount());
        loadMore(rows, 1 + 12);
        assertEquals("2", Screens.sentSince(mark, "/Promotion/GetComments").get(1).params().get("pageIndex"));

        // Scrolls back to the first comment row, so that 评论12, the newest comment, is on screen
        // when the reply dialog is opened from it.
        rows.scrollToPosition(1);
        Screens.passTime(100);
        Dialog dialog = reply(detail, "评论12");
        input(dialog).setText("谢谢");
        click(dialog, "发送");
        Screens.waitUntil("the reload", () -> Screens.texts(detail).contains("谢谢"));
        // After a reply the list reloads from page 1, so it holds 1 + 10 rows again. There are now
        // 13 comments, so the next page brings it to 1 + 13.
        assertEquals(1 + 10, rows.getAdapter().getItemCount());
        loadMore(rows, 1 + 13);
        List<String> pages = Screens.sentSince(mark, "/Promotion/GetComments").stream().map(r -> r.params().get("pageIndex")).collect(Collectors.toList());
        // The request that follows the last page-1 request must ask for page 2, which shows that
        // paging started again after the reload.
        assertEquals("2", pages.get(pages.lastIndexOf("1") + 1));
    }

    @Test
    public void theReplyDialogRefusesAnEmptyReplyAndOneOver140Characters() {
        Store.Promotion p = backend.seedPromotion(phone, "限字数", "");
        backend.seedComment(p.id, backend.seedCustomer(phone, "顾客甲", "13800000003", 1).id, "多少钱");
        Activity detail = openDetail(Screens.logIn(phone, PWD), "限字数");
        Screens.waitUntil("the comment", () -> Screens.texts(detail).contains("多少钱"));
        Dialog dialog = reply(detail, "多少钱");
        // A reply of only spaces counts as empty.
        input(dialog).setText("   ");
        click(dialog, "发送");
        assertEquals("评论内容不能为空", Screens.toast());
        input(dialog).setText("好".repeat(141));
        assertEquals("141", count(dialog));
        click(dialog, "发送");
        assertEquals("评论不能超过140个字", Screens.toast());
        // A reply that is too long keeps the dialog open, and neither rejected reply sends
        // `SaveComment`.
        assertTrue(dialog.isShowing());
        assertTrue(Screens.sentSince(mark, "/Promotion/SaveComment").isEmpty());

        input(dialog).setText("好".repeat(140));
        click(dialog, "发送");
        Screens.waitUntil("the reply saved", () -> p.comments.size() == 2);
        // Exactly 140 characters is accepted and stored in full as the second comment.
        assertEquals(140, p.comments.get(1).content.length());
    }

    @Test
    public void theSentContentTabsOfAManagerListHotPushesAndPromotionsAndOpenTheirDetails() {
        backend.seedHotPush(phone, 0, "热推标题", "热推一条", "");
        for (int i = 1; i <= 11; i++) {
            backend.seedPromotion(phone, "活动" + i, "");
        }
        Activity sent = openSent(Screens.logIn(phone, PWD));
        ViewPager pager = sent.findViewById(R.id.vPager);
        // This manager's shop gets two tabs, hot pushes first and then promotions.
        assertEquals(2, pager.getAdapter().getCount());
        Screens.waitUntil("the hot-push tab", () -> Screens.texts(sent).contains("热推一条"));
        Screens.row(sent, "热推一条", R.id.ll_order_manager).performClick();
        assertTrue(Screens.next() instanceof HotPushDetailsActivity);

        Screens.click(sent, "活动");
        Screens.passTime(500);
        assertEquals(1, pager.getCurrentItem());
        Screens.waitUntil("the promotion tab", () -> Screens.texts(sent).contains("活动11"));
        // The promotion list is searched for inside the pager's second page, because the hot-push
        // page may also contain a view with this id.
        RecyclerView rows = (RecyclerView) Screens.find(pager.getChildAt(1), v -> v.getId() == R.id.rc_campaign);
        // 活动1 is the oldest of 11, so it only appears after the second page has loaded.
        loadMore(rows, 11);
        Screens.row(sent, "活动1", R.id.ll_order_manager).performClick();
        Activity detail = Screens.next();
        Screens.waitUntil("the detail", () -> Screens.texts(detail).contains("操作人:促销店长"));
        assertTrue(Screens.texts(detail).contains("活动1"));
    }

    @Test
    public void anAssistantSeesOnlyThePromotionTab() {
        String assistant = backend.freshPhone();
        Store.Account a = backend.seedAccount(assistant, PWD, "店员小王");
        backend.seedPromotion(phone, "店里的活动", "");
        // The account becomes type 1 and is tied to the manager's shop; both changes are made
        // while holding the backend's lock.
        synchronized (backend) {
            a.type = 1;
            a.shop = backend.shopOf(phone);
        }
        Activity sent = openSent(Screens.logIn(assistant, PWD));
        assertEquals(1, ((ViewPager) sent.findViewById(R.id.vPager)).getAdapter().getCount());
        Screens.waitUntil("the promotion tab", () -> Screens.texts(sent).contains("店里的活动"));
        // With one tab, neither the hot-push page nor its label is shown.
        assertFalse(Screens.texts(sent).contains("热推"));
        Screens.row(sent, "店里的活动", R.id.ll_order_manager).performClick();
        assertTrue(Screens.next() instanceof CampaignManagementDetailsActivity);
    }

    @Test
    public void aShopWithoutHotPushesSeesOnlyThePromotionTab() {
        synchronized (backend) {
            // `showhotpush` set to 1 removes the hot-push tab even though the shop has a hot push.
            backend.shopOf(phone).showhotpush = 1;
        }
        backend.seedPromotion(phone, "店里的活动", "");
        backend.seedHotPush(phone, 0, "不显示", "不显示的热推", "");
        Activity manager = openSent(Screens.logIn(phone, PWD));
        assertEquals(1, ((ViewPager) manager.findViewById(R.id.vPager)).getAdapter().getCount());
        Screens.waitUntil("the promotion tab", () -> Screens.texts(manager).contains("店里的活动"));
        assertFalse(Screens.texts(manager).contains("不显示的热推"));
    }

    // ---- helpers ----

    /** "+" on the main screen, then the promotion row of the popup. */
    private static Activity openPublish(Activity main, Intent[] request) {
        // The "+" button opens a popup window, which is read back from the application's shadow.
        Screens.click(main, R.id.tab_post_icon);
        Screens.answered();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.main_specialpriceroom).performClick();
        // Stores the started intent in the caller's array so the test can later deliver the
        // publish result through `Screens.back`.
        request[0] = Screens.started();
        return Screens.open(request[0]);
    }

    /** The Manager tab, then 活动管理. */
    private static Activity openList(Activity main) {
        Screens.tap(main, "管理");
        // Lets the tab switch happen before 活动管理 is looked for on the screen.
        Screens.passTime(100);
        Screens.click(main, "活动管理");
        return Screens.next();
    }

    /** The list from the Manager tab, then the row showing this text. */
    private static Activity openDetail(Activity main, String description) {
        Activity list = openList(main);
        Screens.waitUntil("the list", () -> Screens.texts(list).contains(description));
        Screens.row(list, description, R.id.ll_order_manager).performClick();
        return Screens.next();
    }

    /** 已发内容 on Home's grid. */
    private static Activity openSent(Activity main) {
        Screens.click(main, "已发内容");
        return Screens.next();
    }

    /** Scrolls to the list's end until it holds count rows (the next page appended). */
    private static void loadMore(RecyclerView rows, int count) {
        // Scrolling to the last row triggers the next page. For example, with 10 rows and `count`
        // 11 it scrolls to row 9 and waits for row 10 to appear.
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        Screens.waitUntil("the next page", () -> {
            // Each check advances the clock by 100 ms so that the request and the adapter update
            // can run.
            Screens.passTime(100);
            return rows.getAdapter().getItemCount() == count;
        });
        // Brings the newly appended rows into view and lets them lay out, so later row lookups can
        // find their text.
        rows.smoothScrollToPosition(count - 1);
        Screens.passTime(1000);
    }

    /** Taps the comment showing this text; returns the reply dialog it opens. */
    private static Dialog reply(Activity detail, String text) {
        Screens.row(detail, text, R.id.rl_guide_details).performClick();
        // The dialog must already be showing when it is returned, so a click that opens nothing
        // fails here rather than later.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static EditText input(Dialog dialog) {
        return Screens.find(dialog.getWindow().getDecorView(), EditText.class);
    }

    /** The character count the dialog shows beside its input. */
    private static String count(Dialog dialog) {
        // The counter is the only non-editable text view in the dialog whose text is made up
        // entirely of digits.
        return ((TextView) Screens.find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && !(v instanceof EditText)
                && ((TextView) v).getText().toString().matches("\\d+"))).getText().toString();
    }

    private static void click(Dialog dialog, String text) {
        // Matches by visible text and skips the input itself, so typing a word such as 发送 cannot
        // be mistaken for the button.
        Screens.find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && !(v instanceof EditText)
                && text.contentEquals(((TextView) v).getText())).performClick();
        // Gives the click's effects 100 ms to run before the caller checks the results.
        Screens.passTime(100);
    }

    /** Picks the named files through the grid's add button (the picker offers nine). */
    private static void pick(Activity publish, String... names) {
        Screens.passTime(100);
        RecyclerView grid = publish.findViewById(R.id.recycler_view);
        // The grid's last child is the add button; 9 is passed as the picker's limit and `names`
        // as the files chosen.
        Screens.pickPhotos(publish, grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_photo), 9, names);
    }

    /** Ends a finished screen as the system would. */
    private static void close(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Runs pause, stop and destroy in that order, the same sequence the system uses when it
        // ends an activity.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
    }
}
