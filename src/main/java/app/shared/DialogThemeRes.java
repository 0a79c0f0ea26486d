/*
 * Holds one dialog theme resource id as an int constant for shared use.
 */
package app.shared;

public final class DialogThemeRes {

    public static final int DIALOG_THEME = 0x7f01005f;
}
