package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The paths of one part of the app, served from the state of the StubServer it belongs to: the checks of a
 * profile's name, about-me text and cover photos, the favourite features, the VIP status and the private album.
 */
final class ProfileRoutes implements StubServer.Routes {

    /** Names and texts holding this word are refused, as the service's moderation would refuse them. */
    static final String RESERVED_WORD = "admin";
    static final int NAME_MAX = 20, ABOUT_MAX = 500, ALBUM_PAGE_SIZE = 20;

    private final StubServer server;

    /** Each account's private album, newest first: user id -> entries {signed_id, keys, media_type, duration}. */
    private final Map<String, List<Map<String, Object>>> albums = new HashMap<>();

    ProfileRoutes(StubServer server) {
        this.server = server;
    }

    @Override
    public Object route(StubServer.Req r) {
        if (r.route.startsWith("v1/privphotos/")) {
            StubServer.allow(r, "DELETE");
            return deletePhoto(server.me(r), r.route.substring("v1/privphotos/".length()));
        }
        switch (r.route) {
            case "v1/profile/check_nickname": {
                StubServer.allow(r, "GET");
                StubServer.User u = server.me(r);
                String name = StubServer.required(r, "nickname");
                String refusal = name.length() < 2 || name.length() > NAME_MAX
                        ? "Names are 2 to " + NAME_MAX + " characters long" : reserved(name);
                if (refusal == null && saving(r)) u.fields.put("nick_name", name);
                return audit(refusal);
            }
            case "v1/profile/check_about_me": {
                StubServer.allow(r, "GET");
                StubServer.User u = server.me(r);
                String text = r.params.get("about_me") == null ? "" : r.params.get("about_me").toString().trim();
                String refusal = text.length() > ABOUT_MAX ? "About me is at most " + ABOUT_MAX + " characters long"
                        : reserved(text);
                if (refusal == null && saving(r)) u.fields.put("about_me", text);
                return audit(refusal);
            }
            case "v1/profile/about_me": {
                StubServer.allow(r, "POST");
                StubServer.User u = server.me(r);
                String text = StubServer.required(r, "about_me");
                String refusal = reserved(text);
                if (refusal != null) throw StubServer.fail(StubServer.BAD_PARAM, refusal);
                u.fields.put("about_me", text);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("gift_about_me_view", Boolean.TRUE.equals(u.privileges.get("about_me_fill_gift")));
                m.put("gift_about_me_view_count", u.privileges.get("about_me_fill_gift_count"));
                return m;
            }
            case "v1/profile/check_cover": {
                StubServer.allow(r, "GET");
                server.me(r);
                StubServer.Blob b = server.blobsBySignedId.get(StubServer.required(r, "signed_id"));
                if (b == null || b.data == null) return audit("The photo did not arrive, please upload it again");
                return audit(isImage(b.data) ? null : "Only photos can be used as covers");
            }
            case "v1/favfeatures": {
                StubServer.allow(r, "PUT");
                StubServer.User u = server.me(r);
                List<String> fav = StubServer.strings(r, "favfeatures");
                if (fav == null) throw StubServer.fail(StubServer.BAD_PARAM, "Missing parameter: favfeatures");
                u.favfeatures = fav;
                return new LinkedHashMap<>();
            }
            case "v2/user_vip_status": {
                StubServer.allow(r, "GET");
                server.me(r);
                List<Object> users = new ArrayList<>();
                for (String id : StubServer.required(r, "user_ids").split(",")) {
                    StubServer.User other = server.users.get(id.trim());
                    if (other == null) continue;
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("user_id", other.id);
                    v.put("vip", Boolean.TRUE.equals(other.privileges.get("vip")));
                    users.add(v);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("users", users);
                return m;
            }
            case "v2/direct_uploads": {
                StubServer.allow(r, "POST");
                server.me(r);
                Map<String, Object> files = new LinkedHashMap<>();
                for (String part : new String[]{"private", "preview", "public"}) {
                    StubServer.Req one = new StubServer.Req();
                    one.host = r.host;
                    one.params.put("blob", r.params.get(part + "_attrs"));
                    if (!(one.params.get("blob") instanceof Map)) {
                        throw StubServer.fail(StubServer.BAD_PARAM, "Missing parameter: " + part + "_attrs");
                    }
                    files.put(part + "_file", ((StubServer.Raw) server.createBlob(one)).body);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("data", files);
                return new StubServer.Raw(m);
            }
            case "v2/albums": {
                StubServer.allow(r, "GET", "POST");
                StubServer.User u = server.me(r);
                List<Map<String, Object>> album = albums.computeIfAbsent(u.id, k -> new ArrayList<>());
                if (r.method.equals("POST")) return addPhoto(album, r);
                int page = (int) StubServer.number(r, "page", 1, Integer.MAX_VALUE);
                List<Object> items = new ArrayList<>();
                for (int i = (page - 1) * ALBUM_PAGE_SIZE; i < Math.min(album.size(), page * ALBUM_PAGE_SIZE); i++) {
                    items.add(answer(album.get(i), r.host));
                }
                Map<String, Object> pageInfo = new LinkedHashMap<>();
                pageInfo.put("page", page);
                pageInfo.put("per_page", ALBUM_PAGE_SIZE);
                pageInfo.put("total_count", album.size());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("items", items);
                m.put("page", pageInfo);
                return m;
            }
            default: return null;
        }
    }

    private static boolean saving(StubServer.Req r) {
        return "true".equals(String.valueOf(r.params.get("save")));
    }

    private static String reserved(String text) {
        return text.toLowerCase(Locale.ROOT).contains(RESERVED_WORD) ? "\"" + RESERVED_WORD + "\" can't be used" : null;
    }

    /** The check answer: passed, or refused with the message that says why. */
    private static Map<String, Object> audit(String refusal) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("audit_passed", refusal == null);
        m.put("message", refusal == null ? "" : refusal);
        return m;
    }

    /** PNG, JPEG, GIF or WebP by their first bytes. */
    private static boolean isImage(byte[] d) {
        return d.length > 4 && ((d[0] & 0xff) == 0x89 && d[1] == 'P' || (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8
                || d[0] == 'G' && d[1] == 'I' || d[0] == 'R' && d[1] == 'I');
    }

    /** POST v2/albums {private_key, preview_key, public_key, media_type, duration}: the three files must be uploaded. */
    private Object addPhoto(List<Map<String, Object>> album, StubServer.Req r) {
        Map<String, Object> entry = new LinkedHashMap<>();
        for (String k : new String[]{"private_key", "preview_key", "public_key"}) {
            StubServer.Blob b = server.blobsByKey.get(StubServer.required(r, k));
            if (b == null || b.data == null) throw StubServer.fail(StubServer.BAD_PARAM, "Unknown or not uploaded file: " + k);
            entry.put(k, b.key);
        }
        String type = StubServer.required(r, "media_type");
        if (!type.equals("image") && !type.equals("video")) throw StubServer.fail(StubServer.BAD_PARAM, "Invalid media_type");
        entry.put("media_type", type);
        entry.put("duration", r.params.get("duration") instanceof Number ? ((Number) r.params.get("duration")).intValue() : 0);
        entry.put("signed_id", server.blobsByKey.get(entry.get("private_key").toString()).signedId);
        album.add(0, entry);
        return answer(entry, r.host);
    }

    private Object deletePhoto(StubServer.User u, String signedId) {
        List<Map<String, Object>> album = albums.computeIfAbsent(u.id, k -> new ArrayList<>());
        for (int i = 0; i < album.size(); i++) {
            if (album.get(i).get("signed_id").equals(signedId)) {
                album.remove(i);
                return new LinkedHashMap<>();
            }
        }
        throw StubServer.fail(StubServer.BAD_PARAM, "No such photo");
    }

    /** An album entry as the app reads it (PrivatePhotoBean). */
    private static Map<String, Object> answer(Map<String, Object> entry, String host) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("signed_id", entry.get("signed_id"));
        m.put("url", "http://" + host + "/uploads/" + entry.get("private_key"));
        m.put("private_url", "http://" + host + "/uploads/" + entry.get("private_key"));
        m.put("preview_url", "http://" + host + "/uploads/" + entry.get("preview_key"));
        m.put("public_url", "http://" + host + "/uploads/" + entry.get("public_key"));
        m.put("media_type", entry.get("media_type"));
        m.put("duration", entry.get("duration"));
        return m;
    }
}
