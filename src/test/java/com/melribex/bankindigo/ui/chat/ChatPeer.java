/*
 * Plays another chat member's phone. Each instance opens its own OkHttp WebSocket to the app's
 * socket URL, sends init, and keeps every incoming JSON frame in received. Commands are built with
 * the app's own SocketCommands, so the peer sends the same JSON the app does. Callers send with
 * createChat, say or markRead, then look through received with find, or with await, which polls
 * through TestUtil.waitFor. received is appended on the socket's thread and read on the test
 * thread.
 */
package com.melribex.bankindigo.ui.chat;

import android.content.Intent;

import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.TestUtil;
import com.melribex.bankindigo.utils.SocketCommands;
import com.melribex.bankindigo.utils.Urls;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Another member of a chat, on their own phone: a bare chat socket speaking SocketCommands JSON. */
class ChatPeer {
    final StubServer.User user;
    final String id;
    /**
     * Each incoming frame is appended here and never removed, so indexes into the list stay stable
     * for find's from argument.
     */
    final List<JSONObject> received = new CopyOnWriteArrayList<>();
    final WebSocket socket;

    ChatPeer(StubServer.User user) {
        this.user = user;
        id = String.valueOf(user.id);
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(Urls.SOCKET_URL).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    // A frame that is not JSON raises an AssertionError on the socket's thread.
                    received.add(new JSONObject(text));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // init identifies the socket as this user and is the first command sent on it.
        socket.send(new SocketCommands(user.unique, id).init());
    }

    /** chat:create as this user (the builder reads the sender from MyApp.userID); returns the chat id. */
    String createChat(int type, String name, StubServer.User... members) {
        // Member ids joined by commas, starting with the creator; for example, creator 5 with
        // members 7 and 9 gives "5,7,9".
        StringBuilder ids = new StringBuilder(id);
        for (StubServer.User m : members) ids.append(',').append(m.id);
        // chatCreate reads the sender from MyApp.userID, so it is set to this peer's id only while
        // the command is built, then put back.
        String signedIn = MyApp.userID;
        MyApp.userID = id;
        // Only replies after this index count, so a chat:create received earlier is not taken as
        // this one's.
        int from = received.size();
        socket.send(new SocketCommands(user.unique, id, String.valueOf(type), name, ids.toString()).chatCreate());
        MyApp.userID = signedIn;
        TestUtil.waitFor(() -> find("chat:create", d -> true, from) != null);
        return find("chat:create", d -> true, from).optJSONObject("data").optString("chat_id");
    }

    void say(String chatId, String text) {
        socket.send(new SocketCommands(user.unique, id, text, chatId).messageCreate());
        // Waits for the server's echo with this text before returning; because await searches from
        // the start, an earlier echo with the same text also matches.
        await("message:create", d -> text.equals(d.optString("text")));
    }

    void markRead(String chatId, String messageId) {
        socket.send(new SocketCommands(user.unique, id, messageId, chatId).messageReaden());
    }

    /** The first message with this cmd whose data matches, waiting while the app's main looper runs. */
    JSONObject await(String cmd, Predicate<JSONObject> data) {
        // The search starts at index 0, so a match that has already arrived returns at once.
        TestUtil.waitFor(() -> find(cmd, data, 0) != null);
        return find(cmd, data, 0).optJSONObject("data");
    }

    JSONObject find(String cmd, Predicate<JSONObject> data, int from) {
        for (JSONObject o : received.subList(from, received.size()))
            if (cmd.equals(o.optString("cmd")) && o.optJSONObject("data") != null && data.test(o.optJSONObject("data"))) return o;
        return null;
    }

    /** What a row of the chat list puts into the intent it starts. */
    static Intent openChat(String chatId, String name, String type) {
        // These are the extras the chat screen reads; avatar is always noAvatar.png and from is
        // always "chat".
        return new Intent(RuntimeEnvironment.getApplication(), DialogUserActivity.class).putExtra("chat_id", chatId)
                .putExtra("avatar", "noAvatar.png").putExtra("name", name).putExtra("from", "chat").putExtra("chat_type", type);
    }
}
