/*
 * Answers whether the user is signed in by reading the shared key-value store only; no call to the
 * server checks the token.
 */
package account;

import android.text.TextUtils;

import app.utils.StorageKt;

/**
 * The signed-in account.
 */
public class AccountUtils {

    /**
     * Signed in when a token is stored from an earlier sign-in.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(StorageKt.getStore().getStringOrDefault("token", ""));
    }
}
