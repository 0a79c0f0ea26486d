/*
 * Holds the parameters of one request as a flat set of typed fields, each tagged with a short
 * string key through the FieldKey annotation (for example appId carries "a1" and threshold carries
 * "a93"). The key and the field name are independent, and the keys do not follow declaration
 * order, so renaming a field leaves its key unchanged. Values enter only through setters, which
 * store what they are given without any check. Setters differ in visibility, so some fields can be
 * set from any class and others only from code in the com.ishumei.request package. Three mark
 * methods do not use their argument and always write a fixed value.
 */
package com.ishumei.request;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * No constructor is declared, so the implicit no-argument one leaves every boxed, String and
 * collection field null, every int field 0 and enabled false until a setter runs.
 */
public class RequestParams {
    /**
     * Each key string appears once across all fields of this class; keep it that way when adding a
     * field, so that a key names exactly one field.
     */
    @FieldKey(key = "a1")
    private String appId;
    @FieldKey(key = "a4")
    private String deviceId;
    @FieldKey(key = "a5")
    private String sessionId;
    @FieldKey(key = "a2")
    private String apiKey;
    @FieldKey(key = "a6")
    private String userAgent;
    /**
     * Boxed Long, so timestamp can be null, which is its value until setTimestamp runs, unlike the
     * int fields below that always hold a number.
     */
    @FieldKey(key = "a9")
    private Long timestamp;
    @FieldKey(key = "a10")
    private String locale;
    @FieldKey(key = "a7")
    private String region;
    @FieldKey(key = "a64")
    private Map<String, Object> extraData;
    @FieldKey(key = "a68")
    private List<String> tags;
    @FieldKey(key = "a66")
    private Map<String, String> headers;
    @FieldKey(key = "a57")
    private Integer retryCount;
    @FieldKey(key = "a46")
    private Map<String, String> queryParams;
    /**
     * Primitive int, so flagA reads 0 before setFlagA is called and has no null state, unlike
     * boxed fields such as retryCount.
     */
    @FieldKey(key = "a127")
    private int flagA;
    @FieldKey(key = "a33")
    private String platform;
    @FieldKey(key = "a74")
    private Integer pageSize;
    @FieldKey(key = "a69")
    private Long startTime;
    @FieldKey(key = "a15")
    private String token;
    @FieldKey(key = "a18")
    private Map<String, String> cookies;
    @FieldKey(key = "a19")
    private String refreshToken;
    @FieldKey(key = "a21")
    private String secret;
    @FieldKey(key = "a24")
    private String signature;
    @FieldKey(key = "a29")
    private String nonce;
    @FieldKey(key = "a11")
    private String osVersion;
    @FieldKey(key = "a60")
    private String model;
    @FieldKey(key = "a62")
    private String brand;
    @FieldKey(key = "a65")
    private Long endTime;
    @FieldKey(key = "a31")
    private String carrier;
    @FieldKey(key = "a34")
    private Integer width;
    @FieldKey(key = "a36")
    private String height;
    @FieldKey(key = "a32")
    private Integer density;
    @FieldKey(key = "a47")
    private List<String> scopes;
    @FieldKey(key = "a56")
    private String country;
    @FieldKey(key = "a37")
    private Integer orientation;
    @FieldKey(key = "a38")
    private String channel;
    @FieldKey(key = "a44")
    private String version;
    @FieldKey(key = "a39")
    private String buildNumber;
    @FieldKey(key = "a40")
    private Long installTime;
    @FieldKey(key = "a114")
    private List<String> blockedIds;
    @FieldKey(key = "a136")
    private String auxToken;
    /**
     * flagB is a primitive int that starts at 0; markFlagB is the only method here that writes it.
     */
    @FieldKey(key = "a135")
    private int flagB;
    /**
     * modeA, modeB and modeC are primitive ints, so each reads 0 until its public setter runs, and
     * a caller cannot tell "never set" apart from "set to 0".
     */
    @FieldKey(key = "a129")
    private int modeA;
    @FieldKey(key = "a131")
    private String label;
    @FieldKey(key = "a132")
    private String subtitle;
    @FieldKey(key = "a133")
    private int modeB;
    @FieldKey(key = "a134")
    private List<String> items;
    @FieldKey(key = "a130")
    private int modeC;
    @FieldKey(key = "a30")
    private String sdkVersion;
    @FieldKey(key = "a70")
    private Long uptime;
    @FieldKey(key = "a72")
    private Map<String, Integer> counters;
    @FieldKey(key = "a73")
    private Integer level;
    @FieldKey(key = "a71")
    private Long duration;
    @FieldKey(key = "a78")
    private Set<Object> flags;
    @FieldKey(key = "a79")
    private String path;
    @FieldKey(key = "a75")
    private Integer status;
    @FieldKey(key = "a77")
    private Map<String, Object> properties;
    @FieldKey(key = "a48")
    private Long sequence;
    @FieldKey(key = "a76")
    private String hash;
    @FieldKey(key = "a101")
    private String filterKey;
    /**
     * flagC starts at 0 and is written only by markFlagC, which always stores 1.
     */
    @FieldKey(key = "a113")
    private int flagC;
    @FieldKey(key = "a109")
    private String detail;
    @FieldKey(key = "a90")
    private Integer code;
    @FieldKey(key = "a115")
    private List<String> excluded;
    @FieldKey(key = "a116")
    private Map<String, Object> attributes;
    /**
     * enabled starts false, and markEnabled is the only method that writes it, so once that method
     * runs the field stays true for the life of the object.
     */
    @FieldKey(key = "a117")
    private boolean enabled;
    /**
     * Nested map: the setter stores the outer map reference only, so both the outer map and its
     * inner maps stay shared with the caller.
     */
    @FieldKey(key = "a119")
    private Map<String, Map<String, Float>> weights;
    @FieldKey(key = "a120")
    private Map<String, Long> intervals;
    /**
     * Primitive int limit defaults to 0; setLimit stores any int, including negative values,
     * without a range check.
     */
    @FieldKey(key = "a121")
    private int limit;
    @FieldKey(key = "a123")
    private Map<String, Integer> quotas;
    @FieldKey(key = "a124")
    private String currency;
    @FieldKey(key = "a125")
    private Map<String, Long> delays;
    @FieldKey(key = "a126")
    private String schema;
    @FieldKey(key = "a80")
    private String mode;
    @FieldKey(key = "a88")
    private String host;
    @FieldKey(key = "a83")
    private String query;
    @FieldKey(key = "a85")
    private Set<String> keys;
    @FieldKey(key = "a86")
    private String mask;
    @FieldKey(key = "a99")
    private String headerName;
    @FieldKey(key = "a98")
    private String cookieName;
    @FieldKey(key = "a103")
    private String rule;
    @FieldKey(key = "a100")
    private String scene;
    @FieldKey(key = "a102")
    private List<String> ruleIds;
    @FieldKey(key = "a111")
    private String reason;
    @FieldKey(key = "a105")
    private Map<String, Object> options;
    @FieldKey(key = "a107")
    private Map<String, Object> context;
    @FieldKey(key = "a108")
    private String prefix;
    @FieldKey(key = "a110")
    private String suffix;
    @FieldKey(key = "a92")
    private String zone;
    @FieldKey(key = "a96")
    private String scheme;
    @FieldKey(key = "a97")
    private String domain;
    @FieldKey(key = "a93")
    private Integer threshold;
    /**
     * Private, so only code inside this class can call it; the same holds for setHeaders and
     * setSecret below.
     */
    private void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
    private void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
    private void setSecret(String secret) {
        this.secret = secret;
    }
    // the argument is ignored; the flag is always set to 1
    public final void markFlagC(int i) {
        // Because 1 is written regardless of i, markFlagC(0) and markFlagC(5) both leave flagC at
        // 1, and repeated calls change nothing.
        flagC = 1;
    }
    /**
     * Package-private: only classes in com.ishumei.request can call this; setters declared public
     * can be called from any package.
     */
    final void setCode(Integer code) {
        this.code = code;
    }
    /**
     * Passing null sets timestamp back to null, since the boxed field accepts it and no check is
     * made.
     */
    public final void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
    final void setHeaderName(String headerName) {
        this.headerName = headerName;
    }
    /**
     * Stores the caller's list reference itself, so later additions or removals made through that
     * list are visible in this object.
     */
    final void setRuleIds(List<String> ruleIds) {
        this.ruleIds = ruleIds;
    }
    final void setCookies(Map<String, String> cookies) {
        this.cookies = cookies;
    }
    /**
     * Keeps the given Set reference as is; a null argument leaves keys null rather than empty.
     */
    final void setKeys(Set<String> keys) {
        this.keys = keys;
    }
    // the argument is ignored; the flag is always set to true
    public final void markEnabled(boolean enabled) {
        // Because true is written regardless of the argument, markEnabled(false) also sets enabled
        // to true.
        this.enabled = true;
    }
    /**
     * Any int is stored as given; the value is not limited to 0 or 1 even though the field is
     * named like a flag.
     */
    public final void setFlagA(int flagA) {
        this.flagA = flagA;
    }
    final void setDensity(Integer density) {
        this.density = density;
    }
    final void setSequence(Long sequence) {
        this.sequence = sequence;
    }
    final void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }
    final void setTags(List<String> tags) {
        this.tags = tags;
    }
    /**
     * extraData is stored by reference, so both keys and values added to the caller's map
     * afterwards appear here.
     */
    final void setExtraData(Map<String, Object> extraData) {
        this.extraData = extraData;
    }
    public final void setModeA(int modeA) {
        this.modeA = modeA;
    }
    final void setWidth(Integer width) {
        this.width = width;
    }
    public final void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
    final void setScheme(String scheme) {
        this.scheme = scheme;
    }
    /**
     * Public and stores the list reference, so any caller holding that list can still change
     * blockedIds after this call.
     */
    public final void setBlockedIds(List<String> blockedIds) {
        this.blockedIds = blockedIds;
    }
    final void setCounters(Map<String, Integer> counters) {
        this.counters = counters;
    }
    public final void setLimit(int limit) {
        this.limit = limit;
    }
    /**
     * Boxed Integer, so setThreshold(null) clears a value set earlier; there is no lower or upper
     * bound check.
     */
    final void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }
    final void setInstallTime(Long installTime) {
        this.installTime = installTime;
    }
    final void setScene(String scene) {
        this.scene = scene;
    }
    final void setScopes(List<String> scopes) {
        this.scopes = scopes;
    }
    final void setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }
    /**
     * The element type is Object, so this set can hold values of mixed types; nothing here
     * restricts what is added.
     */
    final void setFlags(Set<Object> flags) {
        this.flags = flags;
    }
    public final void setModeC(int modeC) {
        this.modeC = modeC;
    }
    final void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }
    public final void setUptime(Long uptime) {
        this.uptime = uptime;
    }
    public final void setDomain(String domain) {
        this.domain = domain;
    }
    public final void setExcluded(List<String> excluded) {
        this.excluded = excluded;
    }
    final void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }
    // the argument is ignored; the flag is always set to 1
    public final void markFlagB(int i) {
        // Same fixed-value rule as markFlagC: flagB becomes 1 whatever i is, and no method here
        // resets it to 0.
        flagB = 1;
    }
    final void setLevel(Integer level) {
        this.level = level;
    }
    final void setZone(String zone) {
        this.zone = zone;
    }
    final void setContext(Map<String, Object> context) {
        this.context = context;
    }
    final void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
    final void setHost(String host) {
        this.host = host;
    }
    /**
     * Public, unlike setProperties and setContext, which take the same Map<String, Object> type
     * but are package-private.
     */
    public final void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }
    public final void setModeB(int modeB) {
        this.modeB = modeB;
    }
    final void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }
    public final void setDuration(Long duration) {
        this.duration = duration;
    }
    public final void setCookieName(String cookieName) {
        this.cookieName = cookieName;
    }
    public final void setItems(List<String> items) {
        this.items = items;
    }
    final void setOptions(Map<String, Object> options) {
        this.options = options;
    }
    final void setHash(String hash) {
        this.hash = hash;
    }
    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    public final void setRule(String rule) {
        this.rule = rule;
    }
    final void setCountry(String country) {
        this.country = country;
    }
    /**
     * height is stored as a String while width and density use Integer, so callers pass it as
     * text.
     */
    final void setHeight(String height) {
        this.height = height;
    }
    final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
    public final void setLabel(String label) {
        this.label = label;
    }
    public final void setDetail(String detail) {
        this.detail = detail;
    }
    final void setQuery(String query) {
        this.query = query;
    }
    /**
     * intervals maps names to Long values; null values inside the map are kept as given because
     * the map is stored without inspection.
     */
    public final void setIntervals(Map<String, Long> intervals) {
        this.intervals = intervals;
    }
    final void setMode(String mode) {
        this.mode = mode;
    }
    public final void setQuotas(Map<String, Integer> quotas) {
        this.quotas = quotas;
    }
    /**
     * appId carries key "a1"; its setter is package-private, so code outside this package cannot
     * change it.
     */
    final void setAppId(String appId) {
        this.appId = appId;
    }
    public final void setDelays(Map<String, Long> delays) {
        this.delays = delays;
    }
    /**
     * apiKey carries key "a2" and, unlike setAppId, this setter is public.
     */
    public final void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
    final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    final void setStatus(Integer status) {
        this.status = status;
    }
    public final void setMask(String mask) {
        this.mask = mask;
    }
    /**
     * Only the outer reference is stored; changing an inner Map<String, Float> through the
     * caller's copy also changes what this object holds.
     */
    public final void setWeights(Map<String, Map<String, Float>> weights) {
        this.weights = weights;
    }
    public final void setModel(String model) {
        this.model = model;
    }
    final void setBrand(String brand) {
        this.brand = brand;
    }
    final void setPath(String path) {
        this.path = path;
    }
    final void setRegion(String region) {
        this.region = region;
    }
    final void setToken(String token) {
        this.token = token;
    }
    final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
    final void setLocale(String locale) {
        this.locale = locale;
    }
    final void setChannel(String channel) {
        this.channel = channel;
    }
    public final void setVersion(String version) {
        this.version = version;
    }
    /**
     * signature and nonce each have only a package-private setter, so callers outside the package
     * cannot set them.
     */
    final void setSignature(String signature) {
        this.signature = signature;
    }
    final void setNonce(String nonce) {
        this.nonce = nonce;
    }
    final void setPlatform(String platform) {
        this.platform = platform;
    }
    /**
     * sdkVersion has key "a30", while version (setVersion) has the unrelated key "a44"; the two
     * are separate fields.
     */
    final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
    final void setCarrier(String carrier) {
        this.carrier = carrier;
    }
    public final void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
    public final void setSuffix(String suffix) {
        this.suffix = suffix;
    }
    public final void setCurrency(String currency) {
        this.currency = currency;
    }
    public final void setSchema(String schema) {
        this.schema = schema;
    }
    public final void setReason(String reason) {
        this.reason = reason;
    }
    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    final void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }
    /**
     * auxToken has key "a136", the highest numbered key in the class; any value, including null,
     * is stored as given.
     */
    public final void setAuxToken(String auxToken) {
        this.auxToken = auxToken;
    }
}
