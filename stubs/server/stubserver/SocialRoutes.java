package stubserver;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The paths of one part of the app, served from the state of the StubServer it belongs to: discover (the swipe
 * cards), likes, passes, flash chats, another user's profile, unmatch, block, report, and who likes me.
 * Limits: a free account spends one match_count per pass or like and one like_count per like; at 0 a like
 * answers 30101 and a pass or like past the match count answers 30100 (30104 for a VIP, the "no more today"
 * panel); flash chats spend flash_chat_count and answer 30100 (free) or 30500 (VIP, the one-time offer).
 * Who likes me is locked for a free account until v4/wlm/unlock spends an unlock_wlm_count (30100 at 0).
 */
final class SocialRoutes implements StubServer.Routes {

    static final int NOT_FOUND = 10404, MATCH_LIMIT = 30100, LIKE_LIMIT = 30101, NO_MORE_MATCHES = 30104,
            ONE_TIME_OFFER = 30500;
    /** Features every feature table of the app has, offered on the "pick-features" card. */
    private static final List<String> PICKABLE = Arrays.asList("Dimples", "Green Eyes", "Bald", "Freckles", "Canine Tooth");
    private static final List<String> REPORT_TYPES = Arrays.asList(
            "fakeprofile", "inappropriatecontent", "maliciousadvertising", "saledruges", "scam", "underage");

    private final StubServer server;
    /** Discover: ids already handed out to a user since their last fresh (non-prefetch) load. */
    private final Map<String, Set<String>> served = new HashMap<>();
    /** Likers a user has unlocked on the likes tab, as edges "viewer>liker". */
    private final Set<String> unlocked = new HashSet<>();
    /** Reports received: reporter, id, type, detail. */
    final List<Map<String, Object>> reports = new ArrayList<>();

    SocialRoutes(StubServer server) {
        this.server = server;
        seed("Emma", "1998-03-14", "female", "male", 0xE57373, "Coffee first, then adventures.", "Austin, Texas, US", "Dimples", "Freckles")
                .covers.add(server.cover(0x81C784));
        seed("Olivia", "1991-07-02", "female", "male", 0xBA68C8, "Runner and bookworm.", "Denver, Colorado, US", "Green Eyes");
        seed("Sophia", "1982-11-20", "female", "male", 0x64B5F6, "", "Miami, Florida, US", "Long Lashes", "Full Lip");
        seed("Mia", "2003-01-09", "female", "male", 0x4DB6AC, "Art student.", "Seattle, Washington, US", "Tattoo");
        seed("Ava", "1995-05-25", "female", "female", 0xFFB74D, "Plants and podcasts.", "Portland, Oregon, US");
        seed("Liam", "1993-05-05", "male", "female", 0x7986CB, "Chef on weekends.", "Chicago, Illinois, US", "Full Beard");
        seed("Noah", "1997-09-30", "male", "male", 0xA1887F, "", "Boston, Massachusetts, US", "Bald");
        seed("Alex", "1994-02-17", "other", "female", 0x90A4AE, "Climber.", "Phoenix, Arizona, US", "Canine Tooth");
    }

    private StubServer.User seed(String nick, String birthday, String gender, String sexuality, int rgb, String about,
                      String address, String... features) {
        StubServer.User u = server.users.get(server.addUser(nick, birthday, gender, sexuality, rgb));
        u.fields.put("about_me", about);
        u.fields.put("address", address);
        u.myfeatures.addAll(Arrays.asList(features));
        return u;
    }

    /** Whether either user has blocked the other; a blocked user is left out of the other's answers. */
    static boolean blocked(StubServer server, String a, String b) {
        return server.blocks.contains(StubServer.edge(a, b)) || server.blocks.contains(StubServer.edge(b, a));
    }

    @Override
    public Object route(StubServer.Req r) {
        String path = r.route;
        if (path.startsWith("v1/users/") && path.indexOf('/', "v1/users/".length()) < 0) {
            StubServer.allow(r, "GET");
            return userProfile(server.me(r), r, path.substring("v1/users/".length()));
        }
        if (path.startsWith("v1/followings/")) {
            StubServer.allow(r, "DELETE");
            return unlike(server.me(r), path.substring("v1/followings/".length()));
        }
        if (path.startsWith("v1/blockings/")) {
            StubServer.allow(r, "DELETE");
            server.blocks.remove(StubServer.edge(server.me(r).id, path.substring("v1/blockings/".length())));
            return new LinkedHashMap<>();
        }
        switch (path) {
            case "v1/discovers": StubServer.allow(r, "GET"); return discover(server.me(r), r);
            case "v1/passings": StubServer.allow(r, "POST"); return pass(server.me(r), r);
            case "v1/followings": StubServer.allow(r, "POST"); return like(server.me(r), r);
            case "v1/flashchats": StubServer.allow(r, "POST"); return flashchat(server.me(r), r);
            case "v1/favfeatures/add": {
                StubServer.allow(r, "POST");
                StubServer.User me = server.me(r);
                List<String> names = StubServer.strings(r, "favfeatures");
                if (names == null || names.isEmpty()) throw StubServer.fail(StubServer.BAD_PARAM, "Missing parameter: favfeatures");
                for (String n : names) if (!me.favfeatures.contains(n)) me.favfeatures.add(n);
                return server.profile(me, r.host);
            }
            case "v1/unmatchings": {
                StubServer.allow(r, "POST");
                StubServer.User me = server.me(r);
                String id = other(r, "id").id;
                if (!server.matched(me.id, id)) throw StubServer.fail(StubServer.BAD_PARAM, "Not matched");
                server.likes.remove(StubServer.edge(me.id, id));
                server.likes.remove(StubServer.edge(id, me.id));
                server.passes.add(StubServer.edge(me.id, id));
                return new LinkedHashMap<>();
            }
            case "v1/blockings": {
                StubServer.allow(r, "POST");
                StubServer.User me = server.me(r);
                StubServer.User u = other(r, "id");
                if (u.id.equals(me.id)) throw StubServer.fail(StubServer.BAD_PARAM, "Invalid id");
                server.blocks.add(StubServer.edge(me.id, u.id));
                return new LinkedHashMap<>();
            }
            case "v1/reportings": {
                StubServer.allow(r, "POST");
                StubServer.User me = server.me(r);
                String detail = StubServer.required(r, "detail"), type = StubServer.required(r, "type");
                if (!REPORT_TYPES.contains(type)) throw StubServer.fail(StubServer.BAD_PARAM, "Invalid type");
                if (detail.length() > 200) throw StubServer.fail(StubServer.BAD_PARAM, "Detail is too long");
                Map<String, Object> report = new LinkedHashMap<>();
                report.put("reporter", me.id);
                report.put("id", other(r, "id").id);
                report.put("type", type);
                report.put("detail", detail);
                reports.add(report);
                return new LinkedHashMap<>();
            }
            case "v2/followers": StubServer.allow(r, "GET"); return followers(server.me(r), r);
            case "v1/sfy/followers": StubServer.allow(r, "GET"); return specialForYou(server.me(r), r);
            case "v4/wlm/unlock": StubServer.allow(r, "POST"); return unlock(server.me(r), r);
            default: return null;
        }
    }

    private StubServer.User other(StubServer.Req r, String key) {
        StubServer.User u = server.users.get(StubServer.required(r, key));
        if (u == null || !u.activated) throw StubServer.fail(NOT_FOUND, "User not found");
        return u;
    }

    private static boolean vip(StubServer.User u) {
        return Boolean.TRUE.equals(u.privileges.get("vip"));
    }

    private static int count(StubServer.User u, String key) {
        Object v = u.privileges.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    private static void spend(StubServer.User u, String key) {
        u.privileges.put(key, Math.max(0, count(u, key) - 1));
    }

    private static int age(StubServer.User u) {
        Object b = u.fields.get("birthday");
        LocalDate d = b == null ? null : StubServer.parseDate(b.toString());
        return d == null ? 0 : Period.between(d, LocalDate.now()).getYears();
    }

    /** A card or list entry of another user as the app reads it (CarData, UserDetailBean, FollowerData). */
    private Map<String, Object> card(StubServer.User u, String host) {
        Map<String, Object> m = server.profile(u, host);
        m.putIfAbsent("address", "");
        m.putIfAbsent("about_me", "");
        m.put("online", false);
        m.put("recently_active", false);
        m.put("nearby", false);
        m.put("flashchat", false);
        return m;
    }

    /**
     * GET v1/discovers {prefetch, per, age_min, age_max, distance_max, features}: activated users of the gender
     * the signed-in user seeks ("other" seeks everyone), in the age range (45 means 45 and over), with one of the
     * features when any are given, leaving out the user, everyone they passed, liked or blocked (either way), and,
     * on a prefetch, those handed out since the last fresh load. An unfiltered fresh load that runs short ends with a
     * "pick-features" card while the user has no favourite features (picking one posts v1/favfeatures/add).
     */
    private Object discover(StubServer.User me, StubServer.Req r) {
        boolean prefetch = "true".equals(String.valueOf(r.params.get("prefetch")));
        int per = (int) (r.params.containsKey("per") ? StubServer.number(r, "per", 1, 100) : 20);
        int ageMin = r.params.containsKey("age_min") ? (int) StubServer.number(r, "age_min", 18, 200) : 18;
        int ageMax = r.params.containsKey("age_max") ? (int) StubServer.number(r, "age_max", 18, 200) : 200;
        if (ageMax >= 45) ageMax = 200;
        if (ageMin > ageMax) throw StubServer.fail(StubServer.BAD_PARAM, "Invalid age range");
        Object f = r.params.get("features");
        List<String> features = new ArrayList<>();
        if (f != null) for (String s : f.toString().split(",")) if (!s.trim().isEmpty()) features.add(s.trim());
        Object seeking = me.fields.get("sexuality");
        Set<String> seen = served.computeIfAbsent(me.id, k -> new HashSet<>());
        if (!prefetch) seen.clear();

        List<Object> items = new ArrayList<>();
        for (StubServer.User u : server.users.values()) {
            if (items.size() >= per) break;
            if (u.id.equals(me.id) || !u.activated || seen.contains(u.id)) continue;
            if (server.likes.contains(StubServer.edge(me.id, u.id)) || server.passes.contains(StubServer.edge(me.id, u.id))
                    || blocked(server, me.id, u.id)) continue;
            if (seeking != null && !"other".equals(seeking) && !seeking.equals(u.fields.get("gender"))) continue;
            int age = age(u);
            if (age < ageMin || age > ageMax) continue;
            if (!features.isEmpty() && Collections.disjoint(features, u.myfeatures)) continue;
            seen.add(u.id);
            items.add(card(u, r.host));
        }
        if (!prefetch && !r.params.containsKey("age_min") && items.size() < per && me.favfeatures.isEmpty()) {
            Map<String, Object> pick = new LinkedHashMap<>();
            pick.put("id", "pick-features");
            pick.put("myfeatures", StubServer.named(PICKABLE));
            items.add(pick);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("items", items);
        m.put("notification", false);
        return m;
    }

    /** Spends one swipe of the daily match count, or answers the limit code. */
    private void spendMatch(StubServer.User me) {
        if (count(me, "match_count") <= 0) {
            throw StubServer.fail(vip(me) ? NO_MORE_MATCHES : MATCH_LIMIT, "You have run out of matches for today");
        }
        spend(me, "match_count");
    }

    private Object pass(StubServer.User me, StubServer.Req r) {
        StubServer.User u = other(r, "id");
        spendMatch(me);
        server.passes.add(StubServer.edge(me.id, u.id));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("location_check", false);
        return m;
    }

    /** POST v1/followings {id, source}: a like; a like on a user who liked back is a match. */
    private Object like(StubServer.User me, StubServer.Req r) {
        StubServer.User u = other(r, "id");
        if (u.id.equals(me.id)) throw StubServer.fail(StubServer.BAD_PARAM, "Invalid id");
        if (blocked(server, me.id, u.id)) throw StubServer.fail(NOT_FOUND, "User not found");
        if (!vip(me) && count(me, "like_count") <= 0) throw StubServer.fail(LIKE_LIMIT, "You have run out of likes for today");
        spendMatch(me);
        spend(me, "like_count");
        server.likes.add(StubServer.edge(me.id, u.id));
        server.passes.remove(StubServer.edge(me.id, u.id));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("matched", server.matched(me.id, u.id));
        m.put("notification", false);
        m.put("location_check", false);
        return m;
    }

    /**
     * DELETE v1/followings/{id}: the left button of a profile opened from the likes tab; takes back any like of mine
     * (and a match with it) and passes the user, who leaves my likes tab.
     */
    private Object unlike(StubServer.User me, String id) {
        if (!server.users.containsKey(id)) throw StubServer.fail(NOT_FOUND, "User not found");
        server.likes.remove(StubServer.edge(me.id, id));
        server.passes.add(StubServer.edge(me.id, id));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("location_check", false);
        return m;
    }

    /** POST v1/flashchats {id, source, page_action}: a like that opens a chat at once, spending a flash chat. */
    private Object flashchat(StubServer.User me, StubServer.Req r) {
        StubServer.User u = other(r, "id");
        if (blocked(server, me.id, u.id)) throw StubServer.fail(NOT_FOUND, "User not found");
        if (count(me, "flash_chat_count") <= 0) {
            throw StubServer.fail(vip(me) ? ONE_TIME_OFFER : MATCH_LIMIT, "You have run out of flash chats");
        }
        spend(me, "flash_chat_count");
        server.flashchat(me.id, u.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("matched", server.matched(me.id, u.id));
        return m;
    }

    /** GET v1/users/{id}: the profile with what the signed-in user can do to it. */
    private Object userProfile(StubServer.User me, StubServer.Req r, String id) {
        StubServer.User u = server.users.get(id);
        if (u == null || !u.activated || server.blocks.contains(StubServer.edge(id, me.id))) {
            throw StubServer.fail(NOT_FOUND, "User not found");
        }
        Map<String, Object> m = card(u, r.host);
        boolean iBlocked = server.blocks.contains(StubServer.edge(me.id, id)), matched = server.matched(me.id, id);
        Map<String, Object> can = new LinkedHashMap<>();
        can.put("likable", !iBlocked && !server.likes.contains(StubServer.edge(me.id, id)));
        can.put("unmatchable", matched);
        can.put("blockable", !iBlocked);
        can.put("unblockable", iBlocked);
        can.put("flashchatable", !iBlocked && !matched && !server.flashchats.contains(StubServer.edge(me.id, id)));
        m.put("can", can);
        m.put("flashchat", server.flashchats.contains(StubServer.edge(id, me.id)));
        return m;
    }

    /** Users who liked me and whom I have not answered (liked back, passed or blocked), newest first. */
    private List<StubServer.User> likers(StubServer.User me) {
        List<StubServer.User> out = new ArrayList<>();
        for (String e : server.likes) {
            String[] p = e.split(">");
            if (!p[1].equals(me.id)) continue;
            StubServer.User u = server.users.get(p[0]);
            if (u == null || server.likes.contains(StubServer.edge(me.id, u.id))
                    || server.passes.contains(StubServer.edge(me.id, u.id)) || blocked(server, me.id, u.id)) continue;
            out.add(0, u);
        }
        return out;
    }

    private boolean locked(StubServer.User me, StubServer.User liker) {
        return !vip(me) && !unlocked.contains(StubServer.edge(me.id, liker.id));
    }

    /** GET v2/followers {page, per}: a page of who likes me, locked ones marked for a free account. */
    private Object followers(StubServer.User me, StubServer.Req r) {
        int page = r.params.containsKey("page") ? (int) StubServer.number(r, "page", 1, 100000) : 1;
        int per = r.params.containsKey("per") ? (int) StubServer.number(r, "per", 1, 100) : 10;
        List<StubServer.User> all = likers(me);
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) {
            StubServer.User u = all.get(i);
            Map<String, Object> m = card(u, r.host);
            m.put("new", true);
            m.put("locked", locked(me, u));
            m.put("unlocked_waiting", false);
            items.add(m);
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("page", page);
        p.put("per", per);
        p.put("total_count", all.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("items", items);
        m.put("page", p);
        return m;
    }

    /** GET v1/sfy/followers: the likers who share a feature with what I like or have, else the newest three. */
    private Object specialForYou(StubServer.User me, StubServer.Req r) {
        List<StubServer.User> all = likers(me), picked = new ArrayList<>();
        for (StubServer.User u : all) {
            if (!Collections.disjoint(u.myfeatures, me.favfeatures) || !Collections.disjoint(u.myfeatures, me.myfeatures)) {
                picked.add(u);
            }
        }
        if (picked.isEmpty()) picked = all.subList(0, Math.min(3, all.size()));
        List<Object> items = new ArrayList<>();
        for (StubServer.User u : picked) {
            Map<String, Object> c = card(u, r.host);
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "nick_name", "birthday", "vip", "online", "recently_active", "myfeatures"}) {
                m.put(k, c.get(k));
            }
            m.put("age", age(u));
            Object avatar = c.get("avatar");
            m.put("cover", avatar instanceof Map ? ((Map<?, ?>) avatar).get("url") : "");
            m.put("text", c.get("about_me"));
            m.put("interests", new ArrayList<>());
            m.put("locked", locked(me, u));
            items.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("items", items);
        return m;
    }

    /** POST v4/wlm/unlock {user_id, from}: shows one locked liker, spending an unlock; 30100 when none are left. */
    private Object unlock(StubServer.User me, StubServer.Req r) {
        StubServer.User u = other(r, "user_id");
        if (!server.likes.contains(StubServer.edge(u.id, me.id))) throw StubServer.fail(NOT_FOUND, "This user does not like you");
        if (locked(me, u)) {
            if (count(me, "unlock_wlm_count") <= 0) throw StubServer.fail(MATCH_LIMIT, "Get premium to see who likes you");
            spend(me, "unlock_wlm_count");
            unlocked.add(StubServer.edge(me.id, u.id));
        }
        return new LinkedHashMap<>();
    }
}
