/*
 * The two actions a payment dialog reports back to the screen that opened it.
 */
package callback;

/**
 * The two links or buttons of a payment dialog: left (privacy / close) and right (agreement).
 */
public interface DialogCallback {

    void onLeftBack();

    void onRightBack();
}
