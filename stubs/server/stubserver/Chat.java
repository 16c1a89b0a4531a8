// Stand-in for the app's chat server: the chat socket protocol of the backend stand-in.
package stubserver;

import static stubserver.StubServer.integer;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * The chat socket (wss://socket.chat.example/socket). Each command is {"cmd":…,"data":{userToken,
 * user_id,…}} and is authenticated on its own; a user may hold several connections. Replies are
 * {"cmd":…,"status":true,"data":…} or {"cmd":…,"status":false,"message":…}.
 */
final class Chat {
    static final class Room {
        int id, type; // type 0 private, 1 group
        String name;
        final Map<Integer, String> roles = new LinkedHashMap<>(); // user id → "0" owner, "1" member
        final List<Msg> messages = new ArrayList<>(); // oldest first
    }

    static final class Msg {
        int id, user, type; // 0 text, 1 image, 2 document, 3 voice, 4 video, 7 system
        String text;
        JsonArray attachments;
        long time;
        final Set<Integer> readers = new HashSet<>();
    }

    private final StubServer server;
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    /** Open connections and the user each one last authenticated as. */
    private final Map<WebSocket, Integer> sockets = new HashMap<>();
    private int lastMessage;

    Chat(StubServer server) {
        this.server = server;
    }

    MockResponse upgrade() {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                synchronized (server) {
                    handle(ws, text);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                drop(ws);
                ws.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                drop(ws);
            }
        });
    }

    private void drop(WebSocket ws) {
        synchronized (server) {
            sockets.remove(ws);
        }
    }

    void reset() {
        for (WebSocket ws : sockets.keySet()) ws.close(1001, "reset");
        sockets.clear();
        rooms.clear();
        lastMessage = 0;
    }

    private void handle(WebSocket ws, String text) {
        JsonObject in, d;
        try {
            in = JsonParser.parseString(text).getAsJsonObject();
            d = in.getAsJsonObject("data");
        } catch (RuntimeException e) {
            return;
        }
        String cmd = str(in, "cmd");
        StubServer.User u = server.auth(str(d, "userToken"), str(d, "user_id"));
        if (u == null) {
            fail(ws, cmd, "Необходима авторизация");
            return;
        }
        sockets.put(ws, u.id);
        switch (cmd) {
            case "init":
                reply(ws, cmd, obj("user_id", u.id, "name", u.name));
                break;
            case "user:check": {
                StubServer.User found = server.user(str(d, "phone"));
                if (found == null) fail(ws, cmd, "Пользователь не найден");
                else reply(ws, cmd, obj("user_id", found.id, "name", found.name, "avatar", found.avatar, "phone", found.phone));
                break;
            }
            case "user:check:online": {
                JsonArray a = new JsonArray();
                for (String id : str(d, "users_ids").split("\\D+")) {
                    if (!id.isEmpty()) a.add(obj("user_id", Integer.parseInt(id), "online", online(Integer.parseInt(id)) ? "1" : "0"));
                }
                reply(ws, cmd, a);
                break;
            }
            case "chats:get":
                reply(ws, cmd, chats(u, Math.max(1, integer(str(d, "page")))));
                break;
            case "chat:get": {
                Room r = room(d, u);
                if (r == null) {
                    fail(ws, cmd, "Чат не найден");
                    break;
                }
                JsonArray a = new JsonArray();
                for (int i = r.messages.size() - 1 - 20 * (Math.max(1, integer(str(d, "page"))) - 1); i >= 0 && a.size() < 20; i--) {
                    a.add(message(r, r.messages.get(i), false));
                }
                for (Msg m : r.messages) if (m.user != u.id) m.readers.add(u.id);
                reply(ws, cmd, a);
                break;
            }
            case "chat:members": {
                Room r = room(d, u);
                if (r == null) {
                    fail(ws, cmd, "Чат не найден");
                    break;
                }
                JsonArray a = new JsonArray();
                for (Map.Entry<Integer, String> e : r.roles.entrySet()) {
                    StubServer.User m = server.user(e.getKey());
                    a.add(obj("user_id", m.id, "avatar", m.avatar, "user_name", m.name, "online", online(m.id) ? "1" : "0", "role", e.getValue()));
                }
                reply(ws, cmd, a);
                break;
            }
            case "chat:create":
                create(ws, u, d);
                break;
            case "message:create":
                post(ws, u, d);
                break;
            case "message:write": {
                Room r = room(d, u);
                Msg m = null;
                if (r != null) for (Msg x : r.messages) if (x.id == integer(str(d, "message_id"))) m = x;
                if (m == null) {
                    fail(ws, cmd, "Сообщение не найдено");
                    break;
                }
                m.readers.add(u.id);
                String event = StubServer.GSON.toJson(obj("cmd", cmd, "status", true, "data",
                        obj("owner_id", m.user, "message_id", m.id, "chat_id", r.id, "user_id", u.id)));
                for (Map.Entry<WebSocket, Integer> s : sockets.entrySet()) if (s.getValue() == m.user) s.getKey().send(event);
                break;
            }
            default:
                fail(ws, cmd, "Неизвестная команда");
        }
    }

    /** The user's chats, most recent activity first, 20 a page. */
    private JsonArray chats(StubServer.User u, int page) {
        List<Room> mine = new ArrayList<>();
        for (Room r : rooms.values()) if (r.roles.containsKey(u.id)) mine.add(r);
        mine.sort((a, b) -> activity(b) - activity(a));
        JsonArray a = new JsonArray();
        for (int i = 20 * (page - 1); i < mine.size() && a.size() < 20; i++) {
            Room r = mine.get(i);
            Msg m = last(r);
            StubServer.User other = null;
            for (int id : r.roles.keySet()) if (id != u.id) other = server.user(id);
            int unread = 0;
            for (Msg x : r.messages) if (x.user != u.id && !x.readers.contains(u.id)) unread++;
            String preview = m == null ? "" : m.type == 0 || m.type == 7 ? m.text : new String[]{"Фото", "Документ", "Голосовое сообщение", "Видео"}[m.type - 1];
            a.add(obj("chat_id", r.id, "name", r.type == 1 || other == null ? r.name : other.name,
                    "last_message", preview, "time", m == null ? "" : String.valueOf(m.time),
                    "avatar", r.type == 1 || other == null ? "noAvatar.png" : other.avatar,
                    "unread", String.valueOf(unread), "type", String.valueOf(r.type)));
        }
        return a;
    }

    /** chat:create: type 0 private (one other user; an existing pair chat is reused) or 1 group (named). */
    private void create(WebSocket ws, StubServer.User u, JsonObject d) {
        String cmd = "chat:create", name = str(d, "chat_name").trim();
        int type = integer(str(d, "type"));
        Set<Integer> others = new LinkedHashSet<>();
        for (String id : str(d, "user_ids").split("\\D+")) {
            if (id.isEmpty() || Integer.parseInt(id) == u.id) continue;
            if (server.user(Integer.parseInt(id)) == null) {
                fail(ws, cmd, "Пользователь не найден");
                return;
            }
            others.add(Integer.parseInt(id));
        }
        if (type != 0 && type != 1) {
            fail(ws, cmd, "Неизвестный тип чата");
            return;
        }
        if (others.isEmpty() || type == 0 && others.size() != 1) {
            fail(ws, cmd, type == 0 ? "Выберите собеседника" : "Выберите участников");
            return;
        }
        if (type == 1 && name.isEmpty()) {
            fail(ws, cmd, "Введите название чата");
            return;
        }
        if (type == 0) {
            for (Room r : rooms.values()) {
                if (r.type == 0 && r.roles.containsKey(u.id) && r.roles.keySet().containsAll(others)) {
                    reply(ws, cmd, obj("chat_id", r.id));
                    return;
                }
            }
        }
        Room r = new Room();
        r.id = rooms.size() + 1;
        r.type = type;
        r.name = name;
        r.roles.put(u.id, "0");
        for (int id : others) r.roles.put(id, "1");
        rooms.put(r.id, r);
        reply(ws, cmd, obj("chat_id", r.id));
    }

    /** message:create: text (type 0, the default) or media (message_type "1"–"4" with attachments); sent to every connection of every member. */
    private void post(WebSocket ws, StubServer.User u, JsonObject d) {
        String cmd = "message:create";
        Room r = room(d, u);
        int type = d.has("message_type") ? integer(str(d, "message_type")) : 0;
        String text = str(d, "text");
        JsonArray attachments = null;
        if (r == null) {
            fail(ws, cmd, "Чат не найден");
            return;
        }
        if (type == 0 && text.trim().isEmpty()) {
            fail(ws, cmd, "Пустое сообщение");
            return;
        }
        if (type >= 1 && type <= 4) {
            try {
                JsonElement e = d.get("attachments");
                attachments = (e.isJsonArray() ? e : JsonParser.parseString(e.getAsString())).getAsJsonArray();
                if (str(attachments.get(0), "filename").isEmpty()) throw new IllegalArgumentException();
            } catch (RuntimeException e) {
                fail(ws, cmd, "Нет вложения");
                return;
            }
        } else if (type != 0) {
            fail(ws, cmd, "Неизвестный тип сообщения");
            return;
        }
        String event = StubServer.GSON.toJson(obj("cmd", cmd, "status", true, "data", message(r, add(r, u.id, type, text, attachments), true)));
        for (Map.Entry<WebSocket, Integer> s : sockets.entrySet()) if (r.roles.containsKey(s.getValue())) s.getKey().send(event);
    }

    private Msg add(Room r, int user, int type, String text, JsonArray attachments) {
        Msg m = new Msg();
        m.id = ++lastMessage;
        m.user = user;
        m.type = type;
        m.text = text;
        m.attachments = attachments;
        m.time = Instant.now().getEpochSecond();
        r.messages.add(m);
        return m;
    }

    /** A message as chat:get lists it (id, text always) or as message:create sends it (message_id, chat_id, status; text only for 0/7). */
    private JsonObject message(Room r, Msg m, boolean live) {
        StubServer.User author = server.user(m.user);
        JsonObject o = obj(live ? "message_id" : "id", m.id, "type", m.type, "user_id", m.user, "time", m.time,
                "write", m.readers.isEmpty() ? "0" : "1", "user_name", author.name, "avatar", author.avatar);
        if (live) {
            o.addProperty("chat_id", r.id);
            o.addProperty("status", "true");
        }
        if (m.attachments != null) o.add("attachments", m.attachments);
        if (m.attachments == null || !live) o.addProperty("text", m.attachments == null ? m.text : "");
        return o;
    }

    private Room room(JsonObject d, StubServer.User u) {
        Room r = rooms.get(integer(str(d, "chat_id")));
        return r != null && r.roles.containsKey(u.id) ? r : null;
    }

    /** The newest message, or null in a chat nobody has written in yet. */
    private static Msg last(Room r) {
        return r.messages.isEmpty() ? null : r.messages.get(r.messages.size() - 1);
    }

    /** Newest first; an empty chat ranks by its creation. */
    private static int activity(Room r) {
        return r.messages.isEmpty() ? -r.id : last(r).id;
    }

    private boolean online(int userId) {
        return sockets.containsValue(userId);
    }

    private static void reply(WebSocket ws, String cmd, JsonElement data) {
        ws.send(StubServer.GSON.toJson(obj("cmd", cmd, "status", true, "data", data)));
    }

    private static void fail(WebSocket ws, String cmd, String message) {
        ws.send(StubServer.GSON.toJson(obj("cmd", cmd, "status", false, "message", message)));
    }
}
