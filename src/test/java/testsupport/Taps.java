package testsupport;

import java.lang.reflect.Field;

import app.utils.TapThrottle;

/**
 * The app drops taps that come too soon after the last one (TapThrottle, by the clock). Robolectric starts each
 * test's clock afresh while the last-tap times stay from the test before; a test forgets them first.
 */
public final class Taps {

    private Taps() {
    }

    public static void forget() throws Exception {
        for (String name : new String[]{"lastTapTime", "lastShortTapTime", "lastOtherTapTime"}) {
            Field f = TapThrottle.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(null, 0L);
        }
    }
}
