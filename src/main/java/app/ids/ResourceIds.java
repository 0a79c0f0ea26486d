package app.ids;

// Raw resource id of a view.
public final class ResourceIds {
    /**
     * Value is used as a raw view id, so it must match the id the layout resources assign to that
     * view.
     */
    public static final int viewId = 2131363524;
}
