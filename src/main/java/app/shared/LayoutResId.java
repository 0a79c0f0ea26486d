/*
 * Holds a single layout resource id as an int constant.
 */
package app.shared;

public final class LayoutResId {

    public static final int LAYOUT_RES_ID = 0x7f0e0002;
}
