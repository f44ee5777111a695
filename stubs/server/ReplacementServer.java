// Stand-in for the app's REST and chat server, for tests and local runs.
//
// Serves the contract of inventory/api.md on 127.0.0.1: REST under <baseUrl> = http://127.0.0.1:<port>/app
// (every call a POST, `method` from the query string or else from the body), stored files under
// http://127.0.0.1:<port>/file/<name>, and the chat socket (see ChatHub). Data lives in memory, uploaded
// files in a temp folder. Signed requests (token_t, token_u, token_v) are checked against the session the
// server handed out; a wrong token_v is answered {"code":-1}.
//
// SIGN-IN STAND-IN: there is no SMS service. The verification code a phone must use is fixed by rule:
// the last 4 digits of the phone number (smsCode(phone)); /login and /register answer -2 for any other code.
//
// Start by hand: java -cp <classes> server.ReplacementServer [httpPort=8080] [chatPort=8088]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps users, posts, comments, topics, visits, orders, stored files and chat messages in
 * in-memory maps and lists, guarded by this object's lock. Each POST under /app is parsed into a
 * Req and dispatched by handle inside that lock, and the resulting map is written as JSON; an
 * unknown endpoint yields code -1 with status 404. Calls name their user by token_u and token_v,
 * or by a plain id and session, and signer resolves that user against the session that newSession
 * handed out. Uploads are saved under the md5 of their bytes, so equal content shares one name;
 * they are served back under /file/, with single byte ranges. Chat messages are pushed through
 * ChatHub and stay listed by undelivered until ack marks them. The public synchronized methods let
 * tests read this state and drive it: paying orders, pushing chat and publishing releases.
 */
public final class ReplacementServer {
    private static final String PREFIX = "/app";
    private static final List<String> PROFILE = Arrays.asList("nickname", "sex", "height", "province", "city",
            "birthday", "native_province", "native_city", "faith", "education", "school", "trade", "text", "voice",
            "marriage", "routine", "exercise", "smoke", "wine", "pet");
    private static final Set<String> PRIVATE = new LinkedHashSet<>(Arrays.asList("phone", "session", "login_time"));
    private static final int[] MONTHS = {1, 6, 12};
    private static final int[] PRICES = {30, 120, 180};

    private static final class User {
        final long id;
        final Map<String, String> f = new LinkedHashMap<>();
        final List<Long> topics = new ArrayList<>();
        final Set<Long> following = new LinkedHashSet<>();
        final LinkedList<Long> history = new LinkedList<>();

        User(long id) {
            this.id = id;
        }

        String get(String k) {
            return f.getOrDefault(k, "");
        }

        List<String> photos() {
            List<String> l = new ArrayList<>();
            for (String s : get("photos").split(" ")) if (!s.isEmpty()) l.add(s);
            return l;
        }
    }

    private static final class Post {
        long id, uid, date, visit, comments;
        String text, tag, province, city, video = "";
        Map<?, ?> config = Collections.emptyMap();
        final List<String> images = new ArrayList<>();
        final Set<Long> good = new LinkedHashSet<>();
    }

    private static final class Comment {
        long id, uid, parent, date, count;
        String text;
        final Set<Long> good = new LinkedHashSet<>();
    }

    private static final class Msg {
        long mid, from, to, date;
        String text;
        boolean acked;
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ChatHub chat;
    private final Path dir;
    private final SecureRandom random = new SecureRandom();

    private long nextUser = 10000, nextId = 1, nextMid = 1, nextTopic = 1, nextVisit = 1, nextOrder = 1;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final TreeMap<Long, Post> posts = new TreeMap<>(); // posts and comments share one id sequence,
    private final TreeMap<Long, Comment> comments = new TreeMap<>(); // so a comment's fid names either
    private final Map<Long, String> topics = new LinkedHashMap<>(); // id -> name
    private final List<long[]> visits = new ArrayList<>(); // {id, visitor, visited, date}
    private final Map<String, long[]> orders = new LinkedHashMap<>(); // no -> {uid, product, paid}
    private final Map<String, String> files = new HashMap<>(); // name -> mime
    private final List<Msg> messages = new ArrayList<>();
    private final List<Map<String, String>> crashes = new ArrayList<>();
    private long releaseCode;
    private String releaseName, releaseFile;

    private ReplacementServer(int httpPort, int chatPort) throws IOException {
        dir = Files.createTempDirectory("replacement-server");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 50);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        chat = new ChatHub(this, chatPort);
        http.start();
    }

    // ---------------------------------------------------------------- API for runs and tests

    public static ReplacementServer start(int httpPort, int chatPort) {
        try {
            return new ReplacementServer(httpPort, chatPort);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the replacement server", e);
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int chatPort() {
        return chat.port();
    }

    /** What Net.baseUrl must be: the app appends "/auto", "/login", "/flow?method=get" ... */
    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
        chat.close();
        pool.shutdownNow();
        try (var s = Files.list(dir)) {
            for (Path p : (Iterable<Path>) s::iterator) Files.deleteIfExists(p);
            Files.deleteIfExists(dir);
        } catch (IOException ignored) {
        }
    }

    /** The verification code /login and /register accept for a phone (stand-in rule: its last 4 digits). */
    public static String smsCode(String phone) {
        return phone != null && phone.matches("\\d{4,}") ? phone.substring(phone.length() - 4) : null;
    }

    /** A copy of the stored fields of the user with this phone (id, session, nickname, photos ...), or null. */
    public synchronized Map<String, String> user(String phone) {
        User u = byPhone(phone);
        return u == null ? null : new LinkedHashMap<>(u.f);
    }

    /** A post as /flow shows it to its author (visit, comment and good counts), or null. */
    public synchronized Map<String, Object> post(long id) {
        Post p = posts.get(id);
        return p == null ? null : postJson(p, users.get(p.uid));
    }

    /** A comment as /comment shows it to its author (good and reply counts), or null. */
    public synchronized Map<String, Object> comment(long id) {
        Comment c = comments.get(id);
        return c == null ? null : commentJson(c, users.get(c.uid));
    }

    /** The ids of the users the user with this phone follows. */
    public synchronized List<Long> following(String phone) {
        return new ArrayList<>(byPhone(phone).following);
    }

    /** The ids of the users who visited the profile of the user with this phone, oldest first. */
    public synchronized List<Long> visitors(String phone) {
        List<Long> l = new ArrayList<>();
        for (long[] v : visits) if (v[2] == byPhone(phone).id) l.add(v[1]);
        return l;
    }

    /** The crash reports received so far (their form fields), oldest first. */
    public synchronized List<Map<String, String>> crashes() {
        return new ArrayList<>(crashes);
    }

    /** Stores a chat message from one user to another and pushes it over the socket; returns its mid. */
    public synchronized long pushChat(long fromUid, long toUid, String text) {
        Msg m = new Msg();
        m.mid = nextMid++;
        m.from = fromUid;
        m.to = toUid;
        m.text = text;
        m.date = now();
        messages.add(m);
        chat.deliver(toUid, Collections.singletonList(msgJson(m)));
        return m.mid;
    }

    /** Marks an order (its out_trade_no from the /order content) paid, as Alipay's notice would; extends VIP. */
    public synchronized boolean payOrder(String orderNo) {
        long[] o = orders.get(orderNo);
        User u = o == null || o[2] != 0 ? null : users.get(o[0]);
        if (u == null) return false;
        o[2] = 1;
        long base = Math.max(now(), num(u.get("vip_expire"), 0));
        u.f.put("vip_expire", String.valueOf(base + MONTHS[(int) o[1]] * 30L * 86400));
        u.f.put("vip_level", "1");
        return true;
    }

    /** Publishes an app release; /auto and /login offer it as "upgrade" to older version_codes. */
    public synchronized void setRelease(long versionCode, String versionName, byte[] apk) {
        releaseCode = versionCode;
        releaseName = versionName;
        releaseFile = save(apk, "application/vnd.android.package-archive");
    }

    public static void main(String[] args) {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Integer.parseInt(args[1]) : 8088);
        System.out.println("REST base URL: " + s.baseUrl());
        System.out.println("chat socket: 127.0.0.1:" + s.chatPort());
        System.out.println("SMS code stand-in: the last 4 digits of the phone number");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/file/") && !ex.getRequestMethod().equals("POST")) {
                file(ex, path.substring(6));
            } else if (path.endsWith(".mp4") && !ex.getRequestMethod().equals("POST")) {
                file(ex, path.substring(1, path.length() - 4)); // a video url (see imageUrl)
            } else if (path.startsWith(PREFIX + "/") && ex.getRequestMethod().equals("POST")) {
                Req r = new Req(ex);
                Map<String, Object> out;
                String json;
                synchronized (this) {
                    out = handle(path.substring(PREFIX.length() + 1), r);
                    json = Json.write(out == null ? result(-1) : out);
                }
                send(ex, out == null ? 404 : 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }

    /** Serves a stored file, with single byte ranges (the app's video cache downloads in ranges). */
    private void file(HttpExchange ex, String name) throws IOException {
        String mime;
        synchronized (this) {
            mime = files.get(name);
        }
        if (mime == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = Files.readAllBytes(dir.resolve(name));
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=") || range.contains(",")) {
            send(ex, 200, mime, data);
            return;
        }
        String[] se = range.substring(6).split("-", 2);
        long start, end = data.length - 1;
        if (se[0].isEmpty()) {
            start = Math.max(0, data.length - num(se[1], 0));
        } else {
            start = num(se[0], 0);
            if (se.length > 1 && !se[1].isEmpty()) end = Math.min(end, num(se[1], end));
        }
        if (start > end) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, mime, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        send(ex, 206, mime, Arrays.copyOfRange(data, (int) start, (int) end + 1));
    }

    static Map<String, Object> result(int code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        return m;
    }

    private static Map<String, Object> result(String key, Object value) {
        Map<String, Object> m = result(0);
        m.put(key, value);
        return m;
    }

    static long num(Object o, long fallback) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------- endpoints

    /** One REST call; null for an unknown endpoint. */
    private Map<String, Object> handle(String endpoint, Req r) {
        String method = r.query.getOrDefault("method", r.get("method", ""));
        if (endpoint.equals("login")) return login(r);
        if (endpoint.equals("register")) return register(r);
        User me = signer(r);
        if (r.get("token_u") != null && me == null) return result(-1); // wrong token_v or unknown user
        if (endpoint.equals("crash")) return crash(r);
        if (endpoint.equals("image") && method.equals("url")) return imageUrl(r);
        if (!Arrays.asList("auto", "user", "friend", "flow", "comment", "good", "forum", "photo", "order", "chat")
                .contains(endpoint)) return null;
        if (me == null) return result(-1);
        switch (endpoint + "/" + method) {
            case "auto/": return signedIn(me, r);
            case "user/get": {
                User u = users.get(num(r.get("id"), 0));
                return u == null ? result(-1) : result("info", publicInfo(u));
            }
            case "user/update":
                for (String k : PROFILE) if (!blank(r.get(k))) me.f.put(k, r.get(k));
                return result(0);
            case "user/visit": return visit(me, r);
            case "user/visited": return visited(me);
            case "friend/get": {
                List<Object> l = new ArrayList<>();
                for (long id : me.following) l.add(publicInfo(users.get(id)));
                return result("info", l);
            }
            case "friend/like":
            case "friend/dislike": {
                long tid = num(r.get("tid"), 0);
                if (!users.containsKey(tid) || tid == me.id) return result(-1);
                if (method.equals("like")) me.following.add(tid);
                else me.following.remove(tid);
                return result(0);
            }
            case "flow/get":
            case "flow/user":
            case "flow/search":
            case "flow/history": return flows(me, method, r);
            case "flow/visit": {
                Post p = posts.get(num(r.get("id"), 0));
                if (p == null) return result(-1);
                p.visit++;
                me.history.remove(p.id);
                me.history.addFirst(p.id);
                if (me.history.size() > 500) me.history.removeLast();
                return result(0);
            }
            case "flow/upload": return upload(me, r);
            case "comment/get": return commentList(me, r);
            case "comment/publish": return publish(me, r);
            case "good/good":
            case "good/bad": return good(me, method, r);
            case "forum/hot": return forumHot();
            case "forum/search": return forumSearch(r.get("name", ""));
            case "forum/save":
                me.topics.clear();
                for (String s : r.get("data", "").split(" ")) {
                    long id = num(s, 0);
                    if (topics.containsKey(id) && !me.topics.contains(id)) me.topics.add(id);
                }
                return result(0);
            case "photo/add":
            case "photo/profile": return photo(me, method, r);
            case "photo/remove": {
                List<String> l = me.photos();
                if (!l.remove(r.get("file", ""))) return result(-1);
                me.f.put("photos", String.join(" ", l));
                return result(0);
            }
            case "order/pay": return order(me, r);
            case "chat/text": return chatText(me, r);
            default: return result(-1);
        }
    }

    /** The user a request is signed by (token_*), or who sends a plain id + session (flow upload); else null. */
    private User signer(Req r) {
        String tu = r.get("token_u");
        if (tu == null) {
            User u = users.get(num(r.get("id"), 0));
            String s = r.get("session");
            return u != null && !blank(s) && s.equals(u.get("session")) ? u : null;
        }
        User u = users.get(num(tu, 0));
        return u != null && !u.get("session").isEmpty() && r.sign(u.get("session")).equals(r.get("token_v")) ? u : null;
    }

    synchronized boolean sessionOk(long uid, String session) {
        User u = users.get(uid);
        return u != null && !u.get("session").isEmpty() && u.get("session").equals(session);
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.get("phone").equals(phone)) return u;
        return null;
    }

    private static boolean codeOk(Req r) {
        String expected = smsCode(r.get("phone"));
        return expected != null && expected.equals(r.get("code"));
    }

    private String newSession(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        u.f.put("session", Req.md5(b));
        u.f.put("login_time", String.valueOf(now()));
        return u.get("session");
    }

    private Map<String, Object> login(Req r) {
        if (!codeOk(r)) return result(-2);
        User u = byPhone(r.get("phone"));
        if (u == null) return result(1);
        newSession(u);
        chat.kick(u.id); // the old session's socket hears "signed in elsewhere"
        return signedIn(u, r);
    }

    /** The /auto and /login answer: own info, subscribed topics, and an upgrade when one is newer. */
    private Map<String, Object> signedIn(User u, Req r) {
        for (String k : new String[]{"city", "province"}) if (!blank(r.get(k))) u.f.put(k, r.get(k));
        Map<String, Object> m = result("info", u.f);
        List<Object> forum = new ArrayList<>();
        for (long id : u.topics) forum.add(topicJson(id));
        m.put("forum", forum);
        if (releaseFile != null && num(r.get("version_code"), 0) < releaseCode) {
            Map<String, Object> up = new LinkedHashMap<>();
            up.put("url", fileUrl(releaseFile));
            up.put("size", dir.resolve(releaseFile).toFile().length());
            up.put("version_code", releaseCode);
            up.put("version_name", releaseName);
            m.put("upgrade", up);
        }
        return m;
    }

    private Map<String, Object> register(Req r) {
        if (!codeOk(r)) return result(-2);
        if (byPhone(r.get("phone")) != null) return result(-1);
        User u = new User(nextUser++);
        u.f.put("id", String.valueOf(u.id));
        u.f.put("phone", r.get("phone"));
        for (String k : PROFILE) if (r.get(k) != null) u.f.put(k, r.get(k));
        u.f.put("vip_level", "0");
        u.f.put("vip_expire", "0");
        for (Req.Part p : r.files()) if (p.name.equals("file") && p.data.length > 0) u.f.put("photos", save(p.data, "image/jpeg"));
        users.put(u.id, u);
        Map<String, Object> m = result("session", newSession(u));
        m.put("photos", u.get("photos"));
        m.put("id", u.id);
        m.put("login_time", u.get("login_time"));
        return m;
    }

    private Map<String, Object> publicInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : u.f.entrySet()) if (!PRIVATE.contains(e.getKey())) m.put(e.getKey(), e.getValue());
        long fans = 0;
        for (User o : users.values()) if (o.following.contains(u.id)) fans++;
        m.put("fans", fans);
        return m;
    }

    private Map<String, Object> visit(User me, Req r) {
        long id = num(r.get("id"), 0);
        if (!users.containsKey(id) || id == me.id) return result(-1);
        visits.removeIf(v -> v[1] == me.id && v[2] == id);
        visits.add(new long[]{nextVisit++, me.id, id, now()});
        return result(0);
    }

    private Map<String, Object> visited(User me) {
        List<Object> l = new ArrayList<>();
        for (int i = visits.size() - 1; i >= 0 && l.size() < 15; i--) {
            long[] v = visits.get(i);
            if (v[2] != me.id) continue;
            User u = users.get(v[1]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", v[0]);
            m.put("uid", u.id);
            m.put("nickname", u.get("nickname"));
            m.put("sex", u.get("sex"));
            m.put("date", v[3]);
            m.put("photos", u.get("photos"));
            l.add(m);
        }
        return result("info", l);
    }

    // ---- posts

    private Map<String, Object> flows(User me, String method, Req r) {
        List<Long> ids = new ArrayList<>();
        if (method.equals("history")) {
            ids.addAll(me.history);
        } else {
            String tag = r.get("tag", "");
            long uid = num(r.get("uid"), 0);
            for (Post p : posts.descendingMap().values()) {
                boolean match = method.equals("get") ? "1".equals(r.get("type")) || p.tag.equals(tag)
                        : method.equals("user") ? p.uid == uid
                        : blank(tag) || p.tag.contains(tag.trim()) || p.text.contains(tag.trim());
                if (match && visible(p, me)) ids.add(p.id);
            }
        }
        List<Object> l = new ArrayList<>();
        for (long id : page(ids, num(r.get("from"), 0), method.equals("user") ? 15 : 10)) l.add(postJson(posts.get(id), me));
        return result("info", l);
    }

    /** The audience filter a post was published with (config): sex, age range, province/city of the viewer. */
    private static boolean visible(Post p, User viewer) {
        if (p.uid == viewer.id) return true;
        String sex = String.valueOf(p.config.get("sex")), vs = viewer.get("sex");
        if ((sex.equals("1") && vs.equals("1")) || (sex.equals("2") && vs.equals("0"))) return false;
        long a = num(p.config.get("max_age"), 0), b = num(p.config.get("min_age"), 0);
        long birthday = num(viewer.get("birthday"), 0);
        if (a > 0 && b > 0 && !viewer.get("birthday").isEmpty()) {
            long age = (now() - birthday) / (365L * 86400 + 21600);
            if (age < Math.min(a, b) || age > Math.max(a, b)) return false;
        }
        for (String k : new String[]{"province", "city"}) {
            Object want = p.config.get(k);
            if (want != null && !blank(want.toString()) && !viewer.get(k).isEmpty() && !viewer.get(k).equals(want)) return false;
        }
        return true;
    }

    /** The page after the item `from` (the last one the app shows); from <= 0 is the first page. */
    private static List<Long> page(List<Long> ids, long from, int size) {
        int start = 0;
        if (from > 0) {
            start = ids.indexOf(from) + 1;
            if (start == 0) { // not listed (any more): continue below it in the newest-first order
                start = ids.size();
                for (int i = 0; i < ids.size(); i++) if (ids.get(i) < from) { start = i; break; }
            }
        }
        return new ArrayList<>(ids.subList(start, Math.min(ids.size(), start + size)));
    }

    /** An item's id and its author's id, nickname, sex and avatar, as lists show them. */
    private Map<String, Object> byAuthor(long id, long uid) {
        User a = users.get(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("uid", uid);
        m.put("nickname", a.get("nickname"));
        m.put("sex", a.get("sex"));
        m.put("photo", a.photos().isEmpty() ? "" : a.photos().get(0));
        return m;
    }

    private Map<String, Object> postJson(Post p, User viewer) {
        User a = users.get(p.uid);
        Map<String, Object> m = byAuthor(p.id, p.uid);
        m.put("vip_expire", num(a.get("vip_expire"), 0));
        m.put("text", p.text);
        m.put("date", p.date);
        m.put("province", p.province);
        m.put("city", p.city);
        m.put("tag", p.tag);
        m.put("visit", p.visit);
        m.put("comment", p.comments);
        m.put("good", p.good.size());
        m.put("is_good", p.good.contains(viewer.id) ? "1" : "0");
        m.put("video", p.video);
        m.put("images", String.join(" ", p.images));
        return m;
    }

    private Map<String, Object> upload(User me, Req r) {
        Post p = new Post();
        p.text = r.get("text", "");
        p.tag = r.get("tag", "").trim();
        p.province = r.get("province", me.get("province"));
        p.city = r.get("city", me.get("city"));
        try {
            if (!blank(r.get("config"))) p.config = (Map<?, ?>) Json.parse(r.get("config"));
        } catch (RuntimeException e) {
            return result(-1);
        }
        for (Req.Part f : r.files()) {
            if (f.data.length == 0) continue;
            boolean video = f.fileName.equals("video") || String.valueOf(f.type).startsWith("video");
            if (video) p.video = save(f.data, "video/mp4");
            else p.images.add(save(f.data, "image/jpeg"));
        }
        if (blank(p.text) && p.video.isEmpty() && p.images.isEmpty()) return result(-1);
        if (!p.tag.isEmpty() && !topics.containsValue(p.tag)) topics.put(nextTopic++, p.tag);
        p.id = nextId++;
        p.uid = me.id;
        p.date = now();
        posts.put(p.id, p);
        return result("info", Collections.singletonList(postJson(p, me)));
    }

    // ---- comments and likes

    private Map<String, Object> commentJson(Comment c, User viewer) {
        Map<String, Object> m = byAuthor(c.id, c.uid);
        m.put("message", c.text);
        m.put("date", c.date);
        m.put("good", c.good.size());
        m.put("like", c.good.size());
        m.put("is_good", c.good.contains(viewer.id) ? "1" : "0");
        m.put("count", c.count);
        return m;
    }

    private Map<String, Object> commentList(User me, Req r) {
        long fid = num(r.get("fid"), 0);
        List<Long> ids = new ArrayList<>();
        for (Comment c : comments.descendingMap().values()) if (c.parent == fid) ids.add(c.id);
        List<Object> l = new ArrayList<>();
        for (long id : page(ids, num(r.get("from"), 0), 10)) l.add(commentJson(comments.get(id), me));
        return result("info", l);
    }

    private Map<String, Object> publish(User me, Req r) {
        long fid = num(r.get("fid"), 0);
        boolean onPost = "0".equals(r.get("type"));
        Post p = onPost ? posts.get(fid) : null;
        Comment parent = onPost ? null : comments.get(fid);
        if ((p == null && parent == null) || blank(r.get("text"))) return result(-1);
        Comment c = new Comment();
        c.id = nextId++;
        c.uid = me.id;
        c.parent = fid;
        c.text = r.get("text");
        c.date = now();
        comments.put(c.id, c);
        if (p != null) p.comments++;
        else parent.count++;
        return result("info", Collections.singletonList(commentJson(c, me)));
    }

    /** "good" likes; "bad" takes the like back. */
    private Map<String, Object> good(User me, String method, Req r) {
        long tid = num(r.get("tid"), 0);
        Set<Long> set = "0".equals(r.get("type")) ? (posts.containsKey(tid) ? posts.get(tid).good : null)
                : comments.containsKey(tid) ? comments.get(tid).good : null;
        if (set == null) return result(-1);
        if (method.equals("good")) set.add(me.id);
        else set.remove(me.id);
        return result(0);
    }

    // ---- topics

    private Map<String, Object> topicJson(long id) {
        long count = 0, attention = 0;
        for (Post p : posts.values()) if (p.tag.equals(topics.get(id))) count++;
        for (User u : users.values()) if (u.topics.contains(id)) attention++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", topics.get(id));
        m.put("id", id);
        m.put("count", count);
        m.put("attention", attention);
        return m;
    }

    private Map<String, Object> forumHot() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (long id : topics.keySet()) l.add(topicJson(id));
        l.sort((x, y) -> Long.compare((long) y.get("count") + (long) y.get("attention"),
                (long) x.get("count") + (long) x.get("attention")));
        return result("info", new ArrayList<>(l.subList(0, Math.min(20, l.size()))));
    }

    private Map<String, Object> forumSearch(String name) {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<Long, String> t : topics.entrySet()) {
            if (!blank(name) && t.getValue().toLowerCase().contains(name.trim().toLowerCase())) l.add(topicJson(t.getKey()));
        }
        return result("info", l);
    }

    // ---- files, photos, image urls

    private String save(byte[] data, String mime) {
        String name = Req.md5(data);
        try {
            Files.write(dir.resolve(name), data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(name, mime);
        return name;
    }

    private String fileUrl(String name) {
        return "http://127.0.0.1:" + httpPort() + "/file/" + name;
    }

    private Map<String, Object> photo(User me, String method, Req r) {
        Req.Part f = null;
        for (Req.Part p : r.files()) if (p.name.equals("file") && p.data.length > 0) f = p;
        if (f == null) return result(-1);
        String name = save(f.data, "image/jpeg");
        List<String> l = me.photos();
        if (method.equals("add")) {
            if (!l.contains(name)) l.add(name);
        } else {
            if (!l.isEmpty()) l.remove(0); // the old avatar goes; the new one leads
            l.remove(name);
            l.add(0, name);
        }
        me.f.put("photos", String.join(" ", l));
        return result("name", name);
    }

    /** Resolves a media name (field md5, as the video viewer sends it, or name) to its download url. */
    private Map<String, Object> imageUrl(Req r) {
        String name = r.get("md5", r.get("name", ""));
        // A video (video=1) is named http://<host>/<name>.mp4: the app's video cache reads the name from that form.
        if (files.containsKey(name) && "1".equals(r.get("video"))) return result("url", "http://127.0.0.1:" + httpPort() + "/" + name + ".mp4");
        return files.containsKey(name) ? result("url", fileUrl(name)) : result(-1);
    }

    // ---- order, chat, crash

    private Map<String, Object> order(User me, Req r) {
        int product = (int) num(r.get("product"), -1);
        if (product < 0 || product > 2 || !"0".equals(r.get("pay_type"))) return result(-1);
        String no = now() + String.format("%06d", nextOrder++);
        orders.put(no, new long[]{me.id, product, 0});
        Map<String, String> q = new LinkedHashMap<>();
        q.put("out_trade_no", no);
        q.put("total_amount", PRICES[product] + ".00");
        q.put("subject", "VIP " + MONTHS[product] + " month(s)");
        q.put("product_code", "QUICK_MSECURITY_PAY");
        String biz = Json.write(q);
        q = new LinkedHashMap<>();
        q.put("app_id", "YOUR_ALIPAY_APP_ID");
        q.put("biz_content", biz);
        q.put("charset", "utf-8");
        q.put("method", "alipay.trade.app.pay");
        q.put("notify_url", baseUrl() + "/order");
        q.put("timestamp", String.valueOf(now()));
        q.put("version", "1.0");
        // Alipay's app payment expects sign and sign_type in this order string, and this one
        // carries neither; an order is only ever marked paid by payOrder, which sets its third
        // slot to 1 and extends vip_expire.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return result("content", sb.toString());
    }

    private Map<String, Object> chatText(User me, Req r) {
        long tid = num(r.get("tid"), 0);
        Req.Part f = null;
        for (Req.Part p : r.files()) if (p.name.equals("file")) f = p;
        if (!users.containsKey(tid) || f == null || f.data.length == 0) return result(-1);
        return result("mid", pushChat(me.id, tid, new String(f.data, StandardCharsets.UTF_8)));
    }

    private Map<String, Object> msgJson(Msg m) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("tid", m.from); // the peer, seen from the receiver
        j.put("mid", m.mid);
        j.put("content", m.text);
        j.put("date", m.date);
        return j;
    }

    /** The chat messages to the user not yet acknowledged over the socket, oldest first. */
    public synchronized List<Map<String, Object>> undelivered(long uid) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Msg m : messages) if (m.to == uid && !m.acked) l.add(msgJson(m));
        return l;
    }

    synchronized void ack(long uid, String mids) {
        Set<Long> set = new LinkedHashSet<>();
        for (String s : mids.split(",")) set.add(num(s, 0));
        for (Msg m : messages) if (m.to == uid && set.contains(m.mid)) m.acked = true;
    }

    private Map<String, Object> crash(Req r) {
        Map<String, String> c = new LinkedHashMap<>();
        for (Req.Part p : r.parts) if (p.fileName == null && !p.name.startsWith("token_")) c.put(p.name, p.value);
        if (blank(c.get("stack")) && blank(c.get("message"))) return result(-1);
        crashes.add(c);
        System.err.println("[replacement-server] crash report: " + c.get("message"));
        return result(0);
    }
}
