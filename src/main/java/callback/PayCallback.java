/*
 * A single callback through which a dialog's caller learns that a purchase succeeded.
 */
package callback;

/**
 * Told once a purchase made from a dialog has been confirmed by the server.
 */
public interface PayCallback {

    void onPaySuccess();
}
