/*
 * Sets up the app once per process in onCreate. It records itself as the static instance, tracks
 * activities, starts storage and points the HTTP client at the server. It then starts routing,
 * analytics, the other SDKs and the chat kit. Other code reaches the application through
 * getInstance() and getContext(), which work only after onCreate has set instance. The order
 * matters where one step reads another's result; for example, analytics reads the server that
 * HttpKit was just given.
 */
package com.galrafen.you.libs.base;

import android.app.Application;
import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.FacebookSdk;
import com.galrafen.you.libs.http.HttpKit;
import com.google.firebase.FirebaseApp;
import com.tencent.mmkv.MMKV;

import app.utils.ActivityStack;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;
import io.rong.imkit.CustomFlashChatMessage;
import io.rong.imkit.CustomPushByVipMessage;
import io.rong.imkit.CustomTipMessage;
import io.rong.imkit.CustomTipPublicVideoMessage;
import io.rong.imkit.CustomTipVideoMessage;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.VideoPrivateMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.VideoPublicMessageItemProvider;

/**
 * The app's Application: the app-wide set-up that the rest of the code relies on and nothing else does.
 */
public class BaseApplication extends Application {

    /**
     * The backend the app talks to; the system property "app.server" points it elsewhere (a local server).
     */
    public static final String DEFAULT_SERVER = "https://api.server.example/api/";

    private static final String TE_APP_ID = "magicmatch";

    private static final String IM_APP_KEY = "magicmatch";

    private static final String ADJUST_APP_TOKEN = "YOUR_APP_TOKEN";

    /**
     * True once MMKV has started; StorageKt.getStore() falls back to SharedPreferences otherwise.
     */
    public static boolean mmkvEnabled = false;

    /**
     * Null until onCreate runs.
     */
    private static BaseApplication instance;

    private ThinkingAnalyticsSDK teInstance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate.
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
        // Set first, so getContext() works for everything that follows.
        instance = this;
        // Registered before any activity is created, so ActivityStack sees every one of them.
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        // Runs before the SDKs start, so mmkvEnabled is already settled for them.
        initStorage();
        // The "app.server" system property, when set, overrides DEFAULT_SERVER.
        HttpKit.getInstance().setBaseContext(this).setServer(System.getProperty("app.server", DEFAULT_SERVER));
        ARouter.init(this);
        // Must come after setServer, because it reads the server set on the line before.
        teInstance = ThinkingAnalyticsSDK.sharedInstance(this, TE_APP_ID, HttpKit.getInstance().getServer());
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        Adjust.onCreate(new AdjustConfig(this, ADJUST_APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION));
        // The custom message types and item providers below are registered only after init.
        RongIM.init(this, IM_APP_KEY);
        // the app's own message types, so received ones can be read
        RongIM.registerMessageType(CustomFlashChatMessage.class);
        RongIM.registerMessageType(CustomTipMessage.class);
        RongIM.registerMessageType(CustomTipVideoMessage.class);
        RongIM.registerMessageType(CustomTipPublicVideoMessage.class);
        RongIM.registerMessageType(CustomPushByVipMessage.class);
        // Adds item providers for the private and public video messages, so the conversation list
        // can show them.
        RongConfigCenter.conversationConfig().addMessageProvider(new VideoPrivateMessageItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new VideoPublicMessageItemProvider());
    }

    /**
     * MMKV is native code; where it can't load, the app keeps its data in SharedPreferences.
     */
    private void initStorage() {
        try {
            // Catching Throwable also covers UnsatisfiedLinkError, which the native library load
            // throws on failure and which is an Error, not an Exception.
            MMKV.initialize(this);
            mmkvEnabled = true;
        } catch (Throwable e) {
            mmkvEnabled = false;
        }
    }
}
