/*
 * Runs under Robolectric, where MMKV is off, and checks two things in order. First, the shared
 * store falls back to PreferenceStore. Then, values written through it are read back by AppConfig
 * and AccountUtils.
 */
package app.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrafen.you.libs.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.AccountUtils;
import app.session.AppConfig;

/** Without MMKV the app keeps one store in SharedPreferences, and what one part writes another reads. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void oneStoreServesEveryReaderWhenMmkvCannotStart() {
        assertFalse(BaseApplication.mmkvEnabled);
        assertTrue(StorageKt.getStore() instanceof PreferenceStore);

        // AppConfig's switch reads this same key, so it turns on with no call to AppConfig itself.
        StorageKt.getStore().putBoolean("configuration_switch", true);
        assertTrue(AppConfig.getInstance().isConfigurationSwitchOn());

        // Writing "token" alone makes AccountUtils report a signed-in account.
        StorageKt.getStore().put("token", "t-1");
        assertTrue(AccountUtils.isLoggedIn());
    }
}
