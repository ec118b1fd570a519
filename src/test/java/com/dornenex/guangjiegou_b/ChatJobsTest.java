package com.dornenex.guangjiegou_b;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.store.database.dao.MessageHxDao;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.activity.ChatActivity;
import com.dornenex.guangjiegou_b.ui.activity.SessionsView;
import com.dornenex.guangjiegou_b.vo.entity.MessageHxEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: conversations (SessionsView), ChatActivity, messages arriving elsewhere in the app. */
@RunWith(AppTestRunner.class)
public class ChatJobsTest {
    private static final String PWD = "pw123456";
    /**
     * The head value is only compared as a string, and the same text is later stored in the
     * contact record. The test never loads it.
     */
    private static final String HEAD = "http://127.0.0.1:9/img/li.png";
    private final Backend backend = Backend.shared();

    private Activity logIn() {
        String phone = backend.freshPhone();
        backend.seedAccount(phone, PWD, "Ada");
        backend.seedShop(phone, "Ada's");
        return Screens.logIn(phone, PWD);
    }

    private static void deliver(String from, String text, String head, String name) {
        EMClient.getInstance().deliverIncoming(from, text, head, name);
    }

    /**
     * A hidden view counts as empty, so an unread badge that is hidden after mark-read reads as ""
     * in the joined row.
     */
    private static String text(View row, int id) {
        View view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    /** Conversation rows as "name|last message|unread badge". */
    private static List<String> sessions(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View row : Screens.rows(activity.findViewById(R.id.rc_hot_push))) {
            out.add(text(row, R.id.tv_title) + "|" + text(row, R.id.tv_content) + "|" + text(row, R.id.unlook));
        }
        return out;
    }

    /** Chat rows as "peer: text" (head on the left) or "me: text" (head on the right). */
    private static List<String> chat(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View row : Screens.rows(activity.findViewById(R.id.chat_recycler_view))) {
            View head = row.findViewById(R.id.user_img);
            // The row layout puts the head first for peer messages and after the content for own
            // messages. The child index of the head view therefore tells the two apart.
            String who = ((ViewGroup) head.getParent()).indexOfChild(head) == 0 ? "peer" : "me";
            boolean image = row.findViewById(R.id.iv_content).getVisibility() == View.VISIBLE;
            out.add(who + ": " + (image ? "[image]" : text(row, R.id.content)));
        }
        return out;
    }

    private static Activity openSessions(Activity main) {
        Screens.click(main, "私聊信息");
        // Clicking "私聊信息" must start SessionsView. Any other screen fails the test here.
        Activity sessions = Screens.next();
        assertEquals(SessionsView.class, sessions.getClass());
        return sessions;
    }

    /** Clicks the conversation row with this name and opens the chat it starts. */
    private static Activity openChat(Activity sessions, String name) {
        for (View row : Screens.rows(sessions.findViewById(R.id.rc_hot_push))) {
            if (text(row, R.id.tv_title).equals(name)) {
                row.findViewById(R.id.ll_order_manager).performClick();
                Activity chat = Screens.next();
                assertEquals(ChatActivity.class, chat.getClass());
                return chat;
            }
        }
        // The message lists the rows that were present, which helps when a name did not arrive.
        throw new AssertionError("no conversation " + name + ": " + sessions(sessions));
    }

    @Test
    public void aMessageArrivingElsewhereIsNotifiedAndStored() {
        Activity main = logIn();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // An array holds the counter so the anonymous observer can increment it even though the
        // local is captured as effectively final.
        int[] redraws = {0};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        deliver("kehu1", "在吗", HEAD, "小李");
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        // Handling of the incoming message is asynchronous, so the test waits until a notification
        // has been posted.
        Screens.waitUntil("the notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("你有一条新消息！", shadowOf(notification).getContentTitle());
        // Exactly one grid redraw is expected for the single message. A second
        // notifyDataSetChanged would make the count 2.
        assertEquals(1, redraws[0]);
        MessageHxEntity contact = MessageHxDao.getInstance(main).getMessage("kehu1");
        assertEquals("小李", contact.getName());
        assertEquals(HEAD, contact.getHead());
        // AppShare keeps the contact under the sender id as head and name joined by a comma.
        assertEquals(HEAD + ",小李", AppShare.getInstance(main).getString("kehu1", ""));

        // The notification's saved content intent must open SessionsView, and that list must show
        // the sender's conversation with one unread message.
        Activity sessions = Screens.open(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(SessionsView.class, sessions.getClass());
        Screens.waitUntil("the conversation", () -> sessions(sessions).equals(List.of("小李|在吗|1")));
    }

    /**
     * The contact record is written when the app handles a message, so waiting for the name means
     * that message was processed before the test goes on.
     */
    private static void arrived(String from, String name) {
        Screens.waitUntil("the contact " + name, () -> name.equals(MessageHxDao.getInstance(
                RuntimeEnvironment.getApplication()).getMessage(from).getName()));
    }

    /** Ticks the checkbox of the conversation row with this name (edit mode). */
    private static void tick(Activity sessions, String name) {
        for (View row : Screens.rows(sessions.findViewById(R.id.rc_hot_push))) {
            if (text(row, R.id.tv_title).equals(name)) {
                row.findViewById(R.id.cb_choose).performClick();
                return;
            }
        }
        throw new AssertionError("no conversation " + name);
    }

    @Test
    public void conversationsListMarkReadDeleteAndOpen() {
        Activity main = logIn();
        deliver("kehu2", "第一句", HEAD, "小王");
        deliver("kehu2", "第二句", HEAD, "小王");
        deliver("kehu3", "你好", HEAD, "小赵");
        // Only the last sender is awaited before the list is opened. The conversation check below
        // then waits for both rows.
        arrived("kehu3", "小赵");

        Activity sessions = openSessions(main);
        // kehu2 sent two messages, so its row shows the later text and an unread count of 2. kehu3
        // sent one, so its count is 1.
        Screens.waitUntil("the conversations", () -> sessions(sessions).equals(List.of("小王|第二句|2", "小赵|你好|1")));
        Screens.tap(sessions, "编辑");
        tick(sessions, "小王");
        assertEquals("已选择：1条", ((TextView) sessions.findViewById(R.id.tv_checked)).getText().toString());
        Screens.click(sessions, "标为已读");
        // Mark-read hides the badge of the ticked row only, and the EMClient conversation's unread
        // count drops to 0 to match.
        assertEquals(List.of("小王|第二句|", "小赵|你好|1"), sessions(sessions));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("kehu2").getUnreadMsgCount());

        Screens.tap(sessions, "编辑");
        // Edit mode has to be entered again, which suggests that the earlier action left it.
        tick(sessions, "小赵");
        Screens.click(sessions, "删除");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定将已选的1个消息删除吗", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil("the dialog to close", () -> !dialog.isShowing());
        assertEquals("成功删除1条数据", Screens.toast());
        assertEquals(List.of("小王|第二句|"), sessions(sessions));
        assertEquals(null, EMClient.getInstance().chatManager().getConversation("kehu3"));

        Activity chat = openChat(sessions, "小王");
        assertEquals("kehu2", chat.getIntent().getStringExtra("username"));
        assertTrue(Screens.texts(chat).contains("小王"));
    }

    @Test
    public void chatWithACustomer() throws Exception {
        Activity main = logIn();
        deliver("kehu4", "想订位", HEAD, "小陈");
        arrived("kehu4", "小陈");
        Activity chat = openChat(openSessions(main), "小陈");
        Screens.waitUntil("the history", () -> chat(chat).equals(List.of("peer: 想订位")));

        Screens.type(chat, R.id.chat_content, "好的");
        Screens.click(chat, "发送");
        assertEquals(List.of("peer: 想订位", "me: 好的"), chat(chat));
        EMConversation talk = EMClient.getInstance().chatManager().getConversation("kehu4");
        // The body's string form is "txt:" followed by the quoted text. The image check below
        // relies on the same form with an "image:" prefix.
        assertEquals("txt:\"好的\"", talk.getLastMessage().getBody().toString());

        // A four-byte file is written to the public Pictures directory and read permission is
        // granted, so the picker has one image to list.
        File photo = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "table.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.click(chat, "图片");
        // The intent from the "图片" click is kept, so the picker's result can be delivered back to
        // the chat as the answer to that request.
        Intent pick = Screens.started();
        Activity picker = Screens.open(pick);
        // The picker's first content child is a layout whose first child is the image grid, and
        // item 0 is the only file.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Screens.click(picker, "完成(1/1)");
        // Robolectric does not pass results between screens by itself, so the picker's result code
        // and intent are handed to the chat by hand.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("me: [image]", chat(chat).get(2));
        assertTrue(talk.getLastMessage().getBody().toString().startsWith("image:table.jpg,localurl:" + photo.getPath()));

        // A reply with a new head and name must update both the open chat and the stored contact.
        deliver("kehu4", "几点到？", HEAD + "?v2", "陈先生");
        Screens.waitUntil("the reply", () -> chat(chat).size() == 4);
        assertEquals("peer: 几点到？", chat(chat).get(3));
        assertTrue(Screens.texts(chat).contains("陈先生"));
        MessageHxEntity contact = MessageHxDao.getInstance(chat).getMessage("kehu4");
        assertEquals("陈先生", contact.getName());
        assertEquals(HEAD + "?v2", contact.getHead());
    }

    @Test
    public void theChatSplitsPeerAndOwnMessages() {
        Activity main = logIn();
        deliver("kehu5", "A1", HEAD, "小周");
        deliver("kehu6", "B1", HEAD, "小吴");
        arrived("kehu6", "小吴");
        Activity sessions = openSessions(main);
        Screens.waitUntil("the conversations", () -> sessions(sessions).size() == 2);
        Activity chat = openChat(sessions, "小周");
        Screens.type(chat, R.id.chat_content, "R1");
        Screens.click(chat, "发送");
        // Messages from kehu6 arrive while the kehu5 chat is open and must not appear in it. The
        // chat grows from 2 to 4 rows, not to 5.
        deliver("kehu6", "B2", HEAD, "小吴");
        deliver("kehu5", "A2", HEAD, "小周");
        deliver("kehu5", ":)", HEAD, "小周");
        Screens.waitUntil("A2", () -> chat(chat).size() == 4);
        assertEquals(List.of("peer: A1", "me: R1", "peer: A2", "peer: :)"), chat(chat));
        // Reopening from the same list after finish shows that the history is rebuilt from stored
        // conversations, not from the screen that was closed.
        chat.finish();

        Activity again = openChat(sessions, "小周");
        assertEquals(List.of("peer: A1", "me: R1", "peer: A2", "peer: :)"), chat(again));
        Activity other = openChat(sessions, "小吴");
        assertEquals(List.of("peer: B1", "peer: B2"), chat(other));
    }
}
