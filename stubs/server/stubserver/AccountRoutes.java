package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The paths of one part of the app, served from the state of the StubServer it belongs to: the sign-in methods bound
 * to an account (its identities "phone:…", "google:…", "facebook:…"), logout and account deletion.
 */
public final class AccountRoutes implements StubServer.Routes {

    private final StubServer server;

    AccountRoutes(StubServer server) {
        this.server = server;
    }

    /** The unexpired code v1/verifycodes sent to this phone to bind it to an account (purpose authbind), or null; for tests. */
    public static String bindCode(StubServer server, String phone) {
        synchronized (server) {
            StubServer.Code c = server.codes.get("authbind:" + phone);
            return c == null || c.expiresAt < System.currentTimeMillis() ? null : c.code;
        }
    }

    @Override
    public Object route(StubServer.Req r) {
        switch (r.route) {
            case "v1/authbind": StubServer.allow(r, "GET"); return bindings(server.me(r));
            case "v1/authbind/phone/check": {
                StubServer.allow(r, "POST");
                StubServer.User u = server.me(r);
                String owner = server.identities.get("phone:" + StubServer.required(r, "phone"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("valid", owner == null || owner.equals(u.id));
                m.put("reason", owner == null || owner.equals(u.id) ? "" : "This phone number is bound to another account");
                return m;
            }
            case "v1/authbind/phone": {
                StubServer.allow(r, "POST");
                StubServer.User u = server.me(r);
                String phone = StubServer.required(r, "phone"), code = StubServer.required(r, "code");
                StubServer.Code c = server.codes.get("authbind:" + phone);
                if (c == null || c.expiresAt < System.currentTimeMillis() || !c.code.equals(code)) {
                    throw StubServer.fail(StubServer.CODE_INVALID, "Invalid verification code");
                }
                server.codes.remove("authbind:" + phone);
                bind(u, "phone", phone);
                return bindings(u);
            }
            case "v1/authbind/google_oauth2":
                StubServer.allow(r, "POST", "DELETE");
                if (r.method.equals("DELETE")) return unbind(server.me(r), "google");
                return bind(server.me(r), "google", googleSubject(StubServer.required(r, "idtoken")));
            case "v1/authbind/facebook":
                StubServer.allow(r, "POST", "DELETE");
                if (r.method.equals("DELETE")) return unbind(server.me(r), "facebook");
                return bind(server.me(r), "facebook", StubServer.required(r, "access_token"));
            case "v1/logout": {
                StubServer.allow(r, "DELETE");
                server.me(r);
                StubServer.Session s = server.byAccess.remove(r.token);
                server.byRefresh.remove(s.refresh);
                return new LinkedHashMap<>();
            }
            default: return null;
        }
    }

    /** DELETE v1/me {title, remark}: removes the account, its sign-in methods and its sessions. */
    Object deleteAccount(StubServer.Req r) {
        StubServer.User u = server.me(r);
        StubServer.required(r, "title");
        server.users.remove(u.id);
        server.identities.values().removeIf(u.id::equals);
        server.byAccess.values().removeIf(s -> s.userId.equals(u.id));
        server.byRefresh.values().removeIf(s -> s.userId.equals(u.id));
        return new LinkedHashMap<>();
    }

    /** {google:{bound}, facebook:{bound}, phone:{bound, phone_number}}, as BindAuthData reads it. */
    private Map<String, Object> bindings(StubServer.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String kind : new String[]{"google", "facebook", "phone"}) {
            String key = identity(u, kind);
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("bound", key != null);
            if (kind.equals("phone") && key != null) b.put("phone_number", "+" + key.substring("phone:".length()));
            m.put(kind, b);
        }
        return m;
    }

    /** The identity key of this kind that signs in to the account, or null. */
    private String identity(StubServer.User u, String kind) {
        for (Map.Entry<String, String> e : server.identities.entrySet()) {
            if (e.getValue().equals(u.id) && e.getKey().startsWith(kind + ":")) return e.getKey();
        }
        return null;
    }

    /** Binds the sign-in method, replacing one of the same kind; refused when it signs in to another account. */
    private Object bind(StubServer.User u, String kind, String subject) {
        String owner = server.identities.get(kind + ":" + subject);
        if (owner != null && !owner.equals(u.id) && server.users.containsKey(owner)) {
            throw StubServer.fail(StubServer.CONFLICT, "This account is bound to another user");
        }
        String old = identity(u, kind);
        if (old != null) server.identities.remove(old);
        server.identities.put(kind + ":" + subject, u.id);
        return bindings(u);
    }

    /** Unbinds the method; the last one left is kept, or the account could not be signed in to again. */
    private Object unbind(StubServer.User u, String kind) {
        String key = identity(u, kind);
        if (key == null) throw StubServer.fail(StubServer.BAD_PARAM, "Not bound");
        int methods = 0;
        for (Iterator<String> it = server.identities.values().iterator(); it.hasNext(); ) if (it.next().equals(u.id)) methods++;
        if (methods < 2) throw StubServer.fail(StubServer.BAD_PARAM, "The only sign-in method can't be unbound");
        server.identities.remove(key);
        return bindings(u);
    }

    /** The Google ID token's "sub" (payload read without checking the signature, as the sign-in does), or the raw string. */
    private static String googleSubject(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length == 3) {
            try {
                Object payload = Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
                if (payload instanceof Map && ((Map<?, ?>) payload).get("sub") != null) return ((Map<?, ?>) payload).get("sub").toString();
            } catch (IllegalArgumentException ignored) {
                // not a JWT: keep the raw string
            }
        }
        return idToken;
    }
}
