/*
 * Sets the three last-tap times in TapThrottle and DoubleUtils' last click time to 0 through
 * reflection, so the next tap is accepted whatever the clock reads.
 */
package testsupport;

import java.lang.reflect.Field;

import com.luck.picture.lib.utils.DoubleUtils;

import app.utils.TapThrottle;

/**
 * The app drops taps that come too soon after the last one (TapThrottle, and the picker library's DoubleUtils, by
 * the clock). Robolectric starts each test's clock afresh while the last-tap times stay from the test before; a
 * test forgets them first, and a tap that stands for one a while later forgets them too.
 */
public final class Taps {

    private Taps() {
    }

    public static void forget() throws Exception {
        for (String name : new String[]{"lastTapTime", "lastShortTapTime", "lastOtherTapTime"}) {
            Field f = TapThrottle.class.getDeclaredField(name);
            f.setAccessible(true);
            // The target is null because the fields are static; a field with another name throws
            // NoSuchFieldException.
            f.setLong(null, 0L);
        }
        Field picker = DoubleUtils.class.getDeclaredField("lastClickTime");
        picker.setAccessible(true);
        picker.setLong(null, 0L);
    }
}
