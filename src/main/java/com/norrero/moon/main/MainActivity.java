/*
 * Runs the app's main screen: three tab fragments sit in a ViewPager2 that cannot be swiped, and
 * the tab views below it switch pages. onCreate connects to RongIM with a token from the server,
 * starts a 15-second timer that polls the stats endpoint for the badge count, checks Google Play
 * for an update, uploads the device location and looks for unacknowledged purchases to forward to
 * the server. Event-bus subscribers show popup windows, switch tabs, open chats, or log out and
 * restart at LaunchActivity. Static timestamps shared by every instance turn a second popup within
 * 7 seconds into an update of the first. onDestroy releases everything that onCreate and the
 * callbacks acquired.
 */
package com.norrero.moon.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norrero.moon.main.model.MainTab;
import com.norrero.moon.me.WLMFragment;
import com.norrero.moon.me.event.FreshWlmCountEvent;
import com.norrero.moon.me.event.UpdateImWlmEvent;
import com.norrero.moon.me.model.GetAvatarNameBean;
import com.crush.magicmatch.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.galrafen.you.libs.base.BaseActivity;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.bean.ButtonType;
import com.galrafen.you.libs.bean.PopupBean;
import com.galrafen.you.libs.bean.PrivillegesBean;
import com.galrafen.you.libs.bean.RewardPushBean;
import com.galrafen.you.libs.bean.SystemMsgBean;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.http.api.HttpSingleSubscriber;
import com.galrafen.you.libs.dialog.RatingDialogFragment;
import com.galrafen.you.libs.dialog.ThumbsUpDialogFragment;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.AppDialogKtHelperKt;
import com.galrafen.you.libs.widget.DialogClickBack;
import com.galrafen.you.libs.widget.FlashChatWindow;
import com.galrafen.you.libs.widget.LikeYouWindow;
import com.galrafen.you.libs.widget.MatchWindow;
import com.galrafen.you.libs.widget.PremiumTimeWindow;
import com.galrafen.you.libs.widget.PromotionWindow;
import com.galrafen.you.libs.widget.tab.TabView;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.event.CloseMsgNoticeEvent;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import events.BoostNotifyEvent;
import events.ChatClickEvent;
import events.CheckCmEvent;
import events.RewardSubmittedEvent;
import events.NotifyPermissionEvent;
import events.PremiumTimerEvent;
import events.PromotionEvent;
import model.PushConfig;
import events.SystemMsgEvent;

import app.utils.EventTracker;
import app.utils.ImageLoader2;
import app.utils.JsonUtil;
import app.utils.NotificationUtils;
import app.utils.ReviewUtils;
import app.utils.StorageKt;
import app.utils.TapThrottle;
import app.utils.ThreadUtils;
import app.utils.ToastUtils;
import app.utils.ViewUtils;

import billing.BillingManager;
import app.matchui.MatchFragment;
import conversation.ConversationTabFragment;
import adapter.MainPagerAdapter;
import app.session.AppConfig;
import app.session.AppState;
import events.ContactEvent;
import events.ServerChangedEvent;
import event.ImTabRefreshEvent;
import events.TokenExpiredEvent;
import event.PrivateAlbumClickEvent;
import session.UnknownHostEvent;

import uievents.CheckNotifyEvent;
import uievents.FreshMeEvent;
import appevent.GiftEvent;
import uievents.UnlockEvent;

import boost.BoostEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGView;
/**
 * Registered with ARouter under this path so other screens reach it by route. It also receives the
 * TabView clicks for all three tabs.
 */
@Route(path = "/main/main_activity")
public class MainActivity extends BaseActivity implements TabView.OnTabClickListener {

    /**
     * Filled from the "uid" extra by ARouter.inject in onCreate. When it is non-empty, a received
     * RongIM message whose UId equals it opens a chat or switches tab.
     */
    @Autowired(name = "uid")
    String uid;
    /**
     * Holds the subscription from the most recent fetchWlmCount. Each poll overwrites it, so
     * onDestroy disposes only the latest request.
     */
    Disposable disposable;

    /**
     * Privilege counters that fetchPrivileges rewrites on every onResume. They are static so other
     * classes can read them without a reference to this activity, and they stay 0 until the first
     * response arrives.
     */
    public static int unlockWlmCount;

    public static int matchCount;

    public static int likeCount;

    public static int flashChatCount;

    /**
     * Created lazily by checkAppUpdate, which registers installStateListener on it once. onDestroy
     * unregisters the listener.
     */
    private AppUpdateManager appUpdateManager;

    /**
     * The three tab views; onTabClick marks exactly one of them selected, by comparing view ids.
     */
    private TabView tabMatch;

    private TabView tabMsg;

    private TabView tabMe;

    /**
     * Inflated at most once by showMatchCountPagAnimation. After inflate the stub has no parent,
     * so the getParent test fails for every later GiftEvent.
     */
    private ViewStub addMatchStub;

    /*用于核查rc_wlm_unread_count是否变化*/
    private Timer timer;

    /**
     * The task the timer repeats; it is replaced each time startTimer runs.
     */
    private TimerTask timerTask;

    /*用于实现位置上报*/
    private FusedLocationProviderClient locationClient;

    /**
     * Created once in startLocationUpdates and removed in onDestroy if it has not been collected.
     * Its onLocationResult is empty, so uploads come only from getLastLocation.
     */
    private WeakReference<LocationCallback> locationCallback;

    /*15秒*/
    private final long periodMs = 15 * 1000;

    /**
     * 0 means no first press is pending; it is reset to 0 when the second press exits.
     */
    private long lastBackPressTime = 0;

    /**
     * The wlmcnt value from the last stats response. onTabClick reads it to decide whether to post
     * UnlockEvent.
     */
    private int wlmCount = 0;

    /**
     * Stays true until the first subscription query result arrives. While it is true,
     * checkBillingState sets up BillingManager before querying, and onResume schedules no extra
     * check.
     */
    private boolean needsBillingRefresh = true;

    /**
     * It is assigned once and never reset, so the notice dialog appears at most once per activity
     * instance.
     */
    private AlertDialog noticeDialog = null;

    private TextView devTagView;

    /**
     * True while the boost animation plays; showNoticePermissionDialog will not open its dialog
     * during that time.
     */
    private boolean boostShowing = false;

    private PAGView boostAnimationView;

    private ViewPager2 viewPager;

    /**
     * Tests and stamps in one step: it returns whether the previous call was at most 7000 ms ago,
     * then records now. Calls at 0, 5000 and 13000 ms return false, true (5000 ≤ 7000) and false
     * (8000 > 7000). Because the stamp starts at 0, the first call always returns false. The
     * method is synchronized on the class, so the timer and UI threads cannot interleave the read
     * and the write.
     */
    public static synchronized boolean isMatchRecent(){
        long now = System.currentTimeMillis();
        boolean isRecent = (now - lastMatchWindowTime) <= 7000;
        lastMatchWindowTime = now;
        return isRecent;
    }
    /**
     * Same test-and-stamp as isMatchRecent, for the like-you window's timestamp.
     */
    public static synchronized boolean isLikeYouRecent(){
        long now = System.currentTimeMillis();
        boolean isRecent = (now - lastLikeYouWindowTime) <= 7000;
        lastLikeYouWindowTime = now;
        return isRecent;
    }

    /**
     * Same test-and-stamp as isMatchRecent, for the premium-time window. systemPromotionEvent uses
     * it to drop a repeat rather than update.
     */
    public static synchronized boolean isPremiumTimeRecent(){
        long now = System.currentTimeMillis();
        boolean isRecent = (now - lastPremiumTimeWindowTime) <= 7000;
        lastPremiumTimeWindowTime = now;
        return isRecent;
    }

    /**
     * Same test-and-stamp as isMatchRecent, for the promotion window's timestamp.
     */
    public static synchronized boolean isPromotionRecent(){
        long now = System.currentTimeMillis();
        boolean isRecent = (now - lastPromotionWindowTime) <= 7000;
        lastPromotionWindowTime = now;
        return isRecent;
    }

    /**
     * Same test-and-stamp as isMatchRecent, for the flash-chat window's timestamp.
     */
    public static synchronized boolean isFlashChatRecent(){
        long now = System.currentTimeMillis();
        boolean isRecent = (now - lastFlashChatWindowTime) <= 7000;
        lastFlashChatWindowTime = now;
        return isRecent;
    }
    /**
     * cancel stops future runs and purge drops the cancelled task from the queue. Nulling the
     * field makes a second call a no-op, which matters because logout, host change and onDestroy
     * can all reach it.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Reached from onResume and from CheckCmEvent. It acts only when AppState.pushCmPending is set
     * and a PushConfig JSON is stored. The type picks the reaction: "normal" opens the in-app
     * review, "custom" opens a RatingDialogFragment, "reward" fetches the reward, and any other
     * non-null type opens a ThumbsUpDialogFragment. The dialog branches also need a non-null
     * event.
     */
    private void checkPushCmDialog() {

        // Returning here leaves the pending flag and stored JSON untouched, so the next onResume
        // or CheckCmEvent tries again.
        if (TapThrottle.isTapTooFast())
            return;

        if (AppState.pushCmPending && !TextUtils.isEmpty(StorageKt.getStore().getString("push_need_cm"))) {
            // Parsed with Gson. The tracking event is sent only when both type and event are
            // present, before any dialog opens.
            PushConfig bean = new Gson().fromJson(StorageKt.getStore().getString("push_need_cm"), PushConfig.class);
            if(bean.getType() != null && bean.getEvent() != null) {
                EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),
                        "tumbsup_show", "event", bean.getEvent(), "tumbsup_type", bean.getType());
            }
            if (bean.getType() != null && bean.getType().equals("normal")) {
                ReviewUtils.launchReview(this);
            } else if(bean.getType() != null && bean.getType().equals("custom")){
            if (bean.getType() != null && bean.getEvent() != null) {
                RatingDialogFragment dialogFragment = new RatingDialogFragment(this, bean.getType(), bean.getEvent());
                dialogFragment.show(getSupportFragmentManager(), "");
            }
        }else if(bean.getType() != null && bean.getType().equals("reward")){
            if (bean.getType() != null && bean.getEvent() != null) {
                getPushRewardData(bean.getRewardId(),bean.getEvent());
            }
        }else{
            if (bean.getType() != null && bean.getEvent() != null) {
                ThumbsUpDialogFragment dialogFragment = new ThumbsUpDialogFragment(this, bean.getType(), bean.getEvent(),bean.getContent());
                dialogFragment.show(getSupportFragmentManager(), "");
            }
        }
            // Clearing happens after whichever branch ran, even one that showed nothing, such as a
            // null type. A stored push is therefore handled once and never retried.
            StorageKt.getStore().put("push_need_cm", "");
            AppState.pushCmPending = false;
        }
    }

    /**
     * Reads the reward a "reward" push points at and shows it in the welfare dialog, which posts
     * v1/rewards with the same id when the user accepts. The first button is OK, the second Cancel.
     */
    private void getPushRewardData(String rewardId, String event) {
        HttpRequest.get("v1/rewards/" + rewardId, new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject o, String msg) {
                super.onSuccess(o, msg);
                RewardPushBean bean = new Gson().fromJson(o.toJSONString(), RewardPushBean.class);
                // The response is asynchronous, so the activity may already be gone. In that case,
                // or when there is no popup, nothing is shown.
                if (bean == null || bean.getPopup() == null || !ViewUtils.isActivityAlive(getActivity())) {
                    return;
                }
                PopupBean popup = bean.getPopup();
                // A null button list is treated as empty. With one button, okButton gets its text
                // and cancelButton is null; with none, both are null.
                List<ButtonType> buttons = popup.getButtons() == null ? new ArrayList<>() : popup.getButtons();
                ARouter.getInstance().build("/main/welfare_activity")
                        .withString("title", popup.getTitle())
                        .withString("content", popup.getContent())
                        .withString("okButton", buttons.size() > 0 ? buttons.get(0).getText() : null)
                        .withString("cancelButton", buttons.size() > 1 ? buttons.get(1).getText() : null)
                        .withString("tu_id", rewardId)
                        .withStringArrayList("gifts", popup.getGifts())
                        .withString("event", event)
                        .navigation();
            }
        });
    }

    /**
     * Reached through NotifyPermissionEvent. RxPermissions emits a single Boolean that is true
     * only when both location permissions are granted. True starts location updates; false opens
     * the app's settings page so the user can grant them by hand.
     */
    private void requestLocationPermission() {
        new RxPermissions(this).request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
                ).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @SuppressLint("SuspiciousIndentation")
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            startLocationUpdates();
                        }
                        else{
                            ViewUtils.openAppSettings(getActivity());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Does nothing while notifications are enabled. Otherwise it tracks the show with the scene
     * number, then opens the dialog once per instance and never during the boost animation. Cancel
     * and a later grant both post CloseMsgNoticeEvent carrying the same scene.
     */
    private void showNoticePermissionDialog(int scene) {
        if (!NotificationUtils.isNotificationEnabled(getActivity())) {

            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),
                    "notice_show",
                    "notice_scene",String.valueOf(scene),
                    "notice_source","Crush授权通知",
                    "notice_type","在线Push");

            if (noticeDialog == null && !boostShowing) {
                noticeDialog = AppDialogKtHelperKt.DialogShowNotice(getActivity(), new DialogClickBack() {
                    @Override
                    public void onCancel() {

                        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),
                                "click_notice_reject",
                                "notice_scene",String.valueOf(scene),
                                "notice_source","Crush授权通知",
                                "notice_type","在线Push");
                        app.session.EventBus.getInstance().notifyChange(new CloseMsgNoticeEvent(scene));
                    }

                    @Override
                    public void onConfirm() {

                        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),
                                "click_notice_allow",
                                "notice_scene",String.valueOf(scene),
                                "notice_source","Crush授权通知",
                                "notice_type","在线Push");
                        // POST_NOTIFICATIONS became a runtime permission in API 33. Older versions
                        // have no prompt to show, so the else branch sends the user to settings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            new RxPermissions(MainActivity.this).request(
                                    Manifest.permission.POST_NOTIFICATIONS
                            ).subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {
                                        app.session.EventBus.getInstance().notifyChange(new CloseMsgNoticeEvent(scene));
                                    }else{
                                        ViewUtils.openAppSettings(getActivity());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        } else {
                            ViewUtils.openAppSettings(getActivity());
                        }
                    }
                }, String.valueOf(scene), false);
                noticeDialog.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SystemPremiumTimerEvent(PremiumTimerEvent event) throws Exception {
        throw null;
    }

    /**
     * Asks Play Core whether an update exists. UPDATE_AVAILABLE starts a flexible flow, and an
     * update already in progress that the developer triggered resumes as an immediate flow. If
     * neither applies but a download has finished, the restart snackbar is shown.
     */
    private void checkAppUpdate(){
        if(appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.registerListener(installStateListener);
        }

        // Checks that the platform will allow the specified type of update.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
                {
                    // Request the update.
                    try {
                        // The success listener fires asynchronously, so the activity may be
                        // destroyed by then. Starting a flow would then need a dead activity.
                        if(appUpdateManager!=null && !isDestroyed()) {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                    AppUpdateType.FLEXIBLE,
                                    // The current activity making the update request.
                                    getActivity(),
                                    // Include a request code to later monitor this update request.
                                    0);
                        }
                    }
                    catch (IntentSender.SendIntentException e){
                        e.printStackTrace();
                    }
                }
                else if(appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS){
                    try {
                        if(appUpdateManager!=null && !isDestroyed()) {
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    AppUpdateType.IMMEDIATE,
                                    getActivity(),
                                    0);
                        }
                    }
                    catch (IntentSender.SendIntentException e){
                        e.printStackTrace();
                    }
                }
                else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED){
                    //CHECKING IF UPDATE IS DOWNLOADED
                    showUpdateSnackbar();
                }

            }
        });
    }

    /**
     * Completes the install as soon as a flexible download reports DOWNLOADED. The snackbar path
     * therefore covers only downloads that finished before checkAppUpdate ran.
     */
    private InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED){
                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                }
            }
        }
    };

    /**
     * Built from the application context so the client does not hold this activity.
     * startLocationUpdates and onDestroy both assume it is non-null after onCreate.
     */
    private void initLocationClient() {
        if (locationClient == null) {
            locationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        }
    }

    /**
     * The order in which fragments are added fixes the page indices: match 0, messages 1, me 2.
     * Other code passes 0 and 2 directly to updateViewTab, and the timer compares against 1, so
     * reordering breaks those callers. The offscreen limit equals the page count (3), which keeps
     * every fragment alive.
     */
    private void initViews() {
        viewPager = findViewById(R.id.tabPager);

        List<Fragment> fragments = new ArrayList<>();

        MatchFragment matchFragment = new MatchFragment();
        fragments.add(matchFragment);

        ConversationTabFragment msgFragment = new ConversationTabFragment();
        fragments.add(msgFragment);

        WLMFragment meFragment = new WLMFragment();
        fragments.add(meFragment);

        MainPagerAdapter adapter = new MainPagerAdapter(this,fragments);

        viewPager.setAdapter(adapter);
        // Stops the pager from saving and restoring its own state. After recreation the visible
        // page is always the one initViews selects.
        viewPager.setSaveEnabled(false);
        viewPager.setUserInputEnabled(false);
        viewPager.setOffscreenPageLimit(adapter.getItemCount());
        tabMatch = findViewById(R.id.tabMatch);
        tabMatch.setTabClickListener(this);
        tabMsg = findViewById(R.id.tabMsg);
        tabMsg.setTabClickListener(this);
        tabMe = findViewById(R.id.tabMe);

        boostAnimationView = findViewById(R.id.pv_boost_center);

        addMatchStub = findViewById(R.id.vs_add_match_out);
        tabMe.setTabClickListener(this);

        // 开发环境标识
        devTagView = findViewById(R.id.tv_main_dev_tag);
        // Selects the first tab by a simulated click. Selection state, tracking and FreshMeEvent
        // then run as they would for a real tap.
        updateViewTab(MainTab.match.getValue());
    }

    /**
     * java.util.Timer runs the task on its own background thread, first at once and then every
     * periodMs (15000 ms). The counter sits in AppState, so its parity is shared: ticks 0, 2 and 4
     * fire at 0, 30 and 60 seconds and post UpdateImWlmEvent only while page 1 is showing.
     */
    private void startTimer() {
        timer = new Timer();
        //设置定时器执行的任务，这里是TimerTask对象
        timerTask = new TimerTask() {
            @Override
            public void run() {
                //每15s查询后台一次
                fetchWlmCount();
                //每30秒刷新一次Msg页面
                if (AppState.timerTicks % 2 == 0) {
                    if(viewPager.getCurrentItem() == 1) {
                        app.session.EventBus.getInstance().notifyChange(new UpdateImWlmEvent());
                    }
                }
                AppState.timerTicks++;
            }
        };
        timer.schedule(timerTask, 0, periodMs);
    }

    /**
     * Every tap resumes image requests first, then sets the selected state of all three tabs from
     * the clicked id. setCurrentItem is called with false, so the page switches without a scroll
     * animation.
     */
    @Override
    public void onTabClick(TabView v) {

        initNotifications();
        tabMatch.setSelected(v.getId() == R.id.tabMatch);
        tabMsg.setSelected(v.getId() == R.id.tabMsg);
        tabMe.setSelected(v.getId() == R.id.tabMe);

        if (v.getId() == R.id.tabMatch) {
            app.session.EventBus.getInstance().notifyChange(new FreshMeEvent());
            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),
                    "click_match");
            viewPager.setCurrentItem(MainTab.match.getValue(), false);
        }
        else if (v.getId() == R.id.tabMsg) {
            viewPager.setCurrentItem(MainTab.Msg.getValue(), false);
            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),
                    "click_im");
        }
        else if(v.getId() == R.id.tabMe){
            reportWlmPageView();
            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),
                    "click_wlm");
            if(wlmCount > 0){
                //如果存在未读的喜欢， 点击清除
                app.session.EventBus.getInstance().notifyChange(new UnlockEvent());
            }
            // Hides the badge as soon as the tab is entered. The next timer poll shows it again if
            // the server still reports a count above 0.
            $TextView(R.id.rc_wlm_unread_count).setVisibility(View.GONE);
            viewPager.setCurrentItem(MainTab.Me.getValue(), false);
        }
    }

    /**
     * 注销带有观察者的活动
     * */
    @Override
    public void finish() {
        // Removes the unread observer so UnReadMessageManager stops calling updateUnreadCount.
        // Nulling the field makes onDestroy skip a second removal.
        super.finish();
        UnReadMessageManager.getInstance().removeObserver(unreadObserver);
        unreadObserver = null;
    }

    /**
     * Maps an index to a click on the matching tab; an index that matches no tab does nothing.
     * Because it goes through performClick, every side effect of onTabClick runs too.
     */
    public void updateViewTab(int index){
        if (index == MainTab.match.getValue()) {
            $View(R.id.tabMatch).performClick();
        } else if (index == MainTab.Msg.getValue()) {
            $View(R.id.tabMsg).performClick();
        } else if (index == MainTab.Me.getValue()) {
            $View(R.id.tabMe).performClick();
        }
    }

    /**
     * The server's reply is ignored; the animation and BoostEvent in showBoostDialog do not wait
     * for it.
     */
    private void postBoost(){
        HttpRequest.post("v4/boost", new EmptyHttpSubscriber<JSONObject>(){
        });
    }
    /**
     * 双击返回退出应用程序
     *
     * */
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. With presses at 0 and 1500 ms the app exits; with
        // presses at 0 and 2500 ms the second press only shows the toast again and restarts the
        // window. Billing is ended before the activity closes.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime;
            ToastUtils.showToast("Press again to exit " + getResources().getString(
                    org.libpag.R.string.app_name));
        } else {
            BillingManager.getInstance().end();
            lastBackPressTime = 0;
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the user-info provider is set before RongIM connects so names can
        // resolve. initLocationClient must run before startLocationUpdates, which needs a non-null
        // client, and initViews before startTimer, whose task reads viewPager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        super.setStatusMode(false);
        super.setNavigationBarColor("#FBFBFB");
        initUserInfoProvider();
        app.session.EventBus.getInstance().register(this);

        // Clearing the translucent flags and then using a transparent status bar with
        // LAYOUT_FULLSCREEN draws content under the status bar. LIGHT_STATUS_BAR makes its icons
        // dark.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(getResources().getColor(R.color
                .picture_color_transparent));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        // Fills uid from the launch extras. The listener added in connectRongIm reads uid later,
        // from an asynchronous callback.
        ARouter.getInstance().inject(this);

        initLocationClient();

        initViews();

        startTimer();

        connectRongIm();

        checkAppUpdate();

        fetchCountries();
        // Returns quietly when neither location permission is granted. The permission request
        // comes only through NotifyPermissionEvent.
        startLocationUpdates();

        scheduleBillingCheck();

        //app启动后， 只检查一次是否需要显示boost弹窗
        showBoostDialog();
    }

    /**
     * A ban passes its message and email on to LaunchActivity through logoutAndRestart.
     */
    @Subscribe
    public void bannedEvent(ContactEvent event) {
        logoutAndRestart(true, event.getContent(), event.getEmail(), false);
    }

    @Subscribe
    public void loginOutEvent(TokenExpiredEvent event) {
        // An expired token sets the "kitOut" extra and carries no message.
        logoutAndRestart(false, "", "", false);
    }

    @Subscribe
    public void unknownHostEvent(UnknownHostEvent event) {
        // An unknown-host failure sets only isUnknownHost; neither the ban nor the kick-out flag
        // is added.
        logoutAndRestart(false, "", "", true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkCmEvent(CheckCmEvent event) throws Exception {
        checkPushCmDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkPermissionsEvent(NotifyPermissionEvent event) throws Exception {requestLocationPermission();
    }

    /**
     * Opens the in-app review flow whenever a RewardSubmittedEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkRewardEvent(RewardSubmittedEvent event) throws Exception{
        ReviewUtils.launchReview(this);
    }

    /**
     * Does the same teardown as logoutAndRestart but puts no extras on the intent. LaunchActivity
     * is started before finishAllExcept so the activity that is kept already exists.
     */
    @Subscribe
    public void changeHostEvent(ServerChangedEvent event) {
        cancelTimer();
        Intent intent = new Intent();
        intent.setClass(this, LaunchActivity.class);
        startActivity(intent);
        RongIM.getInstance().logout();
        StorageKt.clearAll();
        AppState.accessToken = "";
        BaseApplication.getInstance().getActivityManager().finishAllExcept(LaunchActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMatchCountPagAnimation(GiftEvent giftEvent) {
        // Only the first GiftEvent inflates the overlay. The navigation bar is darkened to match
        // the overlay, the PAG file plays once, and the continue button hides the overlay and
        // restores the colour. Later events find no parent and show nothing.
        if (addMatchStub.getParent() != null) {
            View inflate = addMatchStub.inflate();
            super.setNavigationBarColor("#cc000000");
            if (inflate != null) {
                inflate.setVisibility(View.VISIBLE);
                PAGView matchAddCountPagView = inflate.findViewById(R.id.pv_match_count);
                TextView tv_continue_to_swipe = inflate.findViewById(R.id.tv_continue_to_swipe);
                matchAddCountPagView.setPath("assets://match_add_count.pag");
                matchAddCountPagView.setRepeatCount(1);
                matchAddCountPagView.play();

                tv_continue_to_swipe.setOnClickListener(v->{
                    hideStubAndResetNav(inflate, v);
                });
            }
        }
    }

    private void hideStubAndResetNav(View inflate, View v) {
        inflate.setVisibility(View.GONE);
        super.setNavigationBarColor("#FBFBFB");
    }

    /**
     * Called from the timer thread and on FreshWlmCountEvent. Failures are ignored, so the badge
     * keeps its last state. The badge text follows the count: 150 shows "99+", 42 shows "42" on
     * the rounded background, 7 shows "7" on the oval background, and 0 hides it. fastjson's
     * getIntValue yields 0 when "wlmcnt" is absent.
     */
    private void fetchWlmCount() {
        HttpRequest.singleGet("v1/notifications/stats",new
                HttpSingleSubscriber<JSONObject>() {
            @Override
            protected void onSubscribeOuter(Disposable d) {
                disposable = d;
            }
            @Override
            protected void onFailure(int code, String msg) {
            }

            @Override
            protected void onSuccess(JSONObject jsonObject, String message) {
                wlmCount = jsonObject.getIntValue("wlmcnt");
                // The server timestamp is kept in AppState for use elsewhere. This method only
                // stores it.
                AppState.timestamp = jsonObject.getString(
                        "timestamp");

                //这里判断activity为空的话不能退出， 如果当前wlm页面未读变成0， 这里要更新UI才行
                if (ViewUtils.isActivityAlive(getActivity())) {
                    if (wlmCount > 0) {
                        $TextView(R.id.rc_wlm_unread_count).setVisibility(
                                View.VISIBLE);

                        if (wlmCount > 99) {
                            ((RelativeLayout.LayoutParams) $TextView(R.id.rc_wlm_unread_count).getLayoutParams()).rightMargin =
                                    getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_26);
                            $TextView(R.id.rc_wlm_unread_count).setBackground(
                                    getActivity().getResources().getDrawable(R.drawable.unread_msg_bg));
                            $TextView(R.id.rc_wlm_unread_count).setText("99+");
                        } else if (wlmCount > 9) {
                            ((RelativeLayout.LayoutParams)
                                $TextView(R.id.rc_wlm_unread_count).getLayoutParams()).rightMargin =
                                    getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_26);
                            $TextView(R.id.rc_wlm_unread_count).setBackground(
                                    getActivity().getResources().getDrawable(R.drawable.unread_msg_bg));
                            $TextView(R.id.rc_wlm_unread_count).setText("" + wlmCount);
                        } else {
                            ((RelativeLayout.LayoutParams) $TextView(R.id.rc_wlm_unread_count).getLayoutParams()).rightMargin =
                                    getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_26);
                            $TextView(R.id.rc_wlm_unread_count).setBackground(
                                    getActivity().getResources().getDrawable(R.drawable.unread_msg_oval_bg));
                                $TextView(R.id.rc_wlm_unread_count).setText("" + wlmCount);
                        }
                    } else {
                            $TextView(R.id.rc_wlm_unread_count).setVisibility(
                                    View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Stores the raw JSON array text under "countrys" without parsing it. Failures leave whatever
     * value was stored earlier.
     */
    private void fetchCountries() {
        HttpRequest.get("v1/countries", new
                EmptyHttpSubscriber<JSONArray>(){
                    @Override
                    protected void onSuccess(JSONArray o, String msg) {
                        super.onSuccess(o, msg);
                        StorageKt.getStore().put("countrys", o.toString());
                    }
                });
    }

    /**
     * Runs on every onResume, so the static counters follow the server each time the screen
     * returns.
     */
    private void fetchPrivileges() {
        HttpRequest.get("v1/privileges", new
                EmptyHttpSubscriber<JSONObject>(){
                    @Override
                    protected void onSuccess(JSONObject o, String msg) {
                        super.onSuccess(o, msg);
                        PrivillegesBean privillegesBean = JsonUtil.parse(o,
                                PrivillegesBean.class);
                        likeCount = privillegesBean.getLike_count();
                        matchCount = privillegesBean.getMatch_count();
                        flashChatCount = privillegesBean.getFlash_chat_count();
                        unlockWlmCount = privillegesBean.getUnlock_wlm_count();
                    }
                });
    }

    @Subscribe
    public void chooseMatchEvent(PrivateAlbumClickEvent event) {
        updateViewTab(MainTab.match.getValue());
    }

    @Subscribe
    public void chooseWLMEvent(ImTabRefreshEvent event) {
        updateViewTab(MainTab.Me.getValue());
    }

    @Subscribe
    public void freshWlmCountEvent(FreshWlmCountEvent event) {
        fetchWlmCount();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: bus, update listener, timer, location updates, unread
        // observer, billing and the RongIM user-info provider are all released.
        super.onDestroy();

        app.session.EventBus.getInstance().unregister(this);

        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }

        cancelTimer();

        // Updates can only be removed while the weak reference still holds the callback. The
        // client itself is kept.
        if (locationCallback != null && locationCallback.get() != null){
            locationClient.removeLocationUpdates(locationCallback.get());
            locationCallback.clear();
            locationCallback = null;
        }

        if (unreadObserver != null){
            UnReadMessageManager.getInstance().removeObserver(unreadObserver);
            unreadObserver = null;
        }

        BillingManager.getInstance().end();

        if (RongUserInfoManager.getInstance() != null) {
            RongUserInfoManager.getInstance().setUserInfoProvider(
                    null, false);
        }
        // Each isXRecent call also stamps its time, so a popup is dismissed only if it was shown
        // or updated within the last 7 seconds. The call also counts as a new show for the next 7
        // seconds.
        if(isMatchRecent()){
            MatchWindow.dismiss(this);
        }

        if(isLikeYouRecent()){
            LikeYouWindow.dismiss(this);
        }

        if(isPromotionRecent()){
            PromotionWindow.dismiss(this);
        }

        if(isFlashChatRecent()){
            FlashChatWindow.dismiss(this);
        }

        if(isPremiumTimeRecent()){
            PremiumTimeWindow.dismiss(this);
        }

        // Disposes only the latest stats request; earlier ones were already replaced in the field.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
    }

    /**
     * "wlm" opens or updates the like-you window, and "matched" opens or updates the match window.
     * Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemEvent(SystemMsgEvent event) throws Exception {

        //系统消息判断，喜欢你/Match
        if(event.getType().equals("wlm")){
            showLikeYouWindow(event.getTitle(), event.getImage(), event.isVip());
        }
        else if(event.getType().equals("matched")){
            showMatchWindow(event.getTitle(), event.getImage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemPromotionEvent(PromotionEvent event) throws Exception{
        // A null type is ignored. Flash-chat and promotion windows update when they are recent,
        // while a recent premium-time event is dropped outright.
        if(event.getType() != null && event.getType().equals("flashchat")){
            showFlashChatWindow(event.isVip(), event.getTitle(), event.getContent(), event.getImage(), event.getLink());
        }
        else if(event.getType() != null && event.getType().equals("promotion")){
            showPromotionWindow(event.getName(), event.getTitle(), event.getButtonText(), event.getContent(), event.getImage());
        }
        else if(event.getType() != null && event.getType().equals("premiumtime")){

            if(isPremiumTimeRecent()) return;
            PremiumTimeWindow.show(this,
                    event.getHeadline(),
                    event.getButtonText(),
                    event.getExtra());
        }
    }
    /**
     * Show and update depend on time since the last call. Events at 0, 3 and 12 seconds show,
     * update, then show again, because each call moves the stamp (12 - 3 = 9 > 7).
     */
    private void showFlashChatWindow(boolean isVip, String title, String content, String image, String link){
        if(!isFlashChatRecent()){
            FlashChatWindow.show(this, isVip, title, link, image, content);
        }
        else{
            FlashChatWindow.update(this, isVip, title, link, image, content);
        }
    }

    /**
     * Follows the same show-or-update rule as showFlashChatWindow, using the like-you stamp.
     */
    private void showLikeYouWindow(String title, String image, boolean isVip){
        if(!isLikeYouRecent()){
            LikeYouWindow.show(this,
                    image,
                    title,
                    isVip);
        }
        else{
            LikeYouWindow.update(this,
                    image,
                    title,
                    isVip);
        }
    }

    /**
     * Follows the same show-or-update rule as showFlashChatWindow, using the match stamp.
     */
    private void showMatchWindow(String name, String image){
        if(!isMatchRecent()){
            MatchWindow.show(this,
                    image,
                    name);
        }
        else{
            MatchWindow.update(this, image, name);
        }
    }

    /**
     * Follows the same show-or-update rule as showFlashChatWindow, using the promotion stamp.
     */
    private void showPromotionWindow(String title, String content, String confirm, String image, String link){

        if(!isPromotionRecent()){
            PromotionWindow.show(this,
                    title,
                    content,
                    confirm,
                    image,
                    link);
        }
        else {
            PromotionWindow.update(this,
                    title,
                    content,
                    confirm,
                    image,
                    link);
        }
    }
    /**
     * The permission check runs only while the activity is alive, and either fine or coarse
     * permission is enough. The last known location is uploaded once, then continuous updates are
     * requested with a default LocationRequest delivered on the main looper.
     */
    private void startLocationUpdates() {
        if (ViewUtils.isActivityAlive(getActivity())) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        if (locationCallback == null) {
            locationCallback = new WeakReference<>(new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                }
            });
        }

        if (locationClient != null){
            locationClient.getLastLocation().addOnSuccessListener(location -> uploadLocation(location));
            if (locationCallback != null && locationCallback.get() != null){
                locationClient.requestLocationUpdates(
                        LocationRequest.create(),
                        locationCallback.get(),
                        Looper.getMainLooper());
            }
        }
    }

    /**
     * getLastLocation yields null when the device has no cached fix, so nothing is stored or sent.
     * Longitude 12.5 and latitude 41.9 are stored as "12.5,41.9", longitude first, and posted as
     * separate string fields.
     */
    private void uploadLocation(Location location) {
        if (location == null) {
            return;
        }
        StorageKt.getStore().put("gps_location",
                location.getLongitude() + "," + location.getLatitude());
        HttpRequest.post("v1/location", new EmptyHttpSubscriber<JSONObject>(){
        }, "longitude", "" + location.getLongitude(), "latitude", "" + location.getLatitude());
    }

    /**
     * A ban sets banned=true, isUnknownHost=false and adds content and email. A kick-out sets
     * kitOut=true and isUnknownHost=false, and an unknown host sets only isUnknownHost=true. The
     * timer is stopped first so no poll runs while the token and storage are being cleared.
     */
    private void logoutAndRestart(boolean isBan, String content, String email,
            boolean isUnknown) {
        cancelTimer();
        Intent intent = new Intent();
        if (!isUnknown) {
            intent.putExtra(isBan ? "banned" : "kitOut", true);
        }
        intent.putExtra("isUnknownHost", isUnknown);
        if (isBan) {
            intent.putExtra("content", content);
            intent.putExtra("email", email);
        }
        intent.setClass(this, LaunchActivity.class);
        startActivity(intent);
        RongIM.getInstance().logout();
        StorageKt.clearAll();
        AppState.accessToken = "";
        BaseApplication.getInstance().getActivityManager().finishAllExcept(LaunchActivity.class);
    }

    /**
     * The snackbar stays until its action is used; RESTART completes the downloaded flexible
     * update. tabMatch is only the anchor used to find a parent view.
     */
    private void showUpdateSnackbar() {
        if (!isDestroyed()) {
            Snackbar snackbar =
                    Snackbar.make(tabMatch, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RESTART", new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    appUpdateManager.completeUpdate();
                }
            });
            snackbar.setActionTextColor(getResources().getColor(io.rong.imkit.R.color.white));
            snackbar.show();
        }
    }
    /**
     * The first check sets up BillingManager and queries once setup reports ready. After the first
     * subscription result clears needsBillingRefresh, checks query directly.
     */
    private void checkBillingState() {
        if (needsBillingRefresh) {
            BillingManager.getInstance().init(this, new BillingManager.SetupCallback() {
                @Override
                public void onReady() {
                    queryPurchases();
                }
            });
        } else {
            queryPurchases();
        }
    }

    /**
     * Queries subscriptions and one-time products in parallel; the order of their callbacks is not
     * fixed. If BillingManager has no client, nothing is queried and the flag stays true.
     */
    private void queryPurchases() {
        if (BillingManager.getInstance().getBillingClient() != null) {
            BillingManager.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (billingResult, purchases) -> handleSubsPurchases(billingResult, purchases));
            BillingManager.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), (billingResult, purchases) -> handleInappPurchases(billingResult, purchases));
        }
    }

    private void handleSubsPurchases(BillingResult billingResult, List<Purchase> purchases) {
        needsBillingRefresh = false;
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if(!purchase.isAcknowledged()) {
                HttpRequest.post("v2/orders/google_replacement_order", new
                        EmptyHttpSubscriber<JSONObject>() {
                }, "userId", TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId()) ? "" : purchase.getAccountIdentifiers().getObfuscatedAccountId(), "data", purchase.getOriginalJson());
            }
        }
    }

    /**
     * Posts unacknowledged one-time purchases the same way but leaves needsBillingRefresh alone,
     * so only the subscription result ends first-run setup.
     */
    private void handleInappPurchases(BillingResult billingResult, List<Purchase> purchases) {
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if(!purchase.isAcknowledged()) {
                HttpRequest.post("v2/orders/google_replacement_order", new
                        EmptyHttpSubscriber<JSONObject>() {
                }, "orderId", TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId()) ? "" : purchase.getAccountIdentifiers().getObfuscatedAccountId(), "data", purchase.getOriginalJson());
            }
        }
    }

    private UnReadMessageManager.IUnReadMessageObserver unreadObserver;

    /**
     * Watches private conversations only. The lambda forwards the total unread count to
     * updateUnreadCount.
     */
    private void registerUnreadObserver() {
        unreadObserver = count -> updateUnreadCount(count);
        UnReadMessageManager.getInstance().addObserver(
                new ConversationType[]{ConversationType.PRIVATE},unreadObserver);
    }

    /**
     * Uses the same badge thresholds as the stats badge with a qb_px_28 margin: 120 shows "99+",
     * 15 shows "15", 3 shows "3" on the oval, and 0 or less hides it. Liveness and view existence
     * are checked before any view is touched.
     */
    private void updateUnreadCount(int count) {
        if (count <=0 ) {
            if (getActivity() == null || isDestroyed() || isFinishing())
                return;
            if (null != $TextView(R.id.rc_conversation_unread_count))
                $TextView(R.id.rc_conversation_unread_count).setVisibility(
                        View.GONE);
            return;
        }

        if (getActivity() == null || isDestroyed() || isFinishing())
            return;
        if (null == $TextView(R.id.rc_conversation_unread_count))
            return;

        $TextView(R.id.rc_conversation_unread_count).setVisibility(
                View.VISIBLE);
        if (count > 99) {
            ((RelativeLayout.LayoutParams) $TextView(
                    R.id.rc_conversation_unread_count).getLayoutParams()).rightMargin =
                    getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_28);
            $TextView(R.id.rc_conversation_unread_count).setBackground(
                    getActivity().getResources().getDrawable(
                            R.drawable.unread_msg_bg));
            $TextView(R.id.rc_conversation_unread_count).setText("99+");
        } else if (count > 9) {
            ((RelativeLayout.LayoutParams) $TextView(
                    R.id.rc_conversation_unread_count).getLayoutParams()).rightMargin =
                    getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_28);
            $TextView(R.id.rc_conversation_unread_count).setBackground(
                    getActivity().getResources().getDrawable(
                            R.drawable.unread_msg_bg));
            $TextView(R.id.rc_conversation_unread_count).setText("" + count);
        } else {
            ((RelativeLayout.LayoutParams) $TextView(
                    R.id.rc_conversation_unread_count).getLayoutParams()).rightMargin =
                    getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_28);
            $TextView(R.id.rc_conversation_unread_count).setBackground(
                    getActivity().getResources().getDrawable(
                            R.drawable.unread_msg_oval_bg));
            $TextView(R.id.rc_conversation_unread_count).setText("" + count);
        }
    }

    /**
     * Runs the billing check on ThreadUtils instead of the calling thread.
     */
    private void scheduleBillingCheck() {
        ThreadUtils.execute(() -> {
            refreshBilling();
        });
    }

    private void refreshBilling() {
        checkBillingState();
    }

    /**
     * Resumes ImageLoader2 requests for this activity, but only while the activity is alive;
     * called on every tab tap.
     */
    private void initNotifications() {
        if (ViewUtils.isActivityAlive(this)) {
            ImageLoader2.resumeRequests(this);
        }
    }

    /**
     * Fetches an IM token, then connects RongIM. The unread observer is registered on success, on
     * database open and on error alike, so the badge is tied to RongIM even if the connection
     * fails. Success also turns on read receipts for private chats and, when uid is set, adds the
     * message listener.
     */
    private void connectRongIm() {
        HttpRequest.get("v1/imtoken", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject o, String msg) {
                super.onSuccess(o, msg);
                RongIM.connect(o.getString("token"), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String s) {
                        registerUnreadObserver();

                        RongConfigCenter.conversationConfig()
                                .setSupportReadReceiptConversationType(ConversationType.PRIVATE);

                        if (!TextUtils.isEmpty(uid)) {
                            RongIMClient.getInstance().addOnReceiveMessageListener(
                                    new OnReceiveMessageWrapperListener() {
                                        @Override
                                        public void onReceivedMessage(Message message,
                                                ReceivedProfile receivedProfile) {
                                            // Only messages whose UId equals the injected uid are
                                            // acted on. A private message opens its chat, and a
                                            // system message with extra data switches to tab 2 for
                                            // "wlm" or tab 0 for "matched".
                                            if (message != null && message.getUId() != null && message.getUId().equals(uid)) {
                                                if (message
                                                        .getConversationType() == ConversationType.PRIVATE) {
                                                    if (getActivity().isDestroyed() || getActivity()
                                                            .isFinishing()) {
                                                        return;
                                                    }
                                                    // The listener is invoked by the IM SDK, so starting
                                                    // an activity is handed to the UI thread.
                                                    PictureThreadUtils.runOnUiThread(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    RouteUtils.routeToConversationActivity(getActivity(),
                                                                            ConversationType.PRIVATE,
                                                                            message.getTargetId());
                                                                }
                                                            });
                                                } else if (message
                                                        .getConversationType() == ConversationType.SYSTEM) {
                                                    if (message.getContent() != null && message.getContent().getExtra() != null) {
                                                        SystemMsgBean bean = new Gson()
                                                                .fromJson(message.getContent().getExtra(),
                                                                        SystemMsgBean.class);
                                                        if (getActivity().isDestroyed() || getActivity()
                                                                .isFinishing()) {
                                                            return;
                                                        }

                                                        // Switching tabs clicks views, so this also runs on
                                                        // the UI thread.
                                                        PictureThreadUtils.runOnUiThread(
                                                                new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (bean.getType()
                                                                                .equals("wlm")) {
                                                                            updateViewTab(2);
                                                                        } else if (bean.getType()
                                                                                .equals("matched")) {
                                                                            updateViewTab(0);
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                }
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                        registerUnreadObserver();
                    }

                    @Override
                    public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                        registerUnreadObserver();
                    }
                });
            }
        });
    }

    private void initUserInfoProvider(){
        // getUserInfo returns null at once and fetches the user in the background. The cache
        // refresh lets RongIM redraw with the real name and avatar; on failure it caches "Unknow"
        // with no portrait instead.
        RongUserInfoManager.getInstance().setUserInfoProvider(new UserDataProvider.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                HttpRequest.get("v1/users/im_avatar/" + s, new EmptyHttpSubscriber<JSONObject>(){
                    @Override
                    protected void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        UserInfo info = new UserInfo(s, "Unknow", null);
                        RongUserInfoManager.getInstance().refreshUserInfoCache(info);
                    }

                    @Override
                    protected void onSuccess(JSONObject o, String msg) {
                        super.onSuccess(o, msg);
                        GetAvatarNameBean userInfo = JsonUtil.parse(o, GetAvatarNameBean.class);
                        UserInfo info = new UserInfo(userInfo.getUser_id(), userInfo.getNick_name(), Uri.parse(userInfo.getUrl()));
                        RongUserInfoManager.getInstance().refreshUserInfoCache(info);
                    }
                });
                return null;
            }
        }, true);
    }

    /**
     * Needs the stored "boost_show" flag (default true) and a new user. Both buttons write false,
     * so once answered the dialog does not return until storage is cleared. Cancel posts
     * CheckNotifyEvent.
     */
    private void showBoostDialog() {
        if (ViewUtils.isActivityAlive(getActivity())) {

            if (StorageKt.getStore().getBoolean("boost_show", true) &&
                            AppConfig.getInstance().isNew()) {

                AppDialogKtHelperKt.DialogShowBoost(getActivity(),
                        new DialogClickBack() {

                    @Override
                    public void onCancel() {
                        StorageKt.getStore().putBoolean("boost_show", false);
                        app.session.EventBus.getInstance().notifyChange(new CheckNotifyEvent());
                    }

                    @Override
                    public void onConfirm() {
                        // boostShowing blocks the notice dialog until the animation ends. The
                        // animation plays once, then is hidden, and BoostEvent is posted.
                        boostShowing = true;
                        StorageKt.getStore().putBoolean("boost_show", false);
                        postBoost();
                        boostAnimationView.setVisibility(View.VISIBLE);
                        boostAnimationView.setPath("assets://boost_animation.pag");
                        boostAnimationView.setRepeatCount(1);
                        boostAnimationView.play();
                        boostAnimationView.addListener(new PAGView.PAGViewListener() {
                            @Override
                            public void onAnimationUpdate(PAGView pagView) {
                            }

                            @Override
                            public void onAnimationCancel(PAGView pagView) {

                            }

                            @Override
                            public void onAnimationEnd(PAGView pagView) {
                                boostShowing = false;
                                boostAnimationView.setVisibility(View.GONE);
                                app.session.EventBus.getInstance().notifyChange(new BoostEvent());
                            }

                            @Override
                            public void onAnimationRepeat(PAGView pagView) {

                            }

                            @Override
                            public void onAnimationStart(PAGView pagView) {

                            }
                        });
                    }
                }).show();
            }
        }
    }

    /**
     * Shared by every instance and starting at 0, so the first isXRecent call for each window
     * returns false.
     */
    private static long lastMatchWindowTime;

    private static long lastLikeYouWindowTime;

    private static long lastPremiumTimeWindowTime;

    private static long lastPromotionWindowTime;

    private static long lastFlashChatWindowTime;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyCheckEvent(BoostNotifyEvent event) throws Exception {
        // Opens the notification-permission dialog for the scene the event carries; it does
        // nothing if notifications are already enabled.
        showNoticePermissionDialog(event.getScene());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void privateMsg(ChatClickEvent event) throws Exception {
        // Opens the private chat for the event's target id directly from this activity.
        RouteUtils.routeToConversationActivity(MainActivity.this,
                ConversationType.PRIVATE,
                event.getTargetId());
    }

    private void reportWlmPageView() {
        // Reports a page view for "wlm" each time the Me tab is tapped; the response is ignored.
        HttpRequest.post("v1/events/pv",
                new EmptyHttpSubscriber<JSONObject>() {
                }, "page", "wlm");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Privileges refresh on every resume. The billing check is only repeated after the first
        // subscription result, because onCreate already scheduled the first one. The push dialog
        // check ends the sequence.
        fetchPrivileges();
        if (!needsBillingRefresh) {
            scheduleBillingCheck();
        }
        checkPushCmDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, which the branches below read.
        setIntent(intent);
        if (intent != null && intent.getExtras() != null &&
                getIntent().getStringExtra("ConversationType")
                        != null) {
            // "private" opens the chat for targetId. "system" loads the message by its id (0 if
            // absent) and switches to tab 2 for "wlm", or tab 0 for "matched" and for "index". The
            // live listener in connectRongIm has no "index" case.
            if (getIntent().getStringExtra("ConversationType")
                    .equals("private")) {
                RouteUtils.routeToConversationActivity(getActivity(),
                        ConversationType.PRIVATE,
                        getIntent().getStringExtra("targetId"));
            } else if (getIntent().getStringExtra("ConversationType")
                    .equals("system")) {
                //点击notification的系统消息，进行跳转
                int messageId = getIntent().getIntExtra("messageId", 0);
                RongIMClient.getInstance().getMessage(messageId,
                        new RongIMClient.ResultCallback<Message>() {
                            @Override
                            public void onSuccess(Message message) {
                                if (message != null) {
                                    if (message.getContent() != null && message.getContent()
                                            .getExtra() != null) {
                                        SystemMsgBean bean = new Gson().fromJson(
                                                message.getContent().getExtra(),
                                                SystemMsgBean.class);
                                        if (bean.getType().equals("wlm")) {
                                            updateViewTab(2);
                                        } else if (bean.getType().equals("matched") || bean.getType().equals("index")) {
                                            updateViewTab(0);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(
                                    RongIMClient.ErrorCode errorCode) {}
                        });
            }
        }
    }

}
