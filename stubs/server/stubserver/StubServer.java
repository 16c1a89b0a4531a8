// Stand-in for the app's servers (backend stand-in for tests and the start command): the HTTP and TLS part, state and seed data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the app's servers (REST API on both API hosts, uploads, media, payment pages, chat
 * socket) on 127.0.0.1:443 over TLS. Hosts are told apart by path only. State
 * lives in memory; countries, categories, services, forms, rates, commissions and the demo users
 * and tapes come from stubs/seed.json (or -Dstub.seed).
 */
public class StubServer extends Dispatcher implements Closeable {

    public static class User {
        public int id;
        public String phone, password, name, email = "", avatar = "noAvatar.png", unique, pin;
        public double balance, balanceInBlock;
        String city = "";
        /** History rows, newest first. */
        final List<JsonObject> payments = new ArrayList<>(), transfers = new ArrayList<>(), balanceRows = new ArrayList<>();
    }

    static final class Tape {
        int id;
        User author;
        String title, description, media;
        LocalDateTime created;
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<Object[]> comments = new ArrayList<>(); // {User, text}
    }

    /** A top-up (in) or withdrawal request, finished on the payment page. */
    static final class PayRequest {
        User user;
        boolean in, done;
        double amount, fee;
        JsonObject row;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String AVATAR_URL = "https://payhub.example/uploads/avatars/";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    /** Kept referenced so the level sticks: MockWebServer logs every request at INFO. */
    private static final Logger WEB_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static StubServer instance;

    private final MockWebServer web = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final TreeMap<Integer, Tape> tapes = new TreeMap<>();
    private final Map<Integer, PayRequest> requests = new HashMap<>();
    /** Served files by request path (uploads, generated images). */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Chat chat = new Chat(this);
    private int seq;
    private volatile boolean closed;

    /**
     * Starts the server once per JVM and returns it. Each Robolectric sandbox loads its own copy of
     * this class: the copy that calls get() takes port 443 over, shutting the other copy down.
     */
    public static synchronized StubServer get() {
        if (instance == null || instance.closed) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().equals("stubserver")) {
                    t.interrupt();
                    try {
                        t.join(10_000);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
            StubServer s = instance;
            Thread owner = new Thread(() -> {
                try {
                    new CountDownLatch(1).await();
                } catch (InterruptedException e) {
                    s.close();
                }
            }, "stubserver");
            owner.setDaemon(true);
            owner.start();
        }
        return instance;
    }

    private StubServer() throws Exception {
        WEB_LOG.setLevel(Level.WARNING);
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/seed.json"))),
                StandardCharsets.UTF_8)).getAsJsonObject();
        reset();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            ks.load(in, "changeit".toCharArray());
        }
        X509Certificate cert = (X509Certificate) ks.getCertificate("server");
        HeldCertificate held = new HeldCertificate(new KeyPair(cert.getPublicKey(), (PrivateKey) ks.getKey("server", "changeit".toCharArray())), cert);
        web.useHttps(new HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), false);
        web.setDispatcher(this);
        web.start(InetAddress.getByName("127.0.0.1"), 443);
    }

    @Override
    public synchronized void close() {
        closed = true;
        chat.reset();
        try {
            web.shutdown();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Back to the seed: users, sessions, codes, tapes, requests, chats and uploads. */
    public synchronized void reset() {
        users.clear();
        sessions.clear();
        smsCodes.clear();
        verified.clear();
        tapes.clear();
        requests.clear();
        files.clear();
        chat.reset();
        seq = 0;
        image("/avatars/noAvatar.png");
        image("/uploads/avatars/noAvatar.png");
        image("/logos/refill.png");
        image("/logos/withdraw.png");
        for (JsonElement c : seed.getAsJsonArray("countries")) image("/flags/" + str(c, "icon"));
        for (JsonElement c : seed.getAsJsonArray("categories")) image("/logos/" + str(c, "logo"));
        for (JsonElement s : seed.getAsJsonArray("services")) image("/logos/" + str(s, "logo"));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = createUser(str(o, "phone"), str(o, "password"), str(o, "name"));
            u.email = str(o, "email");
            u.avatar = str(o, "avatar");
            u.balance = o.get("balance").getAsDouble();
            image("/uploads/avatars/" + u.avatar);
        }
        for (JsonElement e : seed.getAsJsonArray("tapes")) {
            JsonObject o = e.getAsJsonObject();
            int id = addTape(o.get("author").getAsInt(), str(o, "title"), str(o, "description"), str(o, "media"));
            tapes.get(id).created = LocalDateTime.now().minusHours(o.get("hoursAgo").getAsLong());
        }
    }

    /** The latest SMS code sent to that phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone(phone));
    }

    /** A registered user with a fresh session token. */
    public synchronized User createUser(String phone, String password, String name) {
        if (user(phone) != null) throw new IllegalArgumentException("phone taken: " + phone);
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone(phone);
        u.password = password;
        u.name = name;
        users.put(u.id, u);
        newSession(u);
        return u;
    }

    public synchronized User user(String phone) {
        String p = phone(phone);
        for (User u : users.values()) if (u.phone.equals(p)) return u;
        return null;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    /** A feed tape; media is served under /uploads/tapes/ (an image for .jpg/.png names, else a short video). */
    public synchronized int addTape(int authorId, String title, String description, String media) {
        if (!users.containsKey(authorId)) throw new IllegalArgumentException("no user " + authorId);
        Tape t = new Tape();
        t.id = tapes.isEmpty() ? 1 : tapes.lastKey() + 1;
        t.author = users.get(authorId);
        t.title = title;
        t.description = description;
        t.media = media;
        t.created = LocalDateTime.now();
        tapes.put(t.id, t);
        String path = "/uploads/tapes/" + media;
        if (!files.containsKey(path)) {
            if (media.matches("(?i).*\\.(jpe?g|png|gif)")) image(path);
            else files.put(path, VIDEO);
        }
        return t.id;
    }

    /** The user of a session token, if it belongs to that user id. */
    synchronized User auth(String token, String userId) {
        Integer id = token == null ? null : sessions.get(token);
        return id != null && String.valueOf(id).equals(userId == null ? null : userId.trim()) ? users.get(id) : null;
    }

    private void newSession(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        u.unique = s.toString();
        sessions.put(u.unique, u.id);
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = Form.decode(request.getPath().replaceAll("\\?.*", "").replaceAll("/+", "/").replace("+", "%2B"));
        try {
            if (path.equals("/socket")) return chat.upgrade();
            synchronized (this) {
                if (path.startsWith("/api/v2.1/")) {
                    String op = path.substring("/api/v2.1/".length());
                    Form form = new Form(request.getHeader("Content-Type"), request.getBody().readByteArray());
                    MockResponse reply = json(api(op, form));
                    // The profile of an expired session is refused outright, as an unauthorised request.
                    return op.equals("get/profile") && auth(form.get("unique"), form.get("customerID")) == null ? reply.setResponseCode(401) : reply;
                }
                if (path.equals("/upload")) return json(chatUpload(new Form(request.getHeader("Content-Type"), request.getBody().readByteArray())));
                if (path.startsWith("/pay/")) return payPage(path.substring(5), request.getMethod().equals("POST"));
                byte[] file = files.get(path);
                if (file != null) return new MockResponse().setHeader("Content-Type", contentType(path)).setBody(new okio.Buffer().write(file));
            }
            return new MockResponse().setResponseCode(404).setBody("Not found");
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private JsonObject api(String op, Form f) {
        switch (op) {
            case "get/countries":
                return obj("success", true, "response", "getCountries", "countries", seed.get("countries"));
            case "sms/send": {
                String p = phone(f.get("phone"));
                if (p.length() < 10 || p.length() > 15) return fail(op, "Введите корректный номер телефона");
                if (user(p) != null) return fail(op, "Этот номер уже зарегистрирован");
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(p, code);
                verified.remove(p);
                System.out.println("[stub] SMS +" + p + ": код подтверждения " + code);
                return obj("success", true, "response", "sendSMS", "message", "Код отправлен на номер +" + p);
            }
            case "check/sms": {
                String p = phone(f.get("phone")), code = f.get("code");
                if (code == null || !code.trim().equals(smsCodes.get(p))) return fail(op, "Неверный код из SMS");
                verified.add(p);
                return obj("success", true, "response", "checkSMS", "message", "Номер подтвержден");
            }
            case "registration": {
                String p = phone(f.get("phone")), password = f.get("password"), name = trim(f.get("name"));
                if (!verified.contains(p)) return fail(op, "Сначала подтвердите номер телефона кодом из SMS");
                if (user(p) != null) return fail(op, "Этот номер уже зарегистрирован");
                if (password == null || password.length() < 6) return fail(op, "Пароль должен быть не короче 6 символов");
                if (name.isEmpty()) return fail(op, "Введите имя");
                User u = createUser(p, password, name);
                u.email = trim(f.get("email"));
                verified.remove(p);
                return obj("success", true, "response", "registration", "ID", u.id, "unique", u.unique);
            }
            case "check/authentication": {
                User u = user(f.get("phone"));
                if (u == null || !u.password.equals(f.get("password"))) return fail(op, "Неверный номер телефона или пароль");
                newSession(u);
                return obj("success", true, "response", "login", "ID", u.id, "unique", u.unique, "name", u.name, "phone", u.phone,
                        "avatar", u.avatar, "email", u.email);
            }
            case "restore": {
                User u = user(f.get("phone"));
                if (u == null) return fail(op, "Пользователь с таким номером не найден");
                u.password = String.format("%06d", random.nextInt(1_000_000));
                System.out.println("[stub] SMS +" + u.phone + ": ваш новый пароль " + u.password);
                return obj("success", true, "response", "restore", "message", "Новый пароль отправлен в SMS на номер +" + u.phone);
            }
            default:
        }
        User u = auth(f.get("unique"), f.get("customerID"));
        if (u == null) return fail(op, "Сессия истекла. Войдите заново");
        switch (op) {
            case "check/token":
                return obj("success", true, "response", "checkToken", "message", "Сессия действительна", "ID", u.id, "name", u.name, "phone", u.phone);
            case "check/pin":
                if (u.pin == null) return fail(op, "PIN-код ещё не создан");
                if (!u.pin.equals(f.get("pinCode"))) return fail(op, "Неверный PIN-код");
                return obj("success", true, "response", "checkPin", "message", "PIN-код верный");
            case "create/pin": {
                String pin = f.get("pinCode");
                if (pin == null || !pin.matches("\\d{4,6}")) return fail(op, "PIN-код должен состоять из 4 цифр");
                u.pin = pin;
                return obj("success", true, "response", "createPin", "message", "PIN-код сохранён");
            }
            case "get/profile":
                return profile(u);
            case "settings/save": {
                String name = trim(f.get("name"));
                if (name.isEmpty()) return fail(op, "Введите имя");
                u.name = name;
                u.city = trim(f.get("city"));
                JsonObject o = profile(u);
                o.addProperty("message", "Данные сохранены");
                return o;
            }
            case "get/balance":
                return obj("success", true, "response", "getBalance", "result", obj("balance", money(u.balance), "balanceInBlock", money(u.balanceInBlock)));
            case "get/exchanges":
                return obj("success", true, "response", "getExchanges", "exchangeRates", seed.get("exchangeRates"));
            case "get/config":
                return obj("success", true, "response", "getConfig", "commissions", seed.get("commissions"));
            case "pay/in":
            case "pay/out":
                return payRequest(op, u, f.get("amount"));
            case "get/categories": {
                JsonArray a = new JsonArray();
                for (JsonElement c : seed.getAsJsonArray("categories")) {
                    int count = 0;
                    for (JsonElement s : seed.getAsJsonArray("services")) if (str(s, "category").equals(str(c, "ID"))) count++;
                    a.add(obj("ID", str(c, "ID"), "title", str(c, "title"), "logo", str(c, "logo"), "count", String.valueOf(count)));
                }
                return obj("success", true, "response", "getCategories", "categories", a);
            }
            case "get/services": {
                String category = trim(f.get("categoryID"));
                boolean known = false;
                for (JsonElement c : seed.getAsJsonArray("categories")) known |= str(c, "ID").equals(category);
                if (!known) return fail(op, "Категория не найдена");
                JsonArray a = new JsonArray();
                for (JsonElement s : seed.getAsJsonArray("services")) {
                    if (str(s, "category").equals(category)) a.add(obj("ID", str(s, "ID"), "title", str(s, "title"), "logo", str(s, "logo")));
                }
                return obj("success", true, "response", "getServices", "services", a);
            }
            case "get/payments": {
                JsonObject s = service(f.get("serviceID"));
                if (s == null) return fail(op, "Услуга не найдена");
                return obj("success", true, "response", "getPayments", "service",
                        obj("commission", str(s, "commission"), "min", s.get("min").getAsInt(), "max", s.get("max").getAsInt()),
                        "result", seed.getAsJsonObject("forms").get(str(s, "form")));
            }
            case "service/pay":
                return pay(op, u, f);
            case "check/send/money/phone": {
                User to = user(f.get("phone"));
                if (to == null) return fail(op, "Пользователь с таким номером не найден");
                if (to == u) return fail(op, "Нельзя перевести деньги самому себе");
                return obj("success", true, "response", "checkPhone", "toID", String.valueOf(to.id), "name", to.name, "avatar", to.avatar,
                        "avatarURL", AVATAR_URL);
            }
            case "check/send/money":
                return transfer(op, u, f);
            case "get/balance/history":
                return page(u.balanceRows, f, "result");
            case "get/transactions":
                return page(u.transfers, f, "transactions");
            case "get/histories":
                return page(u.payments, f, "payments");
            case "get/tapes": {
                List<Tape> all = new ArrayList<>(tapes.descendingMap().values());
                JsonArray a = new JsonArray();
                for (int i = (Math.max(1, integer(f.get("page"))) - 1) * 20; i < all.size() && a.size() < 20; i++) a.add(tape(all.get(i), u));
                return obj("success", true, "response", "getTapes", "result", a);
            }
            case "get/tape": {
                Tape t = tapes.get(integer(f.get("tapeID")));
                if (t == null) return fail(op, "Запись не найдена");
                JsonObject o = tape(t, u);
                JsonArray comments = new JsonArray();
                for (Object[] c : t.comments) {
                    comments.add(obj("name", ((User) c[0]).name, "comment", c[1], "avatar", ((User) c[0]).avatar));
                }
                o.add("comments", comments);
                o.add("likes", likers(t));
                return obj("success", true, "response", "getTape", "result", o);
            }
            case "tape/comment/add": {
                Tape t = tapes.get(integer(f.get("tapeID")));
                String text = trim(f.get("comment"));
                if (t == null) return fail(op, "Запись не найдена");
                if (text.isEmpty()) return fail(op, "Комментарий не может быть пустым");
                t.comments.add(new Object[]{u, text});
                return obj("success", true, "response", "addComment", "commentsCount", String.valueOf(t.comments.size()));
            }
            case "tape/like": {
                Tape t = tapes.get(integer(f.get("tapeID")));
                if (t == null) return fail(op, "Запись не найдена");
                if (!t.likes.remove(u.id)) t.likes.add(u.id);
                return obj("success", true, "response", "addLike",
                        "result", obj("myLike", t.likes.contains(u.id), "likesCount", String.valueOf(t.likes.size()), "likes", likers(t)));
            }
            case "avatar/upload": {
                Form.Part file = f.parts.get("file");
                if (file == null || file.data.length == 0) return fail(op, "Файл не получен");
                String name = "avatar" + (++seq) + "_" + u.id + extension(file.fileName, ".jpeg");
                files.put("/uploads/avatars/" + name, file.data);
                u.avatar = name;
                return obj("success", true, "response", "avatarUpload", "fileName", name);
            }
            case "upload": {
                Form.Part file = f.parts.get("file");
                String title = trim(f.get("title"));
                if (title.isEmpty()) return fail(op, "Введите заголовок");
                if (file == null || file.data.length == 0) return fail(op, "Выберите фото или видео");
                String name = "tape" + (++seq) + "_" + u.id + extension(file.fileName, ".jpg");
                files.put("/uploads/tapes/" + name, file.data);
                addTape(u.id, title, trim(f.get("description")), name);
                return obj("success", true, "response", "upload", "message", "Запись опубликована");
            }
            default:
                return fail(op, "Неизвестный запрос");
        }
    }

    private JsonObject profile(User u) {
        return obj("success", true, "response", "getProfile", "ID", u.id, "name", u.name, "email", u.email, "avatar", u.avatar,
                "phone", u.phone, "city", u.city);
    }

    private JsonArray likers(Tape t) {
        JsonArray likes = new JsonArray();
        for (int id : t.likes) likes.add(obj("name", users.get(id).name, "avatar", users.get(id).avatar));
        return likes;
    }

    private JsonObject tape(Tape t, User me) {
        boolean image = t.media.matches("(?i).*\\.(jpe?g|png|gif)");
        return obj("id", String.valueOf(t.id), "name", t.author.name, "title", t.title, "avatar", t.author.avatar,
                "created", t.created.format(DATE), "commentsCount", String.valueOf(t.comments.size()), "description", t.description,
                "likesCount", String.valueOf(t.likes.size()), "media", t.media, "type", image ? "image" : "video",
                "myLike", t.likes.contains(me.id));
    }

    /** Page n (1-based) of 20 rows. */
    private static JsonObject page(List<JsonObject> rows, Form f, String key) {
        JsonArray a = new JsonArray();
        for (int i = (Math.max(1, integer(f.get("page"))) - 1) * 20; i < rows.size() && a.size() < 20; i++) a.add(rows.get(i));
        return obj("success", true, "response", key, key, a);
    }

    private JsonObject service(String id) {
        for (JsonElement s : seed.getAsJsonArray("services")) if (str(s, "ID").equals(trim(id))) return s.getAsJsonObject();
        return null;
    }

    private JsonObject pay(String op, User u, Form f) {
        JsonObject s = service(f.get("serviceID"));
        if (s == null) return fail(op, "Услуга не найдена");
        Double amount = amount(f.get("amount"));
        int min = s.get("min").getAsInt(), max = s.get("max").getAsInt();
        if (amount == null || amount < min || amount > max) return fail(op, "Сумма платежа должна быть от " + min + " до " + max + " KZT");
        // The account field is the form's first entry other than the amount; a mask fixes its digit count.
        JsonObject field = null;
        for (JsonElement e : seed.getAsJsonObject("forms").getAsJsonArray(str(s, "form"))) {
            if (field == null && !str(e, "name").equals("amount")) field = e.getAsJsonObject();
        }
        String account = trim(f.get("account")), mask = str(field, "mask");
        if (!mask.isEmpty()) account = digits(account);
        if (account.isEmpty() || !mask.isEmpty() && account.length() != digits(mask).length() + mask.replaceAll("[^*]", "").length()) {
            return fail(op, "Проверьте поле «" + str(field, "placeholder") + "»");
        }
        double fee = round(amount * Double.parseDouble(str(s, "commission")) / 100), total = amount + fee;
        if (u.balance < total) return fail(op, "Недостаточно средств на балансе");
        u.balance = round(u.balance - total);
        String receipt = receipt("P");
        u.payments.add(0, obj("logo", str(s, "logo"), "title", str(s, "title"), "status", "4", "data", now(), "amount", money(total),
                "account", account, "pdf", receipt));
        return obj("success", true, "response", op, "message", "Платёж на сумму " + money(total) + " KZT выполнен"
                + (fee > 0 ? ", комиссия " + money(fee) + " KZT" : ""));
    }

    private JsonObject transfer(String op, User u, Form f) {
        User to = users.get(integer(f.get("toID")));
        Double amount = amount(f.get("amount"));
        if (to == null) return fail(op, "Получатель не найден");
        if (to == u) return fail(op, "Нельзя перевести деньги самому себе");
        if (amount == null) return fail(op, "Введите корректную сумму");
        if (u.balance < amount) return fail(op, "Недостаточно средств на балансе");
        u.balance = round(u.balance - amount);
        to.balance = round(to.balance + amount);
        String date = now(), receipt = receipt("T");
        u.transfers.add(0, obj("amount", money(amount), "avatar", to.avatar, "data", date, "from", u.phone, "to", to.phone, "type", "out",
                "name", to.name, "phone", to.phone, "pdf", receipt));
        to.transfers.add(0, obj("amount", money(amount), "avatar", u.avatar, "data", date, "from", u.phone, "to", to.phone, "type", "in",
                "name", u.name, "phone", u.phone, "pdf", receipt));
        return obj("success", true, "response", op, "message", "Перевод на сумму " + money(amount) + " KZT выполнен", "name", to.name);
    }

    /** pay/in and pay/out: a pending balance row and a payment page that finishes the request. */
    private JsonObject payRequest(String op, User u, String amountText) {
        boolean in = op.equals("pay/in");
        JsonObject c = seed.getAsJsonObject("commissions").getAsJsonObject(in ? "refill" : "withdraw");
        Double amount = amount(amountText);
        double min = Double.parseDouble(str(c, "min")), max = Double.parseDouble(str(c, "max"));
        if (amount == null || amount < min || amount > max) {
            return fail(op, "Сумма должна быть от " + str(c, "min") + " до " + str(c, "max") + " KZT");
        }
        double fee = Math.max(round(amount * Double.parseDouble(str(c, "commission")) / 100), Double.parseDouble(str(c, "minCommission")));
        if (!in) {
            if (u.balance < amount + fee) return fail(op, "Недостаточно средств: нужно " + money(amount + fee) + " KZT с учётом комиссии");
            u.balance = round(u.balance - amount - fee);
            u.balanceInBlock = round(u.balanceInBlock + amount + fee);
        }
        PayRequest r = new PayRequest();
        r.user = u;
        r.in = in;
        r.amount = amount;
        r.fee = fee;
        String receipt = receipt("R");
        int id = seq;
        r.row = obj("logo", in ? "refill.png" : "withdraw.png", "title", in ? "Пополнение баланса" : "Вывод средств", "status", "3",
                "date", now(), "type", in ? "in" : "out", "amount", money(amount), "account", "Заявка №" + id, "description", receipt);
        u.balanceRows.add(0, r.row);
        requests.put(id, r);
        return obj("success", true, "response", op, "message", "Заявка №" + id + " создана", "redirectURL", "https://pay.payhub.example/pay/" + id);
    }

    /** GET shows the request; POST (the page's button) completes it. */
    private MockResponse payPage(String idText, boolean confirm) {
        PayRequest r = requests.get(integer(idText));
        if (r == null) return html("Заявка не найдена", "<p>Такой заявки нет.</p>").setResponseCode(404);
        if (confirm && !r.done) {
            r.done = true;
            if (r.in) r.user.balance = round(r.user.balance + r.amount);
            else r.user.balanceInBlock = round(r.user.balanceInBlock - r.amount - r.fee);
            r.row.addProperty("status", "4");
        }
        String what = r.in ? "Пополнение баланса" : "Вывод средств";
        String body = "<p>" + what + ": " + money(r.amount) + " KZT</p><p>Комиссия: " + money(r.fee) + " KZT</p><p>"
                + (r.in ? "К оплате: " + money(r.amount + r.fee) : "Списано с баланса: " + money(r.amount + r.fee)) + " KZT</p><p>Получатель: "
                + escape(r.user.name) + ", +" + r.user.phone + "</p>"
                + (r.done ? "<p><b>Операция выполнена.</b></p>"
                : "<form method=\"post\"><button type=\"submit\">" + (r.in ? "Оплатить" : "Подтвердить вывод") + "</button></form>");
        return html(what + ": " + r.row.get("account").getAsString(), body);
    }

    /** The chat file upload (media.chat.example/upload): types 1 image, 2 document, 3 voice, 4 video. */
    private JsonObject chatUpload(Form f) {
        User u = auth(f.get("userToken"), f.get("user_id"));
        Form.Part file = f.parts.get("file");
        int type = integer(f.get("type"));
        if (u == null) return obj("status", false, "message", "Необходима авторизация");
        if (type < 1 || type > 4 || file == null || file.data.length == 0) return obj("status", false, "message", "Файл не получен");
        String original = file.fileName == null ? "file" : file.fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^\\p{L}\\p{N}._-]", "_");
        String name = (++seq) + "_" + original, dir = "/media/" + new String[]{"images", "documents", "voice", "video"}[type - 1] + "/";
        files.put(dir + name, file.data);
        if (type != 1) return obj("status", true, "file_name", name);
        files.put(dir + "r_" + name, file.data); // the "resized" copy: the bytes are kept as sent
        return obj("status", true, "file_name", name, "resize_file_name", "r_" + name);
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? null : v.toString());
        }
        return o;
    }

    static JsonObject fail(String op, String message) {
        return obj("success", false, "response", op, "message", message);
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o == null || !o.isJsonObject() ? null : o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int integer(String s) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** Digits only; an 11-digit number starting with 8 is the same as with 7. */
    static String phone(String s) {
        String d = digits(s);
        return d.length() == 11 && d.startsWith("8") ? "7" + d.substring(1) : d;
    }

    /** A positive amount with at most 2 decimals, or null. */
    private static Double amount(String s) {
        try {
            double v = Double.parseDouble(trim(s).replace(',', '.'));
            return v > 0 && v < 1e12 && v == round(v) ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }

    private static String extension(String fileName, String fallback) {
        String ext = fileName == null ? "" : fileName.replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1").toLowerCase(Locale.ROOT);
        return ext.isEmpty() ? fallback : ext;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(o));
    }

    private static MockResponse html(String title, String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title) + "</title></head><body><h2>" + escape(title)
                + "</h2>" + body + "</body></html>");
    }

    private static String contentType(String path) {
        String ext = path.replaceAll(".*\\.", "").toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "3gp": return "audio/3gpp";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- generated files

    /** The start of an MP4 (an ftyp box): enough for a download, not for playback. */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};

    /** A 16x16 PNG in a colour taken from the path. */
    private void image(String path) {
        int rgb = path.hashCode() & 0xFFFFFF;
        byte[] raw = new byte[16 * (1 + 16 * 3)];
        for (int y = 0, i = 0; y < 16; y++) {
            raw[i++] = 0;
            for (int x = 0; x < 16; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] z = new byte[1024];
        int zlen = deflater.deflate(z);
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0}, 13);
        chunk(out, "IDAT", z, zlen);
        chunk(out, "IEND", new byte[0], 0);
        files.put(path, out.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int len) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data, 0, len);
        writeInt(out, len);
        out.write(t, 0, 4);
        out.write(data, 0, len);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** A receipt's unique name (its link goes into the share text). */
    private String receipt(String kind) {
        return String.format("%s-%06d", kind, ++seq);
    }
}
