/*
 * Stand-in for the app's backend API, replaced by this server for local runs and tests.
 * It holds all data in memory and uses only the JDK (com.sun.net.httpserver). This class answers
 * the sign-in / sign-up paths and holds the shared state; each part of the app has its other paths in
 * a *Routes class beside it (see {@link #areas}).
 *
 * Usage
 *   In-process (tests):
 *     StubServer s = StubServer.start(0);          // 0 = any free port, bound to 127.0.0.1
 *     HttpKit.getInstance().setServer(s.getBaseUrl()); // "http://127.0.0.1:<port>/api/"
 *     ... s.getVerifyCode("15551234567") gives the code "sent" by v1/verifycodes ...
 *     s.stop();
 *   Command line:
 *     javac -d /tmp/stubsrv $(find stubs/server -name '*.java')
 *     java -cp /tmp/stubsrv stubserver.StubServer [port]    // default port 8080
 *     (verification codes and requests are printed to stdout)
 *
 * Protocol (what the app expects)
 *   - Requests: GET with a query string, POST form-urlencoded, or JSON bodies (PUT v1/profile,
 *     POST v1/registrations, POST v1/direct_uploads). The caller is identified by the header
 *     "Authorization: Bearer <access_token>".
 *   - Replies: HTTP 200 with {"success":bool,"code":int,"msg":string,"items":...}. The app
 *     reads the envelope only on HTTP 2xx, so application errors are sent with HTTP 200:
 *     10400 bad or missing parameter, 10401 unknown/expired token (the app's "token expired"),
 *     10409 already registered, 20100 cannot send a code to that number, 20101 wrong or expired
 *     verification code. Unknown paths get HTTP 404, a wrong method 405, an unparsable body 400,
 *     each with an error envelope. v1/direct_uploads answers the bare blob object (no envelope),
 *     which is what its caller parses.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    static final int BAD_PARAM = 10400, TOKEN_EXPIRED = 10401, CONFLICT = 10409;
    static final int CODE_NOT_SENT = 20100, CODE_INVALID = 20101, BANNED = 20110;
    private static final long CODE_TTL_MS = 10 * 60 * 1000L;
    /** An account counts as new (is_new: the boost offer) for a day after its registration. */
    private static final long NEW_ACCOUNT_MS = 24 * 3600 * 1000L;
    /** The Places key the backend hands the app in the user's own record (the Places stand-in only needs one set). */
    private static final String PLACES_KEY = "stub-places-key";

    /** Values of GET v1/system_configs. Tests may change them; reads take a copy. */
    public final Map<String, Object> systemConfigs = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    /** Values of GET v1/sts_token (log service credentials; none exist locally, so empty). */
    public final Map<String, Object> stsToken = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    /** Privileges a new (non-VIP) account starts with. */
    public final Map<String, Object> privilegeDefaults = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

    /** The paths of one part of the app; answers null for a path it does not serve. Called under the server's lock. */
    interface Routes {
        Object route(Req r);
    }

    /** The parts' own paths, asked in turn for a path that the sign-in core above does not serve. */
    final List<Routes> areas = new ArrayList<>();

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private volatile boolean verbose;

    // ---- state, guarded by "this" ----
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> identities = new HashMap<>();   // "phone:155..." -> user id
    final Map<String, Session> byAccess = new HashMap<>();
    final Map<String, Session> byRefresh = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();          // "auth:155..." -> code
    final Map<String, Blob> blobsBySignedId = new HashMap<>();
    final Map<String, Blob> blobsByKey = new HashMap<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    long nextUserId = 10001, nextBlobId = 1;

    static final class User {
        String id;
        final Map<String, Object> fields = new LinkedHashMap<>(); // nick_name, birthday, gender, sexuality, about_me, address
        List<String> covers = new ArrayList<>();                   // signed ids
        List<String> myfeatures = new ArrayList<>(), favfeatures = new ArrayList<>();
        boolean activated;
        long registeredAt;                                        // epoch ms of v1/registrations
        Double longitude, latitude;
        Map<String, Object> privileges;
        String imToken;
    }

    static final class Session { String access, refresh, userId; }

    static final class Code { String code; long expiresAt; }

    static final class Blob {
        long id; String key, signedId, filename, contentType, checksum, createdAt; long byteSize;
        byte[] data;
    }

    /** An error reply: HTTP status plus envelope code and message. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status, code;
        Object items = new LinkedHashMap<String, Object>();
        ApiError(int status, int code, String msg) { super(msg); this.status = status; this.code = code; }
    }

    static ApiError fail(int code, String msg) { return new ApiError(200, code, msg); }

    /** Marks a reply that is sent as it is, without the envelope. */
    static final class Raw {
        final Object body;
        Raw(Object body) { this.body = body; }
    }

    private StubServer(int port, javax.net.ssl.SSLContext tls) throws IOException {
        systemConfigs.put("sensitive_switch", false);
        systemConfigs.put("vip_daily_view_limit", 40);
        systemConfigs.put("free_user_view_count", 20);
        systemConfigs.put("user_total_view_limit", 20);
        Map<String, Object> sls = new LinkedHashMap<>();
        sls.put("enable", false);
        sls.put("events", new ArrayList<>());
        systemConfigs.put("app_sls", sls);

        for (String k : new String[]{"endpoint", "project", "logstore", "access_key_id", "access_key_secret", "security_token"}) {
            stsToken.put(k, "");
        }

        privilegeDefaults.put("vip", false);
        privilegeDefaults.put("new_rights_vip", true);
        privilegeDefaults.put("unlock_wlm", false);
        privilegeDefaults.put("like_count", 20);
        privilegeDefaults.put("match_count", 20);
        privilegeDefaults.put("flash_chat_count", 1);
        privilegeDefaults.put("unlock_wlm_count", 0);
        privilegeDefaults.put("unlock_photo_count", 0);
        privilegeDefaults.put("unlock_video_count", 0);
        privilegeDefaults.put("privileges_count", 0);
        privilegeDefaults.put("like_me_count", 0);
        privilegeDefaults.put("vip_expired_at", 0L);
        privilegeDefaults.put("about_me_fill_gift", false);
        privilegeDefaults.put("about_me_fill_gift_count", 0);

        areas.add(new AccountRoutes(this));
        areas.add(new ProfileRoutes(this));
        areas.add(new SocialRoutes(this));
        areas.add(new ChatRoutes(this));
        areas.add(new PremiumRoutes(this));

        if (tls == null) {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } else {
            com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
            http = https;
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, null);
    }

    /** Starts a server that speaks HTTPS with the given context's certificate (for the app's https-only settings). */
    public static StubServer startHttps(int port, javax.net.ssl.SSLContext tls) throws IOException {
        return new StubServer(port, tls);
    }

    /** The host and port, as a settings field takes them: "127.0.0.1:<port>". */
    public String getHost() { return "127.0.0.1:" + getPort(); }

    public int getPort() { return http.getAddress().getPort(); }

    /** The value for HttpKit.setServer: "http://127.0.0.1:<port>/api/". */
    public String getBaseUrl() { return (http instanceof com.sun.net.httpserver.HttpsServer ? "https://" : "http://") + getHost() + "/api/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        s.verbose = true;
        System.out.println("Stub backend listening on " + s.getBaseUrl());
    }

    // ---- inspection for tests ----

    /** The latest unexpired sign-in code sent to this phone number by v1/verifycodes, or null. */
    public synchronized String getVerifyCode(String phone) {
        Code c = codes.get("auth:" + phone);
        return c == null || c.expiresAt < System.currentTimeMillis() ? null : c.code;
    }

    /** How many v1/events with this event_name were received. */
    public synchronized int getEventCount(String eventName) {
        int n = 0;
        for (Map<String, Object> e : events) if (eventName.equals(e.get("event_name"))) n++;
        return n;
    }

    /** Copies of all received events (user_id, event_name, ts and any other fields sent). */
    public synchronized List<Map<String, Object>> getEvents() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : events) out.add(new LinkedHashMap<>(e));
        return out;
    }

    // ---- who likes, passes and blocks whom: shared by discover, profiles, the likes tab and chat ----

    /** Edges "from>to", in the order they were made; a flash chat is also a like. */
    final Set<String> likes = new LinkedHashSet<>(), passes = new LinkedHashSet<>(), blocks = new LinkedHashSet<>(),
            flashchats = new LinkedHashSet<>();

    static String edge(String fromId, String toId) { return fromId + ">" + toId; }

    synchronized boolean matched(String a, String b) { return likes.contains(edge(a, b)) && likes.contains(edge(b, a)); }

    /** Banned accounts: user id -> {content, email}, the ban answer (code 20110) to every signed-in request. */
    final Map<String, Map<String, Object>> bans = new HashMap<>();

    /** Bans the account, as the service's moderators would. */
    public synchronized void ban(String userId, String content, String email) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", content);
        m.put("email", email);
        bans.put(userId, m);
    }

    /** The chat part's test hooks: messages from other users to the signed-in one. */
    public ChatRoutes chat() {
        for (Routes area : areas) if (area instanceof ChatRoutes) return (ChatRoutes) area;
        throw new IllegalStateException("no chat routes");
    }

    /** The user fromId likes toId, as that user's own like in the app would. */
    public synchronized void like(String fromId, String toId) { likes.add(edge(fromId, toId)); }

    /** The user fromId flash-chats toId, as that user's own flash chat in the app would. */
    public synchronized void flashchat(String fromId, String toId) {
        flashchats.add(edge(fromId, toId));
        like(fromId, toId);
    }

    /** Copies of the reports received by v1/reportings: reporter, id, type, detail. */
    public synchronized List<Map<String, Object>> getReports() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Routes area : areas) {
            if (area instanceof SocialRoutes) for (Map<String, Object> m : ((SocialRoutes) area).reports) out.add(new LinkedHashMap<>(m));
        }
        return out;
    }

    /**
     * Adds an activated account that no one signs in to (another user of the app), with one cover photo of the
     * given colour; returns its id.
     */
    public synchronized String addUser(String nickName, String birthday, String gender, String sexuality, int rgb) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.privileges = copy(privilegeDefaults);
        u.activated = true;
        u.fields.put("nick_name", nickName);
        u.fields.put("birthday", birthday);
        u.fields.put("gender", gender);
        u.fields.put("sexuality", sexuality);
        u.covers.add(cover(rgb));
        users.put(u.id, u);
        return u.id;
    }

    /** Stores a cover photo of one colour; returns its signed id. */
    synchronized String cover(int rgb) {
        Blob b = new Blob();
        b.id = nextBlobId++;
        b.key = randomToken();
        b.signedId = "sgid-" + randomToken();
        b.filename = "cover.png";
        b.contentType = "image/png";
        b.createdAt = Instant.now().toString();
        b.data = png(rgb);
        b.byteSize = b.data.length;
        blobsBySignedId.put(b.signedId, b);
        blobsByKey.put(b.key, b);
        return b.signedId;
    }

    /** A 64x64 PNG of one colour. */
    static byte[] png(int rgb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- HTTP plumbing ----

    static final class Req {
        String method, route, host, token;
        Map<String, Object> params = new LinkedHashMap<>();
        byte[] body;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        String path = ex.getRequestURI().getRawPath();
        try {
            Req req = readRequest(ex);
            Object result;
            if (path.startsWith("/uploads/")) {
                result = upload(req, path.substring("/uploads/".length()));
            } else if (path.startsWith("/api/")) {
                req.route = path.substring("/api/".length());
                synchronized (this) {
                    result = route(req);
                }
            } else {
                throw new ApiError(404, 404, "Not found");
            }
            if (result instanceof Blob) {
                Blob b = (Blob) result;
                out = b.data;
                contentType = b.contentType == null ? "application/octet-stream" : b.contentType;
            } else if (result instanceof Raw) {
                Object body = ((Raw) result).body;
                out = body == null ? new byte[0] : Json.write(body).getBytes(StandardCharsets.UTF_8);
            } else {
                out = envelope(true, 0, "", result);
            }
        } catch (ApiError e) {
            status = e.status;
            out = envelope(false, e.code, e.getMessage(), e.items);
        } catch (RuntimeException | IOException e) {
            status = 500;
            out = envelope(false, 500, "Server error: " + e, new LinkedHashMap<>());
        }
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " "
                    + (contentType.startsWith("application/json") ? new String(out, StandardCharsets.UTF_8) : out.length + " bytes"));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) { os.write(out); }
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] envelope(boolean success, int code, String msg, Object items) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("success", success);
        env.put("code", code);
        env.put("msg", msg == null ? "" : msg);
        env.put("items", items);
        return Json.write(env).getBytes(StandardCharsets.UTF_8);
    }

    private Req readRequest(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null || r.host.isEmpty()) r.host = "127.0.0.1:" + getPort();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) auth = auth.substring(7);
        r.token = auth == null ? "" : auth.trim();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            r.body = buf.toByteArray();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        if (r.body.length > 0 && !ex.getRequestURI().getRawPath().startsWith("/uploads/")) {
            String text = new String(r.body, StandardCharsets.UTF_8);
            if (ct.contains("json")) {
                Object json;
                try {
                    json = Json.parse(text);
                } catch (IllegalArgumentException e) {
                    throw new ApiError(400, BAD_PARAM, e.getMessage());
                }
                if (!(json instanceof Map)) throw new ApiError(400, BAD_PARAM, "JSON body must be an object");
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) json;
                r.params.putAll(m);
            } else if (ct.contains("x-www-form-urlencoded")) {
                parseForm(text, r.params);
            }
        }
        return r;
    }

    private static void parseForm(String s, Map<String, Object> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                throw new ApiError(400, BAD_PARAM, "Bad form encoding");
            }
        }
    }

    // ---- routes ----

    static void allow(Req r, String... methods) {
        for (String m : methods) if (m.equals(r.method)) return;
        throw new ApiError(405, 405, "Method " + r.method + " not allowed");
    }

    private Object route(Req r) {
        if (r.route.equals("v1/me") && r.method.equals("DELETE")) return ((AccountRoutes) areas.get(0)).deleteAccount(r);
        switch (r.route) {
            case "v1/system_configs": allow(r, "GET"); return copy(systemConfigs);
            case "v1/sts_token": {
                allow(r, "GET");
                Map<String, Object> m = copy(stsToken);
                if (!m.containsKey("expiration")) {
                    m.put("expiration", Instant.ofEpochMilli(System.currentTimeMillis() + 3600_000L).toString());
                }
                return m;
            }
            case "v1/countries": allow(r, "GET"); return COUNTRIES;
            case "v1/verifycodes": allow(r, "POST"); return sendCode(r);
            case "v1/auth/phone": allow(r, "POST"); return phoneSignIn(r);
            case "v1/auth/google_oauth2": allow(r, "POST"); return googleSignIn(r);
            case "v1/auth/facebook": allow(r, "POST"); return signIn("facebook:" + required(r, "access_token"));
            case "v1/auth/refresh": allow(r, "POST"); return refresh(r);
            case "v1/me": {
                allow(r, "GET");
                Map<String, Object> own = profile(me(r), r.host);
                own.put("google_map_key_android", PLACES_KEY);
                return own;
            }
            case "v1/profile":
                allow(r, "GET", "PUT");
                if (r.method.equals("GET")) return profile(me(r), r.host);
                return updateProfile(me(r), r);
            case "v1/registrations": allow(r, "POST"); return register(me(r), r);
            case "v1/privileges": allow(r, "GET"); return privileges(me(r));
            case "v1/imtoken": {
                allow(r, "GET");
                User u = me(r);
                if (u.imToken == null) u.imToken = u.id; // the IM stand-in takes the token as the IM user id
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("token", u.imToken);
                return m;
            }
            case "v1/events": {
                allow(r, "POST");
                User u = me(r);
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("user_id", u.id);
                e.put("event_name", required(r, "event_name"));
                for (Map.Entry<String, Object> p : r.params.entrySet()) e.putIfAbsent(p.getKey(), p.getValue());
                e.put("received_at", System.currentTimeMillis());
                events.add(e);
                return new LinkedHashMap<>();
            }
            case "v1/location": {
                allow(r, "POST");
                User u = me(r);
                double lng = number(r, "longitude", -180, 180), lat = number(r, "latitude", -90, 90);
                u.longitude = lng;
                u.latitude = lat;
                return new LinkedHashMap<>();
            }
            case "v1/direct_uploads": allow(r, "POST"); me(r); return createBlob(r);
            default:
                for (Routes area : areas) {
                    Object result = area.route(r);
                    if (result != null) return result;
                }
                throw new ApiError(404, 404, "Not found: /api/" + r.route);
        }
    }

    User me(Req r) {
        Session s = byAccess.get(r.token);
        User u = s == null ? null : users.get(s.userId);
        if (u == null) throw fail(TOKEN_EXPIRED, "Token expired, please sign in again");
        Map<String, Object> ban = bans.get(u.id);
        if (ban != null) {
            ApiError e = fail(BANNED, "Your account is banned");
            e.items = new LinkedHashMap<>(ban);
            throw e;
        }
        return u;
    }

    static String required(Req r, String key) {
        Object v = r.params.get(key);
        if (v == null || v.toString().trim().isEmpty()) throw fail(BAD_PARAM, "Missing parameter: " + key);
        return v.toString().trim();
    }

    static double number(Req r, String key, double min, double max) {
        try {
            double d = Double.parseDouble(required(r, key));
            if (d >= min && d <= max) return d;
        } catch (NumberFormatException ignored) {
            // fall through
        }
        throw fail(BAD_PARAM, "Invalid " + key);
    }

    private Object sendCode(Req r) {
        String phone = required(r, "phone");
        Object purposeParam = r.params.get("purpose");
        String purpose = purposeParam == null || purposeParam.toString().isEmpty() ? "auth" : purposeParam.toString();
        if (!phone.matches("\\d{6,15}")) throw fail(CODE_NOT_SENT, "Failed to send the verification code");
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.expiresAt = System.currentTimeMillis() + CODE_TTL_MS;
        codes.put(purpose + ":" + phone, c);
        if (verbose) System.out.println("[sms] to +" + phone + " (" + purpose + "): code " + c.code);
        return new LinkedHashMap<>();
    }

    private Object phoneSignIn(Req r) {
        String phone = required(r, "phone"), code = required(r, "code");
        Code c = codes.get("auth:" + phone);
        if (c == null || c.expiresAt < System.currentTimeMillis() || !c.code.equals(code)) {
            throw fail(CODE_INVALID, "Invalid verification code");
        }
        codes.remove("auth:" + phone);
        return signIn("phone:" + phone);
    }

    /**
     * The Google ID token cannot be checked against Google here; its payload is read without
     * verifying the signature and the account is keyed by its "sub" (or by the raw string if it
     * is not a JWT).
     */
    private Object googleSignIn(Req r) {
        String idToken = required(r, "idtoken");
        String subject = idToken;
        String[] parts = idToken.split("\\.");
        if (parts.length == 3) {
            try {
                Object payload = Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
                if (payload instanceof Map && ((Map<?, ?>) payload).get("sub") != null) {
                    subject = ((Map<?, ?>) payload).get("sub").toString();
                }
            } catch (IllegalArgumentException ignored) {
                // not a JWT: keep the raw string
            }
        }
        return signIn("google:" + subject);
    }

    /** Finds or creates the account for this identity and opens a session for it. */
    Object signIn(String identity) {
        String id = identities.get(identity);
        User u = id == null ? null : users.get(id);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUserId++);
            u.privileges = copy(privilegeDefaults);
            users.put(u.id, u);
            identities.put(identity, u.id);
        }
        return loginReply(u, newSession(u.id));
    }

    private Object refresh(Req r) {
        Session old = byRefresh.remove(required(r, "refresh_token"));
        if (old == null || !users.containsKey(old.userId)) throw fail(TOKEN_EXPIRED, "Token expired, please sign in again");
        byAccess.remove(old.access);
        return loginReply(users.get(old.userId), newSession(old.userId));
    }

    Session newSession(String userId) {
        Session s = new Session();
        s.userId = userId;
        s.access = randomToken();
        s.refresh = randomToken();
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    Map<String, Object> loginReply(User u, Session s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", s.access);
        m.put("refresh_token", s.refresh);
        m.put("user_id", u.id);
        m.put("activated", u.activated);
        m.put("privileges", privileges(u));
        return m;
    }

    Map<String, Object> privileges(User u) {
        Map<String, Object> p = new LinkedHashMap<>(u.privileges);
        Object about = u.fields.get("about_me");
        p.put("about_me_filled", about != null && !about.toString().trim().isEmpty());
        p.put("refresh_match_count_time", LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        return p;
    }

    /** The stored profile as the app reads it (UserDetailBean); unset fields are left out. */
    Map<String, Object> profile(User u, String host) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("about_me", ""); // text fields never set are answered empty
        m.put("address", "");
        m.putAll(u.fields);
        Object birthday = u.fields.get("birthday");
        if (birthday != null) m.put("age", String.valueOf(Period.between(parseDate(birthday.toString()), LocalDate.now()).getYears()));
        m.put("activated", u.activated);
        m.put("is_new", u.registeredAt > 0 && System.currentTimeMillis() - u.registeredAt < NEW_ACCOUNT_MS);
        m.put("vip", Boolean.TRUE.equals(u.privileges.get("vip")));
        List<Object> covers = new ArrayList<>();
        for (String sid : u.covers) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("signed_id", sid);
            c.put("url", "http://" + host + "/uploads/" + blobsBySignedId.get(sid).key);
            covers.add(c);
        }
        if (!covers.isEmpty()) m.put("avatar", covers.get(0));
        m.put("covers", covers);
        m.put("myfeatures", named(u.myfeatures));
        m.put("favfeatures", named(u.favfeatures));
        return m;
    }

    static List<Object> named(List<String> names) {
        List<Object> out = new ArrayList<>();
        for (String n : names) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", n);
            out.add(m);
        }
        return out;
    }

    /** POST v1/registrations: completes the sign-up of a signed-in, not yet activated account. */
    private Object register(User u, Req r) {
        if (u.activated) throw fail(CONFLICT, "Already registered");
        for (String k : new String[]{"nick_name", "birthday", "gender", "sexuality"}) required(r, k);
        applyProfile(u, r);
        u.activated = true;
        u.registeredAt = System.currentTimeMillis();
        Map<String, Object> m = profile(u, r.host);
        m.put("user_id", u.id);
        m.put("privileges", privileges(u));
        return m;
    }

    /** PUT v1/profile: changes the fields sent, keeps the others. */
    private Object updateProfile(User u, Req r) {
        applyProfile(u, r);
        return profile(u, r.host);
    }

    void applyProfile(User u, Req r) {
        // validate everything first so a rejected request changes nothing
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String k : new String[]{"nick_name", "birthday", "gender", "sexuality", "about_me", "address"}) {
            if (!r.params.containsKey(k) || r.params.get(k) == null) continue;
            String v = r.params.get(k).toString().trim();
            if (!k.equals("about_me") && !k.equals("address") && v.isEmpty()) throw fail(BAD_PARAM, "Invalid " + k);
            fields.put(k, v);
        }
        if (fields.containsKey("birthday")) {
            LocalDate d = parseDate(fields.get("birthday").toString());
            if (d == null) throw fail(BAD_PARAM, "Invalid birthday");
            if (Period.between(d, LocalDate.now()).getYears() < 18) throw fail(BAD_PARAM, "You must be 18 or older");
            fields.put("birthday", d.toString()); // stored as a date: answered as yyyy-MM-dd
        }
        List<String> covers = strings(r, "covers"), mine = strings(r, "myfeatures"), fav = strings(r, "favfeatures");
        if (covers != null) {
            for (String sid : covers) {
                Blob b = blobsBySignedId.get(sid);
                if (b == null || b.data == null) throw fail(BAD_PARAM, "Unknown or not uploaded photo: " + sid);
            }
            u.covers = covers;
        }
        if (mine != null) u.myfeatures = mine;
        if (fav != null) u.favfeatures = fav;
        u.fields.putAll(fields);
    }

    static List<String> strings(Req r, String key) {
        Object v = r.params.get(key);
        if (v == null) return null;
        if (!(v instanceof List)) throw fail(BAD_PARAM, key + " must be a list");
        List<String> out = new ArrayList<>();
        for (Object o : (List<?>) v) if (o != null) out.add(o.toString());
        return out;
    }

    /** Accepts "yyyy-M-d" as well as "yyyy-MM-dd"; null if not a date. */
    static LocalDate parseDate(String s) {
        String[] p = s.split("-");
        if (p.length != 3) return null;
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- direct uploads: POST v1/direct_uploads {"blob":{filename, byte_size, checksum, content_type}},
    //      then PUT the bytes to the returned url, which GET serves afterwards ----

    Object createBlob(Req r) {
        Object blobParam = r.params.get("blob");
        if (!(blobParam instanceof Map)) throw fail(BAD_PARAM, "Missing parameter: blob");
        Map<?, ?> p = (Map<?, ?>) blobParam;
        Blob b = new Blob();
        b.id = nextBlobId++;
        b.key = randomToken();
        b.signedId = "sgid-" + randomToken();
        b.filename = p.get("filename") == null ? "file" : p.get("filename").toString();
        b.contentType = p.get("content_type") == null ? "application/octet-stream" : p.get("content_type").toString();
        b.checksum = p.get("checksum") == null ? null : p.get("checksum").toString();
        b.byteSize = p.get("byte_size") instanceof Number ? ((Number) p.get("byte_size")).longValue() : 0;
        b.createdAt = Instant.now().toString();
        blobsBySignedId.put(b.signedId, b);
        blobsByKey.put(b.key, b);

        Map<String, Object> headers = new LinkedHashMap<>();
        headers.put("Content-Type", b.contentType);
        if (b.checksum != null) headers.put("Content-MD5", b.checksum);
        headers.put("Content-Disposition", "inline; filename=\"" + b.filename.replace("\"", "") + "\"");
        Map<String, Object> direct = new LinkedHashMap<>();
        direct.put("url", "http://" + r.host + "/uploads/" + b.key);
        direct.put("headers", headers);

        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.id);
        m.put("key", b.key);
        m.put("filename", b.filename);
        m.put("content_type", b.contentType);
        m.put("metadata", new LinkedHashMap<>());
        m.put("service_name", "local");
        m.put("byte_size", b.byteSize);
        m.put("checksum", b.checksum);
        m.put("created_at", b.createdAt);
        m.put("signed_id", b.signedId);
        m.put("direct_upload", direct);
        return new Raw(m);
    }

    /** PUT /uploads/<key> stores the bytes, GET /uploads/<key> returns them. */
    private Object upload(Req r, String key) {
        synchronized (this) {
            Blob b = blobsByKey.get(key);
            if (b == null) throw new ApiError(404, 404, "Not found");
            if (r.method.equals("PUT")) {
                b.data = r.body;
                b.byteSize = r.body.length;
                return new Raw(null);
            }
            allow(r, "GET");
            if (b.data == null) throw new ApiError(404, 404, "Not uploaded yet");
            return b;
        }
    }

    // ---- helpers ----

    String randomToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static Map<String, Object> copy(Map<String, Object> m) {
        synchronized (m) {
            return new LinkedHashMap<>(m);
        }
    }

    /** ITU dialling codes by ISO 3166 country; names come from the JDK's English locale data. */
    private static final String DIAL_CODES =
            "AD376 AE971 AF93 AG1 AI1 AL355 AM374 AO244 AR54 AS1 AT43 AU61 AW297 AX358 AZ994 "
            + "BA387 BB1 BD880 BE32 BF226 BG359 BH973 BI257 BJ229 BL590 BM1 BN673 BO591 BQ599 BR55 BS1 BT975 BW267 BY375 BZ501 "
            + "CA1 CC61 CD243 CF236 CG242 CH41 CI225 CK682 CL56 CM237 CN86 CO57 CR506 CU53 CV238 CW599 CX61 CY357 CZ420 "
            + "DE49 DJ253 DK45 DM1 DO1 DZ213 EC593 EE372 EG20 EH212 ER291 ES34 ET251 "
            + "FI358 FJ679 FK500 FM691 FO298 FR33 GA241 GB44 GD1 GE995 GF594 GG44 GH233 GI350 GL299 GM220 GN224 GP590 "
            + "GQ240 GR30 GT502 GU1 GW245 GY592 HK852 HN504 HR385 HT509 HU36 "
            + "ID62 IE353 IL972 IM44 IN91 IO246 IQ964 IR98 IS354 IT39 JE44 JM1 JO962 JP81 "
            + "KE254 KG996 KH855 KI686 KM269 KN1 KP850 KR82 KW965 KY1 KZ7 LA856 LB961 LC1 LI423 LK94 LR231 LS266 LT370 "
            + "LU352 LV371 LY218 MA212 MC377 MD373 ME382 MF590 MG261 MH692 MK389 ML223 MM95 MN976 MO853 MP1 MQ596 MR222 "
            + "MS1 MT356 MU230 MV960 MW265 MX52 MY60 MZ258 NA264 NC687 NE227 NF672 NG234 NI505 NL31 NO47 NP977 NR674 "
            + "NU683 NZ64 OM968 PA507 PE51 PF689 PG675 PH63 PK92 PL48 PM508 PR1 PS970 PT351 PW680 PY595 QA974 "
            + "RE262 RO40 RS381 RU7 RW250 SA966 SB677 SC248 SD249 SE46 SG65 SH290 SI386 SJ47 SK421 SL232 SM378 SN221 "
            + "SO252 SR597 SS211 ST239 SV503 SX1 SY963 SZ268 TC1 TD235 TG228 TH66 TJ992 TK690 TL670 TM993 TN216 TO676 "
            + "TR90 TT1 TV688 TW886 TZ255 UA380 UG256 US1 UY598 UZ998 VA39 VC1 VE58 VG1 VI1 VN84 VU678 WF681 WS685 "
            + "YE967 YT262 ZA27 ZM260 ZW263";

    /** GET v1/countries: [{code, name, flag, map_code, phone}], sorted by name. */
    private static final List<Object> COUNTRIES = buildCountries();

    private static List<Object> buildCountries() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String entry : DIAL_CODES.split(" ")) {
            String iso = entry.substring(0, 2);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("code", iso);
            c.put("name", new Locale("", iso).getDisplayCountry(Locale.ENGLISH));
            c.put("flag", new String(Character.toChars(0x1F1E6 + iso.charAt(0) - 'A'))
                    + new String(Character.toChars(0x1F1E6 + iso.charAt(1) - 'A')));
            c.put("map_code", iso);
            c.put("phone", Integer.parseInt(entry.substring(2)));
            list.add(c);
        }
        list.sort((a, b) -> a.get("name").toString().compareTo(b.get("name").toString()));
        return Collections.unmodifiableList(new ArrayList<Object>(list));
    }
}
