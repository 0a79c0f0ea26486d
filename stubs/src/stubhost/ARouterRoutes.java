/*
 * Points the static mContext fields of _ARouter and LogisticsCenter at the given application,
 * passes each listed route class found on the classpath to LogisticsCenter's private register and
 * skips absent ones, then calls _ARouter's private afterInit; any reflection failure surfaces as
 * IllegalStateException.
 */
package stubhost;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for the host part that a Gradle plugin does on a device build: it registers the route classes that
 * ARouter's RouteProcessor generated (ARouter$$Root$$app, ARouter$$Providers$$app, ARouter$$Interceptors$$app) and
 * those that arouter-api brings for its own services (ARouter$$Root$$arouterapi, ARouter$$Providers$$arouterapi).
 * On a JVM, ARouter.init scans no dex files and finds none. The start command and the tests call it after the
 * app's own ARouter.init (BaseApplication.onCreate); the app's code does not.
 */
public final class ARouterRoutes {

    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";
    private static final String[] GENERATED = {"Root$$app", "Providers$$app", "Interceptors$$app",
            "Root$$arouterapi", "Providers$$arouterapi"};

    private ARouterRoutes() {
    }

    public static void register(Application app) {
        try {
            // ARouter keeps its context in static fields, which outlive one Robolectric application.
            setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
            setStatic(LogisticsCenter.class, "mContext", app);
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : GENERATED) {
                try {
                    Class.forName(ROUTES + name);
                } catch (ClassNotFoundException absent) {
                    continue;
                }
                register.invoke(null, ROUTES + name);
            }
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
            ARouter.getInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot register the generated routes", e);
        }
    }

    private static void setStatic(Class<?> cls, String field, Object value) throws ReflectiveOperationException {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
