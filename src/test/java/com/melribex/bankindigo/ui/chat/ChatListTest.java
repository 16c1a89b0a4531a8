/*
 * Checks the chats tab of the main screen against the stub server. Three peers first set up a
 * direct chat and a named group over their own sockets, and only then does the user sign in. The
 * list is checked for row order, unread counts, the time shape and the last messages. The test
 * then stops and restarts the activity so that messages sent while it is stopped must appear on
 * resume, and follows a row's click into the chat screen built from the intent it starts. Every
 * check that depends on a server reply waits with TestUtil.waitFor first.
 */
package com.melribex.bankindigo.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melribex.bankindigo.Main2Activity;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The chats tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    @Before
    public void setUp() {
        // Runs before each test, so the stub server is there before any user is created.
        TestUtil.server();
    }

    @Test
    public void chatsTabListsChatsLatestFirstReloadsOnResumeAndARowOpensItsChat() {
        StubServer.User anna = TestUtil.newUser("Анна"), boris = TestUtil.newUser("Борис"), vera = TestUtil.newUser("Вера");
        ChatPeer annaPhone = new ChatPeer(anna), borisPhone = new ChatPeer(boris), veraPhone = new ChatPeer(vera);
        // The direct chat is created with type 0 and an empty name; the group uses type 1 and a
        // name, which the asserted chat_type "1" matches later.
        String withBoris = annaPhone.createChat(0, "", boris);
        String group = veraPhone.createChat(1, "Проект", anna, boris);
        veraPhone.say(group, "Всем привет");
        // These are sent after the group's message, so the direct chat holds the newest message
        // and must sort first; two messages from boris give it a count of 2.
        borisPhone.say(withBoris, "Привет");
        borisPhone.say(withBoris, "Ты тут?");
        // Signing in after all messages exist means the first load of the list already sees all
        // three.
        TestUtil.signIn(anna);

        ActivityController<Main2Activity> main = Robolectric.buildActivity(Main2Activity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_chats);
        // Idling the main looper runs the work posted by the tab switch, so rvChats exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.get().findViewById(R.id.rvChats);
        // Waiting for the newest text in the first row also waits for the list to be loaded and
        // bound.
        TestUtil.waitFor(() -> "Ты тут?".equals(text(list, 0, R.id.tvLastMsg)));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Борис", text(list, 0, R.id.tvName));
        assertEquals("2", text(list, 0, R.id.tvCount));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCount).getVisibility());
        // Only the HH:mm shape is checked, because the exact time depends on the clock when the
        // message was sent.
        assertTrue(text(list, 0, R.id.tvDate).matches("\\d\\d:\\d\\d"));
        assertEquals("Проект", text(list, 1, R.id.tvName));
        assertEquals("Всем привет", text(list, 1, R.id.tvLastMsg));

        // The message is sent while the screen is stopped, so the list can show it only if restart
        // and resume reload it.
        main.pause().stop();
        veraPhone.say(group, "Созвон в пять");
        main.restart().resume();
        TestUtil.waitFor(() -> "Созвон в пять".equals(text(list, 0, R.id.tvLastMsg)));
        assertEquals("Проект", text(list, 0, R.id.tvName));

        // The click only records the started intent, so it is read from the shadow and the chat
        // screen is then built from it by hand.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llClick).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DialogUserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(group, opened.getStringExtra("chat_id"));
        assertEquals("1", opened.getStringExtra("chat_type"));
        ActivityController<DialogUserActivity> chatScreen = Robolectric.buildActivity(DialogUserActivity.class, opened).setup();
        DialogUserActivity chat = chatScreen.get();
        assertEquals("Проект", chat.tvName.getText().toString());
        TestUtil.waitFor(() -> ChatDialogTest.row(chat, "Созвон в пять") != null);

        // The chat screen is destroyed before the next message, so that message arrives unread and
        // the group's counter must show 1 after resume.
        chatScreen.pause().stop().destroy();
        veraPhone.say(group, "Кто придёт?");
        main.pause().stop();
        main.restart().resume();
        TestUtil.waitFor(() -> "Кто придёт?".equals(text(list, 0, R.id.tvLastMsg)));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCount).getVisibility());
        assertEquals("1", text(list, 0, R.id.tvCount));
    }

    /**
     * Returns null while no view holder is laid out at that position, which lets the waitFor
     * lambdas poll before the list has loaded.
     */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
