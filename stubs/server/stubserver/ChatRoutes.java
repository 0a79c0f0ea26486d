package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The paths of one part of the app (the main screen's badges and offers, chat), served from the state of the
 * StubServer it belongs to; and the test hooks that send the signed-in user a chat message from another user.
 *
 * Messages from other users: the server keeps each one (id, sender, receiver, IM object name, encoded content,
 * expansion) and hands it to the {@link Delivery} set by the host or test, which passes it to the IM client of the
 * app (the IM stand-in's RongIMClient.deliverReceivedMessage); without a delivery it is only kept.
 */
public final class ChatRoutes implements StubServer.Routes {

    static final int PREMIUM_REQUIRED = 30100, CHAT_BEFORE_MATCH = 30400, NOT_FOUND = 10404;
    static final long BOOST_MS = 30 * 60 * 1000L, UNLOCK_SECONDS = 24 * 60 * 60L;

    /** Passes a message from the server to the IM client of the receiving user. */
    public interface Delivery {
        void deliver(String fromId, String toId, String messageId, String objectName, byte[] content,
                     Map<String, String> expansion);
    }

    static final class Msg {
        String id, from, to, objectName;
        byte[] content;
        Map<String, String> expansion = new LinkedHashMap<>();
        String publicUrl, previewUrl, privateUrl;
        long sentAt;
        /** Receiver's unlock of a private medium: epoch seconds it ends, 0 while locked. */
        long unlockedUntil;
    }

    private final StubServer server;
    private Delivery delivery;
    private long nextMessageId = 1;
    final List<Msg> messages = new ArrayList<>();
    /** User id -> the likers that user has seen on the likes page (v1/events/pv page=wlm). */
    final Map<String, Set<String>> seenLikers = new HashMap<>();
    /** Like edge -> epoch seconds it was first counted. */
    final Map<String, Long> likeSeenAt = new HashMap<>();
    /** User id -> end of the user's boost, epoch ms. */
    final Map<String, Long> boosts = new HashMap<>();
    /** Unacknowledged store purchases the app re-posted: user id, key (userId or orderId), its value, data. */
    final List<Map<String, Object>> replacementOrders = new ArrayList<>();
    /** Users who have opened an allowed chat (the first one asks for the notification permission). */
    final Set<String> chatted = new HashSet<>();

    ChatRoutes(StubServer server) {
        this.server = server;
    }

    // ---- test hooks ----

    /** Where messages from other users go; the host or a test sets it to the app's IM client. */
    public void setDelivery(Delivery delivery) {
        synchronized (server) {
            this.delivery = delivery;
        }
    }

    /** fromId sends toId a text; returns the message id. */
    public String sendText(String fromId, String toId, String text) {
        Msg m;
        synchronized (server) {
            m = newMessage(fromId, toId, "RC:TxtMsg");
            m.content = ("{\"content\":" + Json.write(text) + "}").getBytes(StandardCharsets.UTF_8);
        }
        deliver(m);
        return m.id;
    }

    /**
     * fromId sends toId a private (burn after reading) video of durationMs: its blurred frame, preview frame and
     * video are stored as blobs, and the message shows the blurred frame until toId unlocks it; returns its id.
     */
    public String sendPrivateVideo(String fromId, String toId, long durationMs) {
        Msg m;
        synchronized (server) {
            m = newMessage(fromId, toId, "app:TipVideoMsg");
            String host = "127.0.0.1:" + server.getPort();
            m.publicUrl = blobUrl(host, "public.png", "image/png", StubServer.png(0x808080));
            m.previewUrl = blobUrl(host, "preview.png", "image/png", StubServer.png(0xE91E63));
            m.privateUrl = blobUrl(host, "video.mp4", "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            m.content = ("{\"videoUri\":" + Json.write(m.publicUrl) + "}").getBytes(StandardCharsets.UTF_8);
            m.expansion.put("state", "1");
            m.expansion.put("videotime", String.valueOf(durationMs));
        }
        deliver(m);
        return m.id;
    }

    /**
     * The service tells toId, in the chat with fromId, that going on needs premium (a status message, not kept in
     * the conversation); the open chat screen answers it with the pay dialog.
     */
    public void sendPremiumPrompt(String fromId, String toId) {
        Msg m;
        synchronized (server) {
            m = newMessage(fromId, toId, "app:PushByVipMsg");
            m.content = "{}".getBytes(StandardCharsets.UTF_8);
        }
        deliver(m);
    }

    /** Gives the user count unlocks of private videos, as a purchase of them would. */
    public void giveVideoUnlocks(String userId, int count) {
        synchronized (server) {
            server.users.get(userId).privileges.put("unlock_video_count", count);
        }
    }

    /** How many store purchases the app re-posted for this user. */
    public int getReplacementOrderCount(String userId) {
        synchronized (server) {
            int n = 0;
            for (Map<String, Object> o : replacementOrders) if (userId.equals(o.get("user_id"))) n++;
            return n;
        }
    }

    /** Whether the user's boost is running. */
    public boolean isBoosted(String userId) {
        synchronized (server) {
            Long end = boosts.get(userId);
            return end != null && end > System.currentTimeMillis();
        }
    }

    private Msg newMessage(String fromId, String toId, String objectName) {
        if (!server.users.containsKey(fromId) || !server.users.containsKey(toId)) {
            throw new IllegalArgumentException("unknown user " + fromId + " or " + toId);
        }
        Msg m = new Msg();
        m.id = "msg-" + nextMessageId++;
        m.from = fromId;
        m.to = toId;
        m.objectName = objectName;
        m.sentAt = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    private String blobUrl(String host, String filename, String contentType, byte[] data) {
        StubServer.Blob b = new StubServer.Blob();
        b.id = server.nextBlobId++;
        b.key = server.randomToken();
        b.signedId = "sgid-" + server.randomToken();
        b.filename = filename;
        b.contentType = contentType;
        b.createdAt = java.time.Instant.now().toString();
        b.data = data;
        b.byteSize = data.length;
        server.blobsBySignedId.put(b.signedId, b);
        server.blobsByKey.put(b.key, b);
        return "http://" + host + "/uploads/" + b.key;
    }

    private void deliver(Msg m) {
        Delivery d;
        synchronized (server) {
            d = delivery;
        }
        if (d != null) d.deliver(m.from, m.to, m.id, m.objectName, m.content, new LinkedHashMap<>(m.expansion));
    }

    // ---- paths ----

    @Override
    public Object route(StubServer.Req r) {
        if (r.route.startsWith("v1/users/im_avatar/")) {
            StubServer.allow(r, "GET");
            server.me(r);
            return imAvatar(r, r.route.substring("v1/users/im_avatar/".length()));
        }
        switch (r.route) {
            case "v1/notifications/stats": StubServer.allow(r, "GET"); return stats(server.me(r));
            case "v1/events/pv": StubServer.allow(r, "POST"); return pageView(server.me(r), r);
            case "v1/im/followers": StubServer.allow(r, "GET"); return followers(server.me(r), r.host);
            case "v4/boost": StubServer.allow(r, "POST"); return boost(server.me(r));
            case "v2/orders/google_replacement_order": StubServer.allow(r, "POST"); return replacementOrder(server.me(r), r);
            case "v1/verify_conversation": StubServer.allow(r, "GET"); return verify(server.me(r), StubServer.required(r, "public_id"));
            case "v2/messages/unlock": StubServer.allow(r, "PUT"); return unlock(server.me(r), StubServer.required(r, "message_id"));
            default: return null;
        }
    }

    /** Users who like u and whom u has neither liked nor passed, in the order of their likes. */
    private List<String> likers(StubServer.User u) {
        List<String> out = new ArrayList<>();
        for (String e : server.likes) {
            String from = e.substring(0, e.indexOf('>')), to = e.substring(e.indexOf('>') + 1);
            if (!to.equals(u.id) || server.blocks.contains(StubServer.edge(u.id, from))) continue;
            if (server.likes.contains(StubServer.edge(u.id, from)) || server.passes.contains(StubServer.edge(u.id, from))) continue;
            likeSeenAt.putIfAbsent(e, System.currentTimeMillis() / 1000);
            out.add(from);
        }
        return out;
    }

    /** GET v1/notifications/stats: likes not yet seen on the likes page, messages received, server time (s). */
    private Object stats(StubServer.User u) {
        int wlm = 0;
        Set<String> seen = seenLikers.getOrDefault(u.id, new HashSet<String>());
        for (String from : likers(u)) if (!seen.contains(from)) wlm++;
        int received = 0;
        for (Msg m : messages) if (m.to.equals(u.id)) received++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("wlmcnt", wlm);
        m.put("msgcnt", received);
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return m;
    }

    /** POST v1/events/pv {page}: the likes page marks the likes shown so far as seen. */
    private Object pageView(StubServer.User u, StubServer.Req r) {
        if ("wlm".equals(StubServer.required(r, "page"))) {
            seenLikers.computeIfAbsent(u.id, k -> new HashSet<>()).addAll(likers(u));
        }
        return new LinkedHashMap<>();
    }

    /** GET v1/im/followers: the users who like u, for the header of the chat list; wlm_timestamp = newest like (s). */
    private Object followers(StubServer.User u, String host) {
        List<Object> items = new ArrayList<>();
        long newest = 0;
        for (String from : likers(u)) {
            StubServer.User f = server.users.get(from);
            if (f == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatar_url", coverUrl(f, host));
            m.put("special_text", f.fields.get("nick_name") + " likes you");
            items.add(m);
            newest = Math.max(newest, likeSeenAt.get(StubServer.edge(from, u.id)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("items", items);
        m.put("wlm_timestamp", items.isEmpty() ? "" : String.valueOf(newest));
        return m;
    }

    private String coverUrl(StubServer.User u, String host) {
        if (u.covers.isEmpty()) return "";
        StubServer.Blob b = server.blobsBySignedId.get(u.covers.get(0));
        return b == null ? "" : "http://" + host + "/uploads/" + b.key;
    }

    /** GET v1/users/im_avatar/{id}: the name and avatar the chat shows for a user. */
    private Object imAvatar(StubServer.Req r, String id) {
        StubServer.User u = server.users.get(id);
        if (u == null || !u.activated) throw StubServer.fail(NOT_FOUND, "User not found");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.id);
        m.put("nick_name", u.fields.get("nick_name"));
        m.put("url", coverUrl(u, r.host));
        return m;
    }

    /** POST v4/boost: puts the user at the front of others' discover lists for BOOST_MS. */
    private Object boost(StubServer.User u) {
        long end = System.currentTimeMillis() + BOOST_MS;
        boosts.put(u.id, end);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("boost_end", end);
        return m;
    }

    /** POST v2/orders/google_replacement_order {userId|orderId, data}: kept for the store's order check. */
    private Object replacementOrder(StubServer.User u, StubServer.Req r) {
        String data = StubServer.required(r, "data");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("user_id", u.id);
        o.put(r.params.containsKey("orderId") ? "orderId" : "userId",
                r.params.containsKey("orderId") ? r.params.get("orderId") : r.params.get("userId"));
        o.put("data", data);
        replacementOrders.add(o);
        return new LinkedHashMap<>();
    }

    /**
     * GET v1/verify_conversation {public_id}: a chat is open when the two have matched, when the other user wrote
     * first, to the one who flash-chatted the other, or for a VIP; otherwise 30400 (chatting before a match needs
     * premium).
     */
    private Object verify(StubServer.User u, String otherId) {
        StubServer.User other = server.users.get(otherId);
        if (other == null) throw StubServer.fail(NOT_FOUND, "User not found");
        boolean wroteFirst = false;
        for (Msg m : messages) if (m.from.equals(otherId) && m.to.equals(u.id)) wroteFirst = true;
        boolean vip = Boolean.TRUE.equals(u.privileges.get("vip"));
        boolean flashChatted = server.flashchats.contains(StubServer.edge(u.id, otherId));
        if (!server.matched(u.id, otherId) && !wroteFirst && !flashChatted && !vip) {
            throw StubServer.fail(CHAT_BEFORE_MATCH, "Chatting before a match needs premium");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("notification", chatted.add(u.id));
        m.put("notification_source", 2);
        return m;
    }

    /**
     * PUT v2/messages/unlock {message_id}: the receiver of a private medium opens it for UNLOCK_SECONDS; a VIP
     * opens freely, others spend one unlock_video_count, and with none left get 30100.
     */
    private Object unlock(StubServer.User u, String messageId) {
        Msg msg = null;
        for (Msg m : messages) if (m.id.equals(messageId)) msg = m;
        if (msg == null || msg.privateUrl == null || !(msg.to.equals(u.id) || msg.from.equals(u.id))) {
            throw StubServer.fail(NOT_FOUND, "Message not found");
        }
        long now = System.currentTimeMillis() / 1000;
        if (msg.to.equals(u.id) && msg.unlockedUntil <= now) {
            boolean vip = Boolean.TRUE.equals(u.privileges.get("vip"));
            Object left = u.privileges.get("unlock_video_count");
            int count = left instanceof Number ? ((Number) left).intValue() : 0;
            if (!vip) {
                if (count <= 0) throw StubServer.fail(PREMIUM_REQUIRED, "Unlocking a private video needs premium");
                u.privileges.put("unlock_video_count", count - 1);
            }
            msg.unlockedUntil = now + UNLOCK_SECONDS;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("preview_url", msg.previewUrl);
        m.put("private_url", msg.privateUrl);
        m.put("expired_timestamp", String.valueOf(msg.to.equals(u.id) ? msg.unlockedUntil : now + UNLOCK_SECONDS));
        return m;
    }
}
