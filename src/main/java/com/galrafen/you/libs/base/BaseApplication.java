package com.galrafen.you.libs.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galrafen.you.libs.http.HttpKit;
import com.google.firebase.FirebaseApp;
import com.tencent.mmkv.MMKV;

import app.utils.ActivityStack;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/**
 * The app's Application: the app-wide set-up that the rest of the code relies on and nothing else does.
 */
public class BaseApplication extends Application {

    /**
     * The backend the app talks to; the system property "app.server" points it elsewhere (a local server).
     */
    public static final String DEFAULT_SERVER = "https://api.server.example/api/";

    private static final String TE_APP_ID = "magicmatch";

    /**
     * True once MMKV has started; StorageKt.getStore() falls back to SharedPreferences otherwise.
     */
    public static boolean mmkvEnabled = false;

    private static BaseApplication instance;

    private ThinkingAnalyticsSDK teInstance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public ThinkingAnalyticsSDK getTeInstance() {
        return teInstance;
    }

    public ActivityStack getActivityManager() {
        return ActivityStack.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        initStorage();
        HttpKit.getInstance().setBaseContext(this).setServer(System.getProperty("app.server", DEFAULT_SERVER));
        ARouter.init(this);
        teInstance = ThinkingAnalyticsSDK.sharedInstance(this, TE_APP_ID, HttpKit.getInstance().getServer());
        FirebaseApp.initializeApp(this);
    }

    /**
     * MMKV is native code; where it can't load, the app keeps its data in SharedPreferences.
     */
    private void initStorage() {
        try {
            MMKV.initialize(this);
            mmkvEnabled = true;
        } catch (Throwable e) {
            mmkvEnabled = false;
        }
    }
}
