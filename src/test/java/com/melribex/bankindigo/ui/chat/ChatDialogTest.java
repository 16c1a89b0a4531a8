/*
 * Exercises DialogUserActivity from Anna's side while a ChatPeer acting for Boris, or Vera,
 * creates chats, sends messages, awaits events and marks reads. Each test opens the activity
 * through open, which signs Anna in first. The test then waits on the looper until rows, list
 * contents or statuses match. The static helpers read state back: texts from the activity's
 * message list, row and shape from the views on screen, status through reflection, and find from
 * any view tree.
 */
package com.melribex.bankindigo.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;
import com.melribex.bankindigo.adapters.objectChat;
import com.vanniktech.emoji.EmojiImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A chat's history, live text with read marks, the emoji popup, a group's details. */
@RunWith(RobolectricTestRunner.class)
public class ChatDialogTest {
    StubServer.User anna, boris;
    ChatPeer borisPhone;

    @Before
    public void setUp() {
        TestUtil.server();
        anna = TestUtil.newUser("Анна");
        boris = TestUtil.newUser("Борис");
        borisPhone = new ChatPeer(boris);
    }

    @Test
    public void historyShowsTheNewest20OldestOnTopThenTheOlderPageAtTheTopAndFollowsLiveMessages() {
        // Type 0 with no title here; the group test passes type 1 and a title.
        String chat = borisPhone.createChat(0, "", anna);
        for (int i = 1; i <= 25; i++) borisPhone.say(chat, "m" + i);
        DialogUserActivity a = open(chat, "Борис", "0");
        // The first page holds the newest 20 of the 25, m6 to m25, oldest at the top.
        TestUtil.waitFor(() -> texts(a).size() == 20);
        assertEquals(numbered(6, 25), texts(a));
        // The m25 row being found shows the newest message is on screen, not just in the list.
        TestUtil.waitFor(() -> row(a, "m25") != null);

        // Reaching the top loads the older page, m1 to m5, above the rows already there.
        a.recycleView.scrollToPosition(0);
        TestUtil.waitFor(() -> texts(a).size() == 25);
        assertEquals(numbered(1, 25), texts(a));
        // A live message lands at the bottom, and the list follows it there.
        borisPhone.say(chat, "m26");
        TestUtil.waitFor(() -> row(a, "m26") != null);
    }

    @Test
    public void sentTextShowsOnBothSidesAndOnlyTheOtherMembersMessagesGetReadMarks() {
        String chat = borisPhone.createChat(0, "", anna);
        DialogUserActivity a = open(chat, "Борис", "0");
        a.editMsg.setText("Привет, Борис");
        a.btnSend.performClick();
        // Boris's side sees the create event for Anna's text; its message_id is what read marks
        // refer to later.
        String mine = borisPhone.await("message:create", d -> "Привет, Борис".equals(d.optString("text"))).optString("message_id");
        TestUtil.waitFor(() -> row(a, "Привет, Борис") != null);
        // The input is cleared after sending.
        assertEquals("", a.editMsg.getText().toString());
        // Row shapes are compared with freshly inflated layouts, so her own message must use the
        // outgoing layout.
        assertEquals(shape(a, R.layout.msg_item_out), shape(row(a, "Привет, Борис")));

        borisPhone.say(chat, "Как дела?");
        TestUtil.waitFor(() -> row(a, "Как дела?") != null);
        assertEquals(shape(a, R.layout.msg_item_in), shape(row(a, "Как дела?")));
        assertNotEquals(shape(a, R.layout.msg_item_out), shape(row(a, "Как дела?")));
        String his = borisPhone.await("message:create", d -> "Как дела?".equals(d.optString("text"))).optString("message_id");
        // Anna's phone reports Boris's message as read through a message:write event carrying that
        // message_id.
        borisPhone.await("message:write", d -> his.equals(d.optString("message_id")));

        // Whatever Anna's phone sent about her own message came back before this later one.
        borisPhone.say(chat, "Жду ответа");
        TestUtil.waitFor(() -> row(a, "Жду ответа") != null);
        // Her own message keeps status 0 until Boris marks it.
        assertEquals("0", status(a, mine));
        borisPhone.markRead(chat, mine);
        // Boris's read mark reaches Anna's screen and turns the status to 1.
        TestUtil.waitFor(() -> "1".equals(status(a, mine)));
    }

    @Test
    public void smileButtonOpensTheEmojiPopupAndAPickedEmojiGoesIntoTheMessage() {
        DialogUserActivity a = open(borisPhone.createChat(0, "", anna), "Борис", "0");
        a.findViewById(R.id.btnSmile).performClick();
        // The popup asks for the keyboard and waits for it; here the input method answers that its keyboard is up.
        assertTrue(shadowOf(a.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        a.emojiPopup.onReceiveResult(InputMethodManager.RESULT_UNCHANGED_SHOWN, null);
        TestUtil.waitFor(() -> a.emojiPopup.isShowing());
        // The emoji grid sits in a PopupWindow outside the activity's views, so it is found
        // through the application's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestUtil.waitFor(() -> find(popup, EmojiImageView.class) != null);
        // Clicking the first EmojiImageView in the grid puts that emoji into editMsg.
        find(popup, EmojiImageView.class).performClick();
        assertTrue(a.editMsg.getText().length() > 0);
        assertEquals(View.VISIBLE, a.btnSend.getVisibility());
    }

    @Test
    public void groupChatCountsMembersNamesSendersAndItsDetailsListMembersWithRoles() {
        StubServer.User vera = TestUtil.newUser("Вера");
        ChatPeer veraPhone = new ChatPeer(vera);
        // Vera creates the group with Anna and Boris, so the creator plus two members make three.
        String group = veraPhone.createChat(1, "Проект", anna, boris);
        veraPhone.say(group, "Всем привет");
        DialogUserActivity a = open(group, "Проект", "1");
        // Both the member count and the message are waited for together, since they arrive
        // separately.
        TestUtil.waitFor(() -> "Участников: 3".equals(a.tvStatus.getText().toString()) && row(a, "Всем привет") != null);
        TextView sender = row(a, "Всем привет").findViewById(R.id.tvName);
        // In a group each incoming row shows the sender's name.
        assertEquals(View.VISIBLE, sender.getVisibility());
        assertEquals("Вера", sender.getText().toString());

        a.findViewById(R.id.llUserGroup).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        // The started intent is fed to a new DetailsActiivity, as the real launch would do.
        DetailsActiivity d = Robolectric.buildActivity(DetailsActiivity.class, details).setup().get();
        assertEquals("Проект", d.tvName.getText().toString());
        ListView members = d.list;
        // All three members are laid out at once, so getChildAt reaches each of them.
        TestUtil.waitFor(() -> members.getChildCount() == 3);
        Map<String, String> roles = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            View m = members.getChildAt(i);
            roles.put(((TextView) m.findViewById(R.id.tvName)).getText().toString(), ((TextView) m.findViewById(R.id.tvRole)).getText().toString());
        }
        Map<String, String> expected = new HashMap<>();
        // The creator is the owner; the added members are plain participants.
        expected.put("Вера", "Владелец");
        expected.put("Анна", "Участник");
        expected.put("Борис", "Участник");
        assertEquals(expected, roles);
        assertEquals("Участников: 3", d.tvStatus.getText().toString());
    }

    /** Anna opens the chat the way a row of her chat list does. */
    DialogUserActivity open(String chatId, String name, String type) {
        // signIn sets MyApp's session to Anna's before the activity reads it.
        TestUtil.signIn(anna);
        return Robolectric.buildActivity(DialogUserActivity.class, ChatPeer.openChat(chatId, name, type)).setup().get();
    }

    /** The texts of the text messages the chat holds, top to bottom. */
    static List<String> texts(DialogUserActivity a) {
        List<String> texts = new ArrayList<>();
        // Type "0" marks a text message, and other types are skipped, so the list compares one to
        // one with numbered.
        for (objectChat m : a.arrListChatDialogs) if (m.getTypeMessage().equals("0")) texts.add(m.getMessage());
        return texts;
    }

    static List<String> numbered(int from, int to) {
        List<String> texts = new ArrayList<>();
        // numbered(6, 25) gives m6 to m25, twenty entries.
        for (int i = from; i <= to; i++) texts.add("m" + i);
        return texts;
    }

    /** The row on screen whose tvMsg shows this text. */
    static View row(DialogUserActivity a, String text) {
        // Only attached children are searched, so null means the row is not on screen even if the
        // list holds the message.
        for (int i = 0; i < a.recycleView.getChildCount(); i++) {
            TextView msg = a.recycleView.getChildAt(i).findViewById(R.id.tvMsg);
            if (msg != null && msg.getText().toString().equals(text)) return a.recycleView.getChildAt(i);
        }
        return null;
    }

    /** The read mark the chat keeps for a message (it has no view). */
    static String status(DialogUserActivity a, String messageId) {
        try {
            // status has no getter, so the field is read by reflection; an unknown id gives null.
            Field status = objectChat.class.getDeclaredField("status");
            status.setAccessible(true);
            for (objectChat m : a.arrListChatDialogs) if (m.getIdMessage().equals(messageId)) return (String) status.get(m);
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Which row layout a view was inflated from: classes, ids and gravities of the tree. */
    static String shape(View v) {
        // Each node adds its class name and id, LinearLayouts add their gravity, and children
        // follow in parentheses. Two rows therefore match only when their whole trees agree; texts
        // are left out.
        StringBuilder s = new StringBuilder(v.getClass().getName()).append(v.getId());
        if (v instanceof LinearLayout) s.append('/').append(((LinearLayout) v).getGravity());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append('(').append(shape(((ViewGroup) v).getChildAt(i))).append(')');
        return s.toString();
    }

    static String shape(Activity a, int layout) {
        // Inflating against recycleListChat without attaching gives the layout the same parent a
        // real row has.
        return shape(LayoutInflater.from(a).inflate(layout, a.findViewById(R.id.recycleListChat), false));
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first in pre-order: the first match in the tree, or null if there is none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
