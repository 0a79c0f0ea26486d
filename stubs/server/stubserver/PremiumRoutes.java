package stubserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The paths of one part of the app, served from the state of the StubServer it belongs to: the premium plans and
 * one-time boosts with their prices, the limited-time offer, orders and their states, rewards and rating prompts.
 * No purchase can be verified here (there is no store to ask), so v2/orders/paid is refused and an account becomes
 * VIP only through {@link #grantVip}, a test's own call.
 */
public final class PremiumRoutes implements StubServer.Routes {

    static final int NOT_FOUND = 10404, PURCHASE_UNVERIFIED = 30200;

    /** How long a limited-time offer runs after it starts. */
    public long offerMillis = 60 * 60 * 1000L;
    /** The saving of the limited-time offer, in percent (the app has badges for 30, 35 and 40). */
    public int offerDiscount = 30;

    private final StubServer server;
    /** The subscription plans: product_id, category, price, origin_price, … as VipPriceVo reads them. */
    private final List<Map<String, Object>> plans = new ArrayList<>();
    /** One-time products by the type the app asks for (UnlockPhotoProduct, …). */
    private final Map<String, List<Map<String, Object>>> boosts = new LinkedHashMap<>();
    private final List<Map<String, Object>> benefits = new ArrayList<>();
    /** user id -> end of that user's limited-time offer, epoch ms (an offer is made once per user). */
    private final Map<String, Long> offers = new HashMap<>();
    /** user id -> the product whose failed payment started that user's offer. */
    private final Map<String, String> offerProducts = new HashMap<>();
    /** order id -> order (user_id, product_id, offer_id, event_key, target_user_id, state, reason). */
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** reward id -> reward (user_id, privilege, count, claimed). */
    private final Map<String, Map<String, Object>> rewards = new LinkedHashMap<>();
    /** rating prompt id -> the star count the user gave (0 when closed). */
    private final Map<String, Integer> ratings = new HashMap<>();
    private long nextOrderId = 1, nextRewardId = 1;

    PremiumRoutes(StubServer server) {
        this.server = server;
        plans.add(plan("vip_monthly", "monthly", "19.99", "1", "month", "no", "Billed monthly, cancel anytime"));
        plans.add(plan("vip_quarterly", "quarterly", "39.99", "3", "months", "yes", "Billed every 3 months, cancel anytime"));
        plans.add(plan("vip_yearly", "yearly", "99.99", "12", "months", "no", "Billed yearly, cancel anytime"));
        boosts.put("UnlockPhotoProduct", boostList("photo", "private photos"));
        boosts.put("UnlockVideoProduct", boostList("video", "private videos"));
        boosts.put("FlashChatProduct", boostList("flash", "flash chats"));
        boosts.put("UnlockWlmProduct", boostList("wlm", "likes unlocked"));
        for (String[] b : new String[][]{{"Unlimited likes", "Like as many people as you want"},
                {"See who likes you", "Match with them at once"}, {"Flash chat", "Say hi before you match"},
                {"Private albums", "Unlock private photos and videos"}}) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("logo", "");
            m.put("icon", "");
            m.put("title", b[0]);
            m.put("description", b[1]);
            benefits.add(m);
        }
    }

    /** The PremiumRoutes of this server, for tests. */
    public static PremiumRoutes of(StubServer server) {
        for (StubServer.Routes a : server.areas) if (a instanceof PremiumRoutes) return (PremiumRoutes) a;
        throw new IllegalStateException("no PremiumRoutes");
    }

    // ---- test hooks ----

    /** Copies of the plans, as v2/premiums lists them. */
    public List<Map<String, Object>> plans() {
        synchronized (server) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : plans) out.add(new LinkedHashMap<>(p));
            return out;
        }
    }

    /** Changes a plan's price (and its price before any offer). */
    public void setPrice(String productId, String price) {
        synchronized (server) {
            for (Map<String, Object> p : plans) {
                if (p.get("product_id").equals(productId)) {
                    p.put("price", price);
                    p.put("origin_price", price);
                    p.put("week_price", weekPrice(price, p.get("time_limit").toString()));
                }
            }
        }
    }

    /** Copies of the user's orders, oldest first. */
    public List<Map<String, Object>> orders(String userId) {
        synchronized (server) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : orders.values()) if (o.get("user_id").equals(userId)) out.add(new LinkedHashMap<>(o));
            return out;
        }
    }

    /** Starts the user's limited-time offer now, as a failed payment would. */
    public void startOffer(String userId) {
        synchronized (server) {
            offers.put(userId, System.currentTimeMillis() + offerMillis);
        }
    }

    /** Makes the account VIP on this subscription until the given time: the only way an account becomes VIP here. */
    public void grantVip(String userId, String category, long expiresAt) {
        synchronized (server) {
            StubServer.User u = server.users.get(userId);
            u.privileges.put("vip", true);
            u.privileges.put("current_subscription", category);
            u.privileges.put("vip_expired_at", expiresAt);
        }
    }

    /** Gives the user a reward of count more of a privilege counter (e.g. flash_chat_count); returns its id. */
    public String addReward(String userId, String privilege, int count) {
        synchronized (server) {
            String id = String.valueOf(nextRewardId++);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", userId);
            m.put("privilege", privilege);
            m.put("count", count);
            m.put("claimed", false);
            m.put("answers", new ArrayList<String>());
            rewards.put(id, m);
            return id;
        }
    }

    /** The answers to each claim of the reward so far ("claimed", "refused"). */
    public List<String> claims(String rewardId) {
        synchronized (server) {
            @SuppressWarnings("unchecked") List<String> answers = (List<String>) rewards.get(rewardId).get("answers");
            return new ArrayList<>(answers);
        }
    }

    /** The star count given to a rating prompt, or null if none came. */
    public Integer rating(String id) {
        synchronized (server) {
            return ratings.get(id);
        }
    }

    // ---- paths ----

    @Override
    public Object route(StubServer.Req r) {
        if (r.route.startsWith("v1/rewards/")) {
            StubServer.allow(r, "GET");
            return rewardPopup(reward(server.me(r), r.route.substring("v1/rewards/".length())));
        }
        if (r.route.startsWith("v1/tumbsup_notifies/")) {
            StubServer.allow(r, "PATCH", "POST");
            server.me(r);
            Object notify = r.params.get("notify");
            Object stars = notify instanceof Map ? ((Map<?, ?>) notify).get("star_count") : null;
            ratings.put(r.route.substring("v1/tumbsup_notifies/".length()), stars instanceof Number ? ((Number) stars).intValue() : 0);
            return new LinkedHashMap<>();
        }
        switch (r.route) {
            case "v2/premiums": StubServer.allow(r, "GET"); return premiums(server.me(r));
            case "v2/discount_info": StubServer.allow(r, "GET"); return discountInfo(server.me(r));
            case "v2/boosts": {
                StubServer.allow(r, "GET");
                StubServer.User u = server.me(r);
                List<Map<String, Object>> list = boosts.get(StubServer.required(r, "type"));
                if (list == null) throw StubServer.fail(StubServer.BAD_PARAM, "Invalid type");
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("show_premium_buy", !vip(u));
                m.put("boosts", list);
                return m;
            }
            case "v2/orders": StubServer.allow(r, "POST"); return createOrder(server.me(r), r);
            case "v2/orders/pay_failed": {
                StubServer.allow(r, "POST");
                StubServer.User u = server.me(r);
                Map<String, Object> order = order(u, r);
                order.put("state", "failed");
                order.put("reason", r.params.get("reason"));
                boolean first = !offers.containsKey(u.id);
                if (first) {
                    offers.put(u.id, System.currentTimeMillis() + offerMillis);
                    offerProducts.put(u.id, order.get("product_id").toString());
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("pop_discount", first);
                m.put("residue_time", offerEnd(u));
                return m;
            }
            case "v2/orders/paid": {
                StubServer.allow(r, "POST");
                Map<String, Object> order = order(server.me(r), r);
                StubServer.required(r, "purchase_token");
                order.put("state", "unverified");
                throw StubServer.fail(PURCHASE_UNVERIFIED, "The purchase could not be verified");
            }
            case "v1/rewards": {
                StubServer.allow(r, "POST");
                StubServer.User u = server.me(r);
                Map<String, Object> reward = reward(u, StubServer.required(r, "tu_id"));
                @SuppressWarnings("unchecked") List<String> answers = (List<String>) reward.get("answers");
                if (Boolean.TRUE.equals(reward.get("claimed"))) {
                    answers.add("refused");
                    throw StubServer.fail(StubServer.CONFLICT, "This reward has already been claimed");
                }
                answers.add("claimed");
                reward.put("claimed", true);
                String key = reward.get("privilege").toString();
                Object had = u.privileges.get(key);
                u.privileges.put(key, (had instanceof Number ? ((Number) had).intValue() : 0) + (Integer) reward.get("count"));
                return server.privileges(u);
            }
            default: return null;
        }
    }

    private static boolean vip(StubServer.User u) {
        return Boolean.TRUE.equals(u.privileges.get("vip"));
    }

    /** End of the user's running offer, epoch ms, or 0. */
    private long offerEnd(StubServer.User u) {
        Long end = offers.get(u.id);
        return end != null && end > System.currentTimeMillis() ? end : 0L;
    }

    private Map<String, Object> premiums(StubServer.User u) {
        long end = offerEnd(u);
        List<Object> offerPlans = new ArrayList<>();
        for (Map<String, Object> p : plans) offerPlans.add(offerPlan(p));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("vip", vip(u));
        Object sub = u.privileges.get("current_subscription");
        user.put("current_subscription", sub == null ? "none" : sub);
        Object expires = u.privileges.get("vip_expired_at");
        long expiresAt = expires instanceof Number ? ((Number) expires).longValue() : 0L;
        user.put("vip_expired_at", expiresAt);
        user.put("vip_expired_str", expiresAt > 0 ? "Expires " + Instant.ofEpochMilli(expiresAt).toString().substring(0, 10) : "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_discounted", end > 0);
        m.put("residue_time", end);
        m.put("title", "Get Premium");
        m.put("saving", offerDiscount);
        m.put("premium_products", plans);
        m.put("offer_premium_products", offerPlans);
        m.put("premium_descriptions", benefits);
        m.put("user", user);
        return m;
    }

    /**
     * {discount, residue_time, premium_product}: the running offer (0 and 0 when none) and the plan it is for, the
     * one whose failed payment started it (the first plan when that was no plan).
     */
    private Map<String, Object> discountInfo(StubServer.User u) {
        long end = offerEnd(u);
        Map<String, Object> plan = plans.get(0);
        for (Map<String, Object> p : plans) if (p.get("product_id").equals(offerProducts.get(u.id))) plan = p;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("discount", end > 0 ? offerDiscount : 0);
        m.put("residue_time", end);
        m.put("premium_product", offerPlan(plan));
        return m;
    }

    private Map<String, Object> offerPlan(Map<String, Object> p) {
        Map<String, Object> o = new LinkedHashMap<>(p);
        double price = Double.parseDouble(p.get("origin_price").toString()) * (100 - offerDiscount) / 100;
        o.put("price", String.format(Locale.ROOT, "%.2f", price));
        o.put("week_price", weekPrice(o.get("price").toString(), p.get("time_limit").toString()));
        o.put("is_discounted", true);
        o.put("saving", offerDiscount);
        o.put("offer_id", p.get("category") + "-offer");
        return o;
    }

    private Object createOrder(StubServer.User u, StubServer.Req r) {
        String productId = StubServer.required(r, "product_id");
        boolean known = false;
        for (Map<String, Object> p : plans) known |= p.get("product_id").equals(productId);
        for (List<Map<String, Object>> list : boosts.values()) for (Map<String, Object> p : list) known |= p.get("product_id").equals(productId);
        if (!known) throw StubServer.fail(StubServer.BAD_PARAM, "Unknown product");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", "ord" + nextOrderId++);
        o.put("user_id", u.id);
        o.put("product_id", productId);
        for (String k : new String[]{"offer_id", "event_key", "target_user_id"}) o.put(k, r.params.get(k));
        o.put("state", "created");
        o.put("created_at", Instant.now().toString());
        orders.put(o.get("id").toString(), o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order", new LinkedHashMap<>(o));
        return m;
    }

    /** The signed-in user's order named by order_id, still open. */
    private Map<String, Object> order(StubServer.User u, StubServer.Req r) {
        Map<String, Object> o = orders.get(StubServer.required(r, "order_id"));
        if (o == null || !o.get("user_id").equals(u.id)) throw StubServer.fail(NOT_FOUND, "Order not found");
        if (!"created".equals(o.get("state"))) throw StubServer.fail(StubServer.CONFLICT, "Order already closed");
        return o;
    }

    private Map<String, Object> reward(StubServer.User u, String id) {
        Map<String, Object> m = rewards.get(id);
        if (m == null || !m.get("user_id").equals(u.id)) throw StubServer.fail(NOT_FOUND, "Reward not found");
        return m;
    }

    /** {popup:{title, content, buttons, gifts}}, as RewardPushBean reads it. */
    private static Map<String, Object> rewardPopup(Map<String, Object> reward) {
        Map<String, Object> popup = new LinkedHashMap<>();
        popup.put("title", "A gift for you");
        popup.put("content", "Thanks for being with us. Claim your gift:");
        List<Object> buttons = new ArrayList<>();
        for (String[] b : new String[][]{{"ok", "Claim"}, {"cancel", "Later"}}) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", b[0]);
            m.put("text", b[1]);
            buttons.add(m);
        }
        popup.put("buttons", buttons);
        List<Object> gifts = new ArrayList<>();
        gifts.add("+" + reward.get("count") + " " + reward.get("privilege").toString().replace("_count", "").replace('_', ' '));
        popup.put("gifts", gifts);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("popup", popup);
        return m;
    }

    /** The price a week of a plan of this many months. */
    private static String weekPrice(String price, String months) {
        return String.format(Locale.ROOT, "%.2f", Double.parseDouble(price) * 12 / 52 / Integer.parseInt(months));
    }

    private static Map<String, Object> plan(String id, String category, String price, String months, String unit, String recommend, String description) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("product_id", id);
        m.put("category", category);
        m.put("price", price);
        m.put("origin_price", price);
        m.put("promotion", "");
        m.put("recommend", recommend);
        m.put("time_limit", months);
        m.put("time_unit", unit);
        m.put("week_price", weekPrice(price, months));
        m.put("week_price_unit", "week");
        m.put("rights_cnt", "1");
        m.put("description", description);
        m.put("is_current", false);
        m.put("is_discounted", false);
        m.put("saving", 0);
        m.put("offer_id", category + "-base");
        return m;
    }

    private static List<Map<String, Object>> boostList(String kind, String what) {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] sizes = {{"5", "4.99", "no"}, {"10", "8.99", "yes"}, {"30", "19.99", "no"}};
        for (String[] s : sizes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("product_id", kind + "_" + s[0]);
            m.put("title", s[0] + " " + what);
            m.put("description", s[0] + " " + what);
            m.put("price", s[1]);
            m.put("origin_price", s[1]);
            m.put("promotion", "");
            m.put("recommend", s[2]);
            m.put("rights_cnt", s[0]);
            m.put("saving", 0);
            list.add(m);
        }
        return list;
    }
}
