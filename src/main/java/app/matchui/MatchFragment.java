/*
 * Shows a swipeable deck of profile cards fetched from the discover endpoint, 20 per page, and
 * appends later pages to the adapter. Left swipes, right swipes and flash-chat sends are gated on
 * counters kept as static fields on MainActivity. Each swipe lowers those counters locally and
 * then posts a pass, follow or flash-chat request, whose response can refresh the counters from
 * the privileges endpoint. refreshCards and showCards pick what is visible: the card deck, the
 * empty layout or the no-count panel. The progress bar shows used allowance, the stored total
 * minus MainActivity.matchCount. Subscriptions registered in onViewCreated let other screens
 * trigger swipes, flash chats, timer changes and reloads.
 */
package app.matchui;

import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.ViewCompat;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.main.MainActivity;
import com.norrero.moon.match.UserDetailActivity;
import com.norrero.moon.match.model.CarData;
import com.norrero.moon.match.widget.flingswipe.SwipeFlingAdapterView;
import com.norrero.moon.me.bean.FeaturesTag;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.base.LazyFragment;
import com.galrafen.you.libs.bean.BoostConfigBean;
import com.galrafen.you.libs.bean.FilterFeatureBean;
import com.galrafen.you.libs.bean.PremiumTimeBean;
import com.galrafen.you.libs.bean.PrivillegesBean;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.AppDialogKtHelperKt;
import com.galrafen.you.libs.widget.CrushMatchProgressBar;
import com.galrafen.you.libs.widget.DialogClickBack;
import com.galrafen.you.libs.widget.NoSwipeViewPager;
import com.galrafen.you.libs.widget.TimerHourView;
import app.session.AppConfig;
import app.session.EventBus;
import event.ImTabRefreshEvent;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.CustomFlashChatMessage;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import event.BooleanEvent;
import events.BoostNotifyEvent;
import events.ChatPushEvent;
import events.CycleViewEvent;
import events.FavoriteRefreshEvent;
import events.NotifyPermissionEvent;
import events.SwipeDelayEvent;
import events.SwipeLeftEvent;

import callback.DialogCallback;

import app.match.card.MatchCardAdapter;
import app.utils.ClickGuard;
import app.utils.EventTracker;
import app.utils.ImageLoader2;
import app.utils.JsonUtil;
import app.utils.StorageKt;
import app.utils.TimeUtils;
import app.utils.ToastUtils;
import app.utils.NotificationUtils;
import app.utils.ViewUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGView;

import video.VideoCache;
import video.VideoCacheManager;
import uievents.CheckNotifyEvent;
import uievents.FreshMeEvent;
import appevent.GiftEvent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import boost.BoostEvent;
import flashchat.FlashChatEvent;
import matchevent.FreshCacheEvent;
/**
 * Acts as the swipe view's fling, data-set and item-click listener, so the card callbacks further
 * down are driven by the swipe widget and not called directly in this class.
 */
public class MatchFragment extends LazyFragment implements SwipeFlingAdapterView.FlingListener, SwipeFlingAdapterView.OnDataSetListener, SwipeFlingAdapterView.OnItemClickListener {
    /**
     * Built in initGlideOptions to cache source data on disk, and used by preloadMedia to warm
     * each card's first cover, so it must exist before the first loadCards call.
     */
    private RequestOptions requestOptions;
    private LinearLayout noDataLayout;
    private TextView labelText;
    private TextView contentText;
    private View noCountView;
    private ImageView iconView;
    private TextView pickFeatureButton;
    private SwipeFlingAdapterView swipeView;
    /**
     * At most one popup exists at a time: showPopup dismisses the previous one, a delayed task
     * dismisses it after 5 seconds, and onPause drops it.
     */
    private MatchLimitPopWindow popupWindow;
    private CrushMatchProgressBar progressBar;
    private MatchCardAdapter cardAdapter;
    private View timerLayout;
    private PAGView loadingPag;
    /**
     * Inflated lazily. A non-null parent means it has not been inflated yet, and after inflation
     * the inflated panel lives in noCountView.
     */
    private ViewStub noCountStub;
    private View limitView;
    private ViewStub limitStub;
    private PAGView boostPag;
    private TextView timerText;
    /**
     * Gift size added to both the total and the remaining count after the edit-about screen
     * returns with a gift; onActivityResult overwrites it from the result extra, falling back to
     * 10.
     */
    private int giftCount = 10;
    /**
     * Total allowance read from storage (VIP or non-VIP key) and used as the progress bar maximum;
     * progress is this minus the remaining MainActivity.matchCount, so total 20 with 15 left draws
     * 5.
     */
    private int matchCount;
    /**
     * Set when an unfiltered discover response carries a notification flag, and consumed once by
     * checkPendingBoostNotify, which clears it before posting.
     */
    private boolean hasNotification;
    private Disposable countdownTimer;
    private Disposable premiumTimer;
    private Disposable boostTimer;
    private AlertDialog payDialog;
    private OneTimePaymentDialog paymentDialog;
    private ImageView filterButton;
    /**
     * Sign of the last non-zero horizontal scroll, -1 for left and 1 for right; onCardSwipeStart
     * reads it to pick which limits apply, and the initial 0 falls into the left-swipe branch.
     */
    private int swipeDirection;
    /**
     * Set by swipe events from other screens so the next swipe callback skips its pass, follow or
     * flash-chat request; both swipe callbacks reset it afterwards.
     */
    private boolean skipPass;
    /**
     * Filled once by initFeatureTags and handed to the filter dialog; loadMe only fills it while
     * it is empty, because initFeatureTags appends.
     */
    private ArrayList<FilterFeatureBean> featureList = new ArrayList<>();
    private ArrayList<FilterFeatureBean> bodyFeatureList = new ArrayList<>();
    private AlertDialog flashChatDialog;
    /**
     * maxDistance, ageMin, ageMax and featureFilter form the active filter that loadCards sends
     * while filterApplied is true; reloadCards resets them to 100, 18, 45 and an empty string.
     */
    private int maxDistance;
    private int ageMin, ageMax;
    private boolean filterApplied;
    private String featureFilter = "";
    /**
     * Request code for the feature-selection screen started by openFeatureSelect. onActivityResult
     * switches on result codes, not on this value.
     */
    private final int selectBodyRequestCode =17;
    private final int editAboutRequestCode =34;
    /**
     * fromClick and fromProfile only shape the source and page_action parameters of the next
     * sendFlashChat request, which resets both right after issuing it.
     */
    private boolean fromClick;
    private boolean fromProfile;
    private AlertDialog filterDialog = null;
    private AlertDialog notifyDialog = null;
    /**
     * Cached VIP flag. refreshPremiumState compares it with AppConfig so that the
     * unlock-and-reload work runs once, on the change from non-VIP to VIP.
     */
    private boolean isVip;
    /**
     * Counts playback failures for the current top card; onTopCardChanged resets it, so
     * onVideoError retries at most once per card.
     */
    private int videoErrorCount;
    /**
     * Read from storage before initView. When false, a VIP user has the progress bar hidden and
     * never gets the no-count panel from refreshCards.
     */
    private boolean oldVersion = true;
    /**
     * Profile sexuality from the v1/me response. initFeatureTags compares it with the localized
     * male and female strings to pick a feature set.
     */
    private String sexuality = "";
    @Override
    protected int getContentView() {
        return R.layout.match_fragment;
    }

    /**
     * Order matters here: the Glide options must exist before loadCards preloads covers,
     * oldVersion must be read before initView decides whether to hide the progress bar, and
     * initView must assign progressBar before refreshProgress uses it.
     */
    @Override
    protected void lazyLoad() {
        isVip = AppConfig.getInstance().isVip();
        initGlideOptions();
        oldVersion = StorageKt.getStore().getBoolean("old_vip_version", true);
        initView();
        refreshProgress(false);
        loadCards(false);
        // The same transition name is passed to makeSceneTransitionAnimation in openUserDetail,
        // which pairs the card with the detail screen.
        ViewCompat.setTransitionName(swipeView, "testImg");
        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "match_page_show");
        HttpRequest.post("v1/events", new EmptyHttpSubscriber(), "event_name", "match", "ts", System.currentTimeMillis());
        ClickGuard.attach(findImageView(R.id.iv_flash_chat_btn));
        loadDiscountInfo();
        loadBoostConfig();
    }

    /**
     * Looks up the views and wires the swipe widget. The adapter gets onPremiumClick, so a premium
     * button inside a card opens the limit dialog.
     */
    private void initView() {
        SwipeFlingAdapterView swipeAdapterView = (SwipeFlingAdapterView) findViewById2(R.id.swipe_view);
        swipeView = swipeAdapterView;
        if (swipeAdapterView != null) {
            swipeAdapterView.setIsNeedSwipe(true);
            swipeView.setFlingListener(this);
            swipeView.setOnDataSetListener(this);
            swipeView.setOnItemClickListener(this);
            cardAdapter = new MatchCardAdapter(getActivity(), this::onPremiumClick);
            swipeView.setAdapter(cardAdapter);
        }

        noDataLayout = (LinearLayout) findViewById2(R.id.ll_match_no_data_layout);
        progressBar = (CrushMatchProgressBar) findViewById2(R.id.cm_match_progress_bar);
        // MainActivity.matchCount is the remaining allowance. Until refreshProgress reads the
        // stored total, it serves as a provisional maximum, and 0 leaves the bar's maximum
        // untouched.
        if (MainActivity.matchCount != 0) {
            progressBar.setMaxProgress(MainActivity.matchCount);
        }
        if (!oldVersion && AppConfig.getInstance().isVip()) {
            progressBar.setVisibility(View.GONE);
        }
        timerLayout = findViewById2(R.id.ll_match_timer);
        pickFeatureButton = (TextView) findViewById2(R.id.tv_pick_featrue_btn);
        noCountStub = (ViewStub) findViewById2(R.id.vs_match_no_count);
        limitStub = (ViewStub) findViewById2(R.id.vs_match_limit);
        timerText = (TextView) findViewById2(R.id.tv_match_timer);
        labelText = findTextView(io.rong.imkit.R.id.id_label);
        contentText = findTextView(R.id.tv_content);
        filterButton = findImageView(R.id.iv_filter_btn);
        iconView = findImageView(io.rong.imkit.R.id.id_icon);

        // Sizes the top spacer to the full screen width and the status bar height.
        ViewGroup.LayoutParams layoutParams = findViewById2(R.id.view_top_bar).getLayoutParams();
        layoutParams.width = ViewUtils.getScreenWidth();
        layoutParams.height = ViewUtils.getStatusBarHeight();
        findViewById2(R.id.view_top_bar).setLayoutParams(layoutParams);
        // Both swipe buttons start fully transparent; onCardScroll raises their alpha while a card
        // is dragged and resets it to 0 at rest.
        findImageButton(R.id.out_swipe_left).setImageAlpha(0);
        findImageButton(R.id.out_swipe_right).setImageAlpha(0);
        // The boost and loading animations are found in the host activity's layout, not the
        // fragment's, and each plays once (repeat count 0).
        boostPag = getActivity().findViewById(R.id.pv_boost_top);
        boostPag.setRepeatCount(0);
        boostPag.setPath("assets://crush_time.pag");
        loadingPag = (PAGView) getActivity().findViewById(R.id.iv_loading_gif);
        loadingPag.setPath("assets://crush_heart.pag");
        loadingPag.setRepeatCount(0);
        loadingPag.play();
        bindClickListeners();
    }

    /**
     * Reads the total allowance for the current tier, widens the bar for VIP, and sets max and
     * progress. With withGift the gift is added to the total and the progress update is skipped,
     * because onActivityResult sets progress itself after adding the gift to the remaining count.
     */
    private void refreshProgress(boolean withGift) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        if (AppConfig.getInstance().isVip()) {
            //set layout width
            layoutParams.width = getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_240);
            // The VIP total and the non-VIP total sit under different keys, so a tier change also
            // changes the bar's scale.
            matchCount = StorageKt.getStore().getInt("configuration_vip_count", 0);
        } else {
            layoutParams.width = getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_120);
            matchCount = StorageKt.getStore().getInt("configuration_count", 0);
        }
        progressBar.setLayoutParams(layoutParams);
        progressBar.setGradientColors(Color.parseColor("#9D70FF"), Color.parseColor("#9D70FF"));
        if (withGift) {
            matchCount += giftCount;
        }
        // A stored total of 0 keeps the previous maximum instead of setting a zero range.
        if (matchCount != 0) {
            progressBar.setMaxProgress(matchCount);
        }

        if (!withGift) {
            // Progress is used allowance: a total of 30 with 12 left sets progress to 18, without
            // animation.
            progressBar.setProgress(matchCount - MainActivity.matchCount, false);
        }
    }

    /**
     * Hides the placeholder image once the first video frame renders, and returns true to mark
     * every info event as handled.
     */
    private static boolean onVideoInfo(ImageView imageView, VideoView videoView, MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            imageView.setVisibility(View.GONE);
            videoView.requestFocus();
        }
        return true;
    }

    /**
     * Crops the video to fill its view and loops it. The info listener is attached here so the
     * placeholder disappears only when frames actually render.
     */
    private static void onVideoPrepared(ImageView imageView, VideoView videoView, MediaPlayer mediaPlayer) {
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        mediaPlayer.setOnInfoListener((mediaPlayer1, what, extra) -> onVideoInfo(imageView, videoView, mediaPlayer1, what, extra));
        videoView.start();
        mediaPlayer.setLooping(true);
    }

    /**
     * On completion, playback pauses and the placeholder image comes back.
     */
    private static void onVideoCompletion(VideoView videoView, ImageView imageView, MediaPlayer mediaPlayer) {
        videoView.pause();
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Playback callbacks are bound before playFlashVideo sets the path, so the prepared callback
     * is in place when preparation finishes.
     */
    private void bindVideoListeners(VideoView videoView, ImageView imageView, CarData carData) {
        videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(imageView, videoView, mediaPlayer));

        videoView.setOnCompletionListener(mediaPlayer -> onVideoCompletion(videoView, imageView, mediaPlayer));

        videoView.setOnErrorListener((mediaPlayer, what, extra) -> onVideoError(imageView, videoView, carData, mediaPlayer, what, extra));
    }

    /**
     * Shows the placeholder again, then retries once with the card's direct video URL, which may
     * differ from the cached path used first. Returning true tells VideoView the error is handled,
     * so it shows no error dialog of its own.
     */
    private boolean onVideoError(ImageView imageView, VideoView videoView, CarData carData, MediaPlayer mediaPlayer, int what, int extra) {
        imageView.setVisibility(View.VISIBLE);
        // retry the original url only once per card
        if (videoErrorCount == 0) {
            try {
                videoView.setVideoPath(carData.getVideo());
            } catch (Exception e) {
            } finally {
                // The counter grows even when setVideoPath throws, so a failing retry is not
                // repeated for the same card.
                videoErrorCount++;
            }
        }
        return true;

    }

    /**
     * Returns early if the dialog is already showing. Both dialog buttons clear the right-swipe
     * block that updateSwipeTags set for flash cards, then swipe the card out left (close) or
     * right (confirm).
     */
    private void showFirstFlashChatDialog() {
        if (flashChatDialog != null && flashChatDialog.isShowing()) {
            return;
        }
        clearDialogs();
        // The second argument is true once the first-use flag has been cleared, which selects the
        // dialog's later variant.
        flashChatDialog = AppDialogHelper.showFaceBehindDialog(getActivity(), !StorageKt.getStore().getBoolean("first_flash_chat", true), new AppDialogHelper.DialogClickCloseCallBack() {
            @Override
            public void onClose() {
                swipeView.setNoSwipeOutRightTag(false);
                swipeView.swipeOutLeft(250);
            }

            @Override
            public void onConfirm() {
                swipeView.setNoSwipeOutRightTag(false);
                swipeView.swipeOutRight(250);
            }
        });

        // The first showing clears first_flash_chat and a later showing clears
        // first_flash_chat_consume, so with both flags cleared updateSwipeTags and
        // onCardSwipeStart stop routing swipes here.
        if (StorageKt.getStore().getBoolean("first_flash_chat", true)) {
            StorageKt.getStore().putBoolean("first_flash_chat", false);
        } else {
            StorageKt.getStore().putBoolean("first_flash_chat_consume", false);
        }
    }

    /**
     * An empty string builds the popup from the remaining match count; any other string is used as
     * the text. The popup is anchored above the progress bar.
     */
    private void showPopup(String s) {
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow  = null;
        }
        if (TextUtils.isEmpty(s)) {
            popupWindow = new MatchLimitPopWindow(getActivity(), MainActivity.matchCount);
        } else {
            popupWindow = new MatchLimitPopWindow(getActivity(), s);
        }
        popupWindow.setAnimationStyle(R.style.showPopupAnimation);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.showAbove(progressBar);
        if (progressBar != null) {
            progressBar.postDelayed(() -> {
                dismissPopup();
            }, 5000);
        }
    }

    /**
     * Three cases. A VIP in the new version always sees cards. A VIP in the old version with no
     * remaining matches gets the no-count panel, with the deck and the empty layout hidden.
     * Everyone else sees cards.
     */
    private void refreshCards(boolean afterFilter) {
        if (!oldVersion && AppConfig.getInstance().isVip()) {
            showCards(afterFilter);
        } else {
            if (MainActivity.matchCount <= 0 && AppConfig.getInstance().isVip() && oldVersion) {
                // Inflates the stub only the first time; afterwards noCountView is reused and its
                // privileges are refetched.
                if (noCountStub.getParent() != null) {
                    noCountView = noCountStub.inflate();
                    noCountStub.setVisibility(View.VISIBLE);
                }
                filterButton.setVisibility(View.GONE);
                if (noCountView != null) {
                    noCountView.setVisibility(View.VISIBLE);
                    loadPrivileges(noCountView);
                }
                swipeView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                showCards(afterFilter);
            }

        }
    }

    /**
     * Shows a one-off tip when exactly 5 matches remain, then picks one of three states from the
     * adapter: a placeholder or flash-chat card on top (no action buttons), an empty adapter
     * (empty layout), or a normal card (buttons shown).
     */
    private void showCards(boolean afterFilter) {
        filterButton.setVisibility(View.VISIBLE);
        if (!AppConfig.getInstance().isVip()) {
            //User not vip
            if (!oldVersion && MainActivity.matchCount == 5) {
                // A total of 20 gives the text "15/20", the amount already used over the total.
                String text = matchCount - 5 + "/" + matchCount;
                showPopup(String.format(getString(R.string.premium_pop_tip), text));
            }
        } else {
            // The VIP tip at 5 remaining shows only once per install, because the stored flag is
            // cleared before the popup.
            if (MainActivity.matchCount == 5 && StorageKt.getStore().getBoolean("configuration_count_five_tag", true)) {
                StorageKt.getStore().putBoolean("configuration_count_five_tag", false);
                showPopup("");
            }
        }
        if (noCountView != null) {
            noCountView.setVisibility(View.GONE);
        }
        // Any running refresh countdown from the no-count panel is stopped, since the panel is
        // being hidden.
        cancelCountdown();
        swipeView.setVisibility(View.VISIBLE);
        // Flash-chat cards and the placeholder cards hide the swipe and flash-chat buttons, which
        // leaves only gestures and in-card controls.
        if (cardAdapter.getCount() > 0 && (!isRealUser(cardAdapter.getItem(0).getId()) || cardAdapter.getItem(0).isFlashchat())) {
            findImageButton(R.id.out_swipe_left).setVisibility(View.GONE);
            findImageButton(R.id.out_swipe_right).setVisibility(View.GONE);
            findImageView(R.id.iv_flash_chat_btn).setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        } else if (cardAdapter.getCount() == 0) {
            // After a filter search the empty state says that nothing matches, and its button
            // resets the filter and reloads.
            if (afterFilter) {
                pickFeatureButton.setText(filterApplied ? getString(R.string.reset_filter_for_new_friends) : getString(R.string.pick_more_favorite_features));
                labelText.setText("Oops, there are no users\n matching your request!");
                contentText.setText(filterApplied ? getString(R.string.no_more_filter) : getString(R.string.no_match_data_bottom_tip));
                contentText.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.pic_card_empty);
                pickFeatureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reloadCards();
                    }
                });
            } else {
                pickFeatureButton.setText(filterApplied ? getString(R.string.reset_filter_for_new_friends) : getString(R.string.pick_more_favorite_features));
                labelText.setText(getString(filterApplied ? R.string.hit_the_end : R.string.no_more_people));
                contentText.setText(filterApplied ? getString(R.string.no_more_filter) : getString(R.string.no_match_data_bottom_tip));
                contentText.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.ic_match_no_data_top);
                // Without an active filter the button keeps the listener from bindClickListeners,
                // which opens feature selection; with a filter it resets and reloads.
                if (filterApplied) {
                    pickFeatureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reloadCards();
                        }
                    });
                }
            }
            noDataLayout.setVisibility(View.VISIBLE);
            findImageButton(R.id.out_swipe_left).setVisibility(View.GONE);
            findImageButton(R.id.out_swipe_right).setVisibility(View.GONE);
            findImageView(R.id.iv_flash_chat_btn).setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            findImageButton(R.id.out_swipe_left).setVisibility(View.VISIBLE);
            findImageButton(R.id.out_swipe_right).setVisibility(View.VISIBLE);
            findImageView(R.id.iv_flash_chat_btn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true and shows a purchase dialog only when flash-chat credits are exactly 0: a VIP
     * dialog for non-VIP users, a one-time payment dialog for VIP. Callers stop when it returns
     * true; any other count returns false.
     */
    private boolean handleFlashChatLimit(FlashChatEvent flashChatEvent) {
        if (MainActivity.flashChatCount == 0) {
            if (!AppConfig.getInstance().isVip()) {
                clearDialogs();
                if (isActivityAlive()) {
                    AppDialogHelper.showVipDialog(getActivity(), "match/flash_card_limit", 1, new AppDialogHelper.PayCallBack() {
                        @Override
                        public void onPaySuccess() {
                            swipeView.setNoSwipeOutLeftTag(false);
                            swipeView.setNoSwipeOutRightTag(false);
                            refreshPrivileges(false);
                        }
                    }, null, flashChatEvent.getUserId());
                }

            } else {
                showPaymentDialog(flashChatEvent.isFlashchat(), flashChatEvent.getUserId());
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only one payment dialog is shown at a time. Its two link callbacks open the privacy page and
     * the agreement page in the in-app web screen.
     */
    private void showPaymentDialog(Boolean flashchat, String userId) {
        if (isActivityAlive()) {
            if (paymentDialog != null && paymentDialog.isShowing()) {
                return;
            }
            clearDialogs();

            paymentDialog = new OneTimePaymentDialog(getActivity(), "match/flash_limit", 3, userId);
            paymentDialog.show();
            // The pay callback is set after show(), and onPayCallback lifts the right-swipe block
            // only for flash-chat cards.
            paymentDialog.setDialogPayCallBack(() -> onPayCallback(flashchat));

            paymentDialog.setDialogClickCallBack(new DialogCallback() {
                @Override
                public void onLeftBack() {
                    ARouter.getInstance().build("/main/web_activity").withString("url", getString(R.string.url_pravicy)).navigation();
                }

                @Override
                public void onRightBack() {
                    ARouter.getInstance().build("/main/web_activity").withString("url", getString(R.string.url_agreement)).navigation();
                }
            });
        }
    }

    /**
     * After payment, re-reads the privileges so the static counters reflect the purchase.
     */
    private void onPayCallback(Boolean flashchat) {
        if (flashchat) {
            swipeView.setNoSwipeOutRightTag(false);
        }
        //refresh
        refreshPrivileges(false);
    }

    /**
     * Acts only when the activity is alive and notifications are disabled. The dialog is built
     * once and shown again on later calls; confirming posts a NotifyPermissionEvent.
     */
    private void requestLocationPermission() {
        if (isActivityAlive() && !NotificationUtils.isNotificationEnabled(getActivity())) {
            clearDialogs();
            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "notice_show", "notice_scene", "7", "notice_source", "Crush nerby授权通知", "notice_type", "在线Push");

            if (notifyDialog == null) {
                notifyDialog = AppDialogKtHelperKt.DialogShowNotice(getActivity(), new DialogClickBack() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        EventBus.getInstance().notifyChange(new NotifyPermissionEvent());
                    }
                }, "match", true);
            } else {
                notifyDialog.show();
            }
        }
    }

    /**
     * Opens the VIP dialog for a limit, at most one at a time, passing the top card's id or an
     * empty string when there is no top card.
     */
    private void showLimitDialog(String source) {
        CarData data = null;
        if (payDialog != null && payDialog.isShowing()) {
            return;
        }
        if (swipeView.getTopCardListener() != null) {
            data = (CarData) swipeView.getTopCardListener().getData();
        }

        clearDialogs();
        // "match/view_limiter" is reported as "match/match_limit". The numeric argument is 1 for
        // the flash-chat card source and 6 for every other source.
        payDialog = AppDialogHelper.showVipDialog(getActivity(), source.equals("match/view_limiter") ? "match/match_limit" : source, "flash_chat_card".equals(source) ? 1 : 6, new AppDialogHelper.PayCallBack() {
            @Override
            public void onPaySuccess() {
                isVip = true;

                swipeView.setNoSwipeOutLeftTag(false);
                swipeView.setNoSwipeOutRightTag(false);
                // Captures whether the remaining matches were 0 before refreshPrivileges replaces
                // the counter. In that case, or when the dialog came from the overlay, the overlay
                // is hidden and the deck is rebuilt.
                int temp = MainActivity.matchCount == 0 ? 1 : 0;
                //refresh
                refreshPrivileges(false);
                if (temp == 1 || source.equals("match/view_limiter")) {
                    if (limitView != null) {
                        limitView.setVisibility(View.GONE);
                    }
                    //refresh match cards
                    reloadCards();
                }
            }

            // Inflates the limit overlay from its stub. The overlay swallows every touch so the
            // cards beneath cannot be dragged, and its premium button reopens this dialog. The
            // block runs only while the stub still has a parent.
            @Override
            public void showLimit(String title) {
                super.showLimit(title);
                if (limitStub.getParent() != null) {
                    if (limitView == null) {
                        limitView = limitStub.inflate();
                        limitView.findViewById(R.id.view_premium).setOnClickListener((view) -> {
                            onViewPremiumClick(view);
                        });
                        limitView.setOnTouchListener(((view, motionEvent) -> {
                            return true;
                        }));
                    } else {
                        limitView.setVisibility(View.VISIBLE);
                    }

                    TextView textView = (TextView) limitView.findViewById(R.id.tv_tip);
                    textView.setText(title);
                }
            }

            private void onViewPremiumClick(View view) {
                clearDialogs();

                showLimitDialog("match/view_limiter");
            }
        }, null, data == null ? "" : data.getId());
    }

    /**
     * Sets the swipe view's block tags for the new top card. A normal card blocks left when a
     * non-VIP user has no matches left, and blocks right when no matches are left at all or a
     * non-VIP user has no likes. A flash-chat card blocks right while it has no credits or a
     * first-use flag is still set.
     */
    private void updateSwipeTags(CarData carData) {
        if (!carData.isFlashchat()) {
            if (MainActivity.matchCount <= 0 && !AppConfig.getInstance().isVip()) {
                swipeView.setNoSwipeOutLeftTag(true);
            } else {
                swipeView.setNoSwipeOutLeftTag(false);
            }

            // The remaining-match check here applies to VIP users too, so a VIP with 0 matches
            // left cannot swipe a normal card right.
            if (MainActivity.matchCount <= 0 || (MainActivity.likeCount <= 0 && !AppConfig.getInstance().isVip())) {
                swipeView.setNoSwipeOutRightTag(true);
            } else {
                swipeView.setNoSwipeOutRightTag(false);
            }
        }

        if (MainActivity.flashChatCount <= 0 && carData.isFlashchat()) {
            swipeView.setNoSwipeOutRightTag(true);
        }
        // Reduces to first_flash_chat or first_flash_chat_consume being true; either one holds the
        // right swipe until showFirstFlashChatDialog clears it.
        if (carData.isFlashchat() && (StorageKt.getStore().getBoolean("first_flash_chat", true) || (!StorageKt.getStore().getBoolean("first_flash_chat", true) && StorageKt.getStore().getBoolean("first_flash_chat_consume", true)))) {
            swipeView.setNoSwipeOutRightTag(true);
        }

    }

    /**
     * residue_time is in seconds. The interval emits ticks 0 to residue_time-1, one per second
     * from subscription, and the text shows residue_time-tick-1, so 3 shows 2, 1, 0 before
     * completion hides the layout.
     */
    private void startPremiumTimer(int residue_time) {
        timerLayout.setVisibility(View.VISIBLE);
        timerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HttpRequest.post("v1/events", new EmptyHttpSubscriber(), "event_name", "vip_discount_time_click", "ts", System.currentTimeMillis());
                // A successful purchase from the timer hides it, posts BooleanEvent(false), which
                // premiumTimerEvent handles by hiding the layout, and applies the VIP unlock
                // through refreshPremiumState.
                AppDialogHelper.showVipDialog(getActivity(), "", 0, new AppDialogHelper.PayCallBack() {
                    @Override
                    public void onPaySuccess() {
                        timerLayout.setVisibility(View.GONE);
                        EventBus.getInstance().notifyChange(new BooleanEvent(false));
                        refreshPremiumState();
                    }
                }, null, "");
            }
        });
        // Counting runs on the io scheduler and the text updates on the main thread; the
        // subscription is kept so onDestroy can dispose it.
        premiumTimer = Flowable.intervalRange(0L, residue_time, 0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(tick -> {
            updateTimerText(residue_time, tick);
        }).doOnComplete(() -> {
            hideTimer();
        }).subscribe();
    }

    private void updateTimerText(int residue_time, Long tick) throws Throwable {
        if (timerText != null) {
            timerText.setText(getResources().getString(io.rong.imkit.R.string.limited_special) + " " + TimeUtils.formatDuration(residue_time - tick - 1));
        }
    }

    private void hideTimer() throws Throwable {
        if (timerLayout != null) {
            timerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does work only when the cached flag is false and AppConfig now reports VIP. It then lifts
     * both swipe blocks, refreshes counters, hides the limit overlay and reloads, and later calls
     * do nothing because isVip is updated first.
     */
    private void refreshPremiumState() {
        if (!isVip && AppConfig.getInstance().isVip()) {
            isVip = AppConfig.getInstance().isVip();
            swipeView.setNoSwipeOutLeftTag(false);
            swipeView.setNoSwipeOutRightTag(false);
            refreshPrivileges(false);
            if (limitView != null) {
                limitView.setVisibility(View.GONE);
            }
            reloadCards();
        }
    }

    private static void openEditData(View view) {
        ARouter.getInstance().build("/me/editdata_activity").navigation();
    }

    /**
     * Posts ImTabRefreshEvent. This fragment also receives it in chooseWLMEvent, where it closes
     * an open filter dialog.
     */
    private static void onWlmClick(View view) {
        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "premium_match_runout_wlm_click");
        EventBus.getInstance().notifyChange(new ImTabRefreshEvent());
    }

    /**
     * Resolves the route through LogisticsCenter to get a concrete Activity class and extras, so
     * the screen can be started for a result; a 103 result carrying a gift is handled in
     * onActivityResult.
     */
    private void openEditAboutMe(View view) {
        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "premium_match_runout_complete_bio");
        //go to editabout activity
        Postcard postcard = ARouter.getInstance().build("/me/editaboutme_activity").withBoolean("comeFromMatch", true);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(getContext(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        startActivityForResult(intent, editAboutRequestCode);
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.dispose();
            countdownTimer = null;
        }
    }

    /**
     * Seconds use integer division, so a refresh time 90,500 ms ahead gives 90 ticks.
     */
    private void startRefreshCountdown(long refreshTime, TimerHourView timerHourView) {
        // refreshTime is an absolute time in epoch milliseconds. A time already past starts no
        // timer, so refreshPrivileges(true) never runs from here in that case.
        if (refreshTime > System.currentTimeMillis()) {
            long seconds = (refreshTime - System.currentTimeMillis()) / 1000;
            countdownTimer = Flowable.intervalRange(0L, seconds, 0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(tick -> {
                updateCountdownText(timerHourView, seconds, tick);
            }).doOnComplete(this::onCountdownFinished).subscribe();
        }
    }

    /**
     * Shows the seconds left after this tick (seconds-tick-1), formatted and with every colon
     * removed, on the hour-style timer view.
     */
    private static void updateCountdownText(TimerHourView timerHourView, long seconds, Long tick) throws Throwable {
        if (timerHourView != null) {
            String timeFull = TimeUtils.formatDuration((seconds - tick) - 1).replace(":", "");
            timerHourView.setTextContent(timeFull);
        }
    }

    /**
     * Runs when the countdown ends. The true argument makes refreshPrivileges call refreshCards
     * too, so the panel gives way to cards once the server reports new matches.
     */
    private void onCountdownFinished() throws Throwable {
        //refresh
        refreshPrivileges(true);
    }

    /**
     * Placeholder cards do not open details. The intent carries the current photo index, the card
     * serialized as JSON and the match origin, and the transition pairs the tapped view with the
     * shared name "testImg".
     */
    private void openUserDetail(CarData carData, int pos, Object obj, View view) {
        if (isRealUser(carData.getId())) {
            Intent intent = new Intent(getActivity(), UserDetailActivity.class);
            intent.putExtra("position", pos);
            intent.putExtra("uid", carData.getId());
            intent.putExtra("data", JSON.toJSONString(obj));
            intent.putExtra("comeFromMatch", true);
            intent.putExtra("comeType", 3);
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity(), view, "testImg").toBundle());
        }
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Given to the card adapter; it reacts only to the view_premium id and opens the limit dialog
     * with the overlay source.
     */
    private void onPremiumClick(View view) {
        if (view.getId() == R.id.view_premium) {
            clearDialogs();
            showLimitDialog("match/view_limiter");
        }
    }

    /**
     * Appends to both lists, so it must run once; loadMe only calls it while featureList is empty.
     * Female, male and any other value each select their own set. For the female set and the
     * combined set, the configuration switch swaps two body-feature drawables and renames "Big
     * Booty" to "Curvy".
     */
    private void initFeatureTags() {

        if (sexuality.equals(getString(R.string.female))) {
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o5_bg, "Dimples"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o2_bg, "Green Eyes"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o4_bg, "Bald"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w1_bg, "Freckles"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w6_bg, "Canine Tooth"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o9_bg, "Long Lashes"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o3_bg, "Full Lip"));
            bodyFeatureList.add(new FilterFeatureBean(isConfigEnabled() ? io.rong.imkit.R.drawable.ic_feature_w8_bg_config : io.rong.imkit.R.drawable.ic_feature_w8_bg, "Plus Sized"));
            bodyFeatureList.add(new FilterFeatureBean(isConfigEnabled() ? io.rong.imkit.R.drawable.ic_feature_w10_bg_config : io.rong.imkit.R.drawable.ic_feature_w10_bg, isConfigEnabled() ? "Curvy" : "Big Booty"));
            bodyFeatureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o15_bg, "Long Legs"));
            bodyFeatureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w9_bg, "Tattoo"));
        } else if (sexuality.equals(getString(R.string.male))) {
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m5_bg, "Dimples"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m2_bg, "Green Eyes"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m3_bg, "Bald"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m6_bg, "Hairy"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m1_bg, "Freckles"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m4_bg, "Canine Tooth"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m7_bg, "Full Beard"));
            bodyFeatureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m10_bg, "V Lines"));
            bodyFeatureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m11_bg, "Broad Shoulders"));
            bodyFeatureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m8_bg, "Plus Sized"));
            bodyFeatureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m9_bg, "Tattoo"));
        } else {
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o5_bg, "Dimples"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o2_bg, "Green Eyes"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o4_bg, "Bald"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m6_bg, "Hairy"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w1_bg, "Freckles"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w6_bg, "Canine Tooth"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o9_bg, "Long Lashes"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o3_bg, "Full Lip"));
            featureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m7_bg, "Full Beard"));
            bodyFeatureList.add(new FilterFeatureBean(isConfigEnabled() ? io.rong.imkit.R.drawable.ic_feature_w8_bg_config : io.rong.imkit.R.drawable.ic_feature_w8_bg, "Plus Sized"));
            bodyFeatureList.add(new FilterFeatureBean(isConfigEnabled() ? io.rong.imkit.R.drawable.ic_feature_w10_bg_config : io.rong.imkit.R.drawable.ic_feature_w10_bg, isConfigEnabled() ? "Curvy" : "Big Booty"));
            bodyFeatureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o15_bg, "Long Legs"));
            bodyFeatureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m10_bg, "V Lines"));
            bodyFeatureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m11_bg, "Broad Shoulders"));
            bodyFeatureList.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m9_bg, "Tattoo"));
        }
    }

    private boolean isConfigEnabled() {
        return AppConfig.getInstance().isConfigurationSwitchOn();
    }

    /**
     * Passes the user's current feature names, parsed from the stored JSON, as "tags" along with
     * the sexuality. The screen is started for a result, and a 107 result reloads the deck in
     * onActivityResult.
     */
    private void openFeatureSelect(View view) {
        List<FeaturesTag> parseArray = JSON.parseArray(AppConfig.getInstance().getMyFeatures(), FeaturesTag.class);
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < parseArray.size(); i++) {
            arrayList.add(parseArray.get(i).getName());
        }

        Postcard postcard = ARouter.getInstance().build("/register/select_body_detail_activity").withBoolean("fromTag", true).withString("sexuality", AppConfig.getInstance().getSexuality()).withStringArrayList("tags", arrayList);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(getContext(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        startActivityForResult(intent, selectBodyRequestCode);
    }

    /**
     * The buttons repeat the limit checks of onCardSwipeStart before animating a swipe: when a
     * limit applies they log an event, open the limit dialog and set the block tag instead of
     * swiping.
     */
    private void bindClickListeners() {
        findImageView(R.id.si_match_top_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/me/profile_activity").navigation();
            }
        });

        findImageButton(R.id.out_swipe_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps.
                if (!ClickGuard.isFastClick()) {
                    if (!AppConfig.getInstance().isVip() && MainActivity.matchCount <= 0) {
                        HttpRequest.post("v1/events", new EmptyHttpSubscriber(), "event_name", "match/match_limit", "ts", System.currentTimeMillis());
                        showLimitDialog("match/match_limit");
                        swipeView.setNoSwipeOutLeftTag(true);
                        return;
                    }

                    swipeView.setNoSwipeOutLeftTag(false);
                    swipeView.swipeOutLeft(250);
                }
            }
        });

        findImageButton(R.id.out_swipe_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickGuard.isFastClick()) {
                    if ((!AppConfig.getInstance().isVip() && MainActivity.likeCount <= 0) || (!AppConfig.getInstance().isVip() && MainActivity.matchCount <= 0)) {
                        // The event name follows the remaining matches: 0 or fewer gives
                        // "match/match_limit", otherwise the likes were exhausted and
                        // "match/like_limit" is used.
                        HttpRequest.post("v1/events", new EmptyHttpSubscriber(), "event_name", MainActivity.matchCount <= 0 ? "match/match_limit" : "match/like_limit", "ts", System.currentTimeMillis());
                        showLimitDialog(MainActivity.matchCount > 0 ? "match/like_limit" : "match/match_limit");
                        swipeView.setNoSwipeOutRightTag(true);
                        return;
                    }
                    swipeView.setNoSwipeOutRightTag(false);
                    swipeView.swipeOutRight(250);
                }
            }
        });

        findImageView(R.id.iv_flash_chat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickGuard.isFastClick() && swipeView.getTopCardListener() != null) {
                    CarData carData = (CarData) swipeView.getTopCardListener().getData();
                    // On the first flash chat with credits, the first-use flag is cleared and the
                    // send waits for confirmation. sendFlashChat is called with fromButton true,
                    // so it lowers the credit count itself, since no swipe did.
                    if (StorageKt.getStore().getBoolean("first_flash_chat", true) && MainActivity.flashChatCount > 0) {
                        StorageKt.getStore().putBoolean("first_flash_chat", false);
                        clearDialogs();
                        AppDialogHelper.showFaceBehindDialog(getActivity(), false, new AppDialogHelper.DialogClickCloseCallBack() {
                            @Override
                            public void onConfirm() {
                                if (carData != null) {
                                    sendFlashChat(carData, true);
                                }
                            }

                            @Override
                            public void onClose() {
                            }
                        });
                    } else {
                        if (carData != null) {
                            sendFlashChat(carData, true);
                        }
                    }
                }
            }
        });

        pickFeatureButton.setOnClickListener(this::openFeatureSelect);
    }

    /**
     * A tap inside the detail band opens the profile. A tap on the right half of the screen shows
     * the next photo, and on the last photo shakes the card instead. A tap on the left half goes
     * back a photo, and on the first photo shakes the other way. Flash-chat cards have no photo
     * pager, so only the detail band responds.
     */
    @Override
    public void onCardTouch(MotionEvent motionEvent, View view, Object obj) {
        NoSwipeViewPager mViewPager = swipeView.getSelectedView().findViewById(R.id.mListView);
        RelativeLayout layout = swipeView.getSelectedView().findViewById(R.id.rl_match_detail_layout);
        CarData data = (CarData) obj;
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            int count = mViewPager.getAdapter().getCount();
            int currentItem = mViewPager.getCurrentItem();
            int center = ViewUtils.getScreenWidth() / 2;
            // The vertical test uses the touch's local y against the detail layout's bounds, while
            // the side test uses the raw x against half the screen width.
            if (motionEvent.getY() >= layout.getTop() && motionEvent.getY() <= layout.getBottom()) {
                openUserDetail(data, currentItem, obj, view);
            } else if (motionEvent.getRawX() >= center) {
                if (currentItem >= count - 1) {
                    animateFlip(view, 1.0f);
                } else {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, false);
                }
            } else {
                int tempCurrent = mViewPager.getCurrentItem() - 1;
                if (tempCurrent == -1) {
                    animateFlip(view, -1.0f);
                } else {
                    mViewPager.setCurrentItem(tempCurrent, false);
                }
            }
        } else if (data.isFlashchat()) {
            View temp = swipeView.getSelectedView().findViewById(R.id.cv_match_video);
            if (temp != null && motionEvent.getY() >= layout.getTop() && motionEvent.getY() <= layout.getBottom()) {
                openUserDetail(data, 0, obj, temp);
            }
        }
    }

    /**
     * CycleInterpolator(1) runs one full sine period in 100 ms, so the card tilts to bpm degrees
     * on the Y axis, swings to the opposite sign and returns to 0.
     */
    private void animateFlip(View view, float bpm) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION_Y.getName(), bpm);
        animator.setAutoCancel(true);
        animator.setDuration(100);
        animator.setInterpolator(new CycleInterpolator(1.0f));
        animator.start();
    }

    private boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing() && isAdded();
    }

    /**
     * Lowers the remaining matches for real non-flash cards. A count of 0 passes the >= 0 check
     * and drops to -1, which the <= 0 checks elsewhere treat as exhausted. It then blocks further
     * left swipes for non-VIP users at zero, redraws progress and posts a pass unless skipPass is
     * set.
     */
    @Override
    public void onCardSwipedLeft(Object obj) {
        CarData data = (CarData) obj;
        if (isRealUser(data.getId()) && MainActivity.matchCount >= 0 && !data.isFlashchat()) {
            MainActivity.matchCount--;
        }
        boolean boolVIP = AppConfig.getInstance().isVip();
        if (MainActivity.matchCount <= 0 && !boolVIP) {
            swipeView.setNoSwipeOutLeftTag(true);
        }
        clearDialogs();
        findImageButton(R.id.out_swipe_left).setImageAlpha(0);
        if (progressBar != null)
            progressBar.setProgress(matchCount - MainActivity.matchCount, true);
        if (isRealUser(data.getId()) && !skipPass) {
            HttpRequest.post("v1/passings", new EmptyHttpSubscriber<JSONObject>() {
                @Override
                protected void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    // This failure code swaps the deck for the no-count panel, exactly as
                    // refreshCards does; any other failure only re-reads privileges.
                    if (code == 30104) {
                        swipeView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                        if (noCountStub.getParent() != null) {
                            noCountView = noCountStub.inflate();
                            noCountStub.setVisibility(View.VISIBLE);
                        }
                        filterButton.setVisibility(View.GONE);
                        if (noCountView != null) {
                            noCountView.setVisibility(View.VISIBLE);
                            loadPrivileges(noCountView);
                        }
                    } else {
                        //refresh
                        refreshPrivileges(false);
                    }
                }

                @Override
                protected void onSuccess(JSONObject jsonObject, String msg) {
                    super.onSuccess(jsonObject, msg);
                    // A location_check flag in the response shows the notification permission
                    // dialog.
                    if (jsonObject.getBooleanValue("location_check")) {
                        requestLocationPermission();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                }
            }, "id", data.getId(), "source", data.isFlashchat() ? "Match_FlashChatCard" : "Match");
        }

        // skipPass covers a single swipe only, so it is cleared whether or not the request was
        // skipped.
        skipPass = false;
        if (isAdded()) {
            refreshCards(false);
        }
    }

    /**
     * A real normal card lowers both remaining matches and likes; a real flash-chat card lowers
     * only flash-chat credits. Each counter can drop from 0 to -1. The request that follows is a
     * follow for normal cards and a flash-chat send (fromButton false) for flash cards.
     */
    @Override
    public void onCardSwipedRight(Object obj) {
        CarData data = (CarData) obj;
        if (isRealUser(data.getId())) {
            if (MainActivity.matchCount >= 0 && !data.isFlashchat()) {
                MainActivity.matchCount--;
            }
            if (MainActivity.likeCount >= 0 && !data.isFlashchat()) {
                MainActivity.likeCount--;
            }
            if (data.isFlashchat() && MainActivity.flashChatCount >= 0) {
                MainActivity.flashChatCount--;
            }
        }
        if (progressBar != null) {
            progressBar.setProgress(matchCount - MainActivity.matchCount, true);
        }
        clearDialogs();
        findImageButton(R.id.out_swipe_right).setImageAlpha(0);

        if (isRealUser(data.getId()) && !skipPass) {
            if (data.isFlashchat()) {
                sendFlashChat(data, false);
            } else {
                followUser(data);
            }
        }

        skipPass = false;
        if (isAdded()) {
            refreshCards(false);
        }
    }

    /**
     * prefetch is true only from onTopCardChanged. With a filter active, the filter values are
     * sent and the loading animation stops on success. Otherwise a notification flag in the
     * response is remembered and may trigger a boost notice. Both branches append the new page to
     * the adapter.
     */
    private void loadCards(boolean prefetch) {
        if (filterApplied) {
            HttpRequest.get("v1/discovers", new EmptyHttpSubscriber<JSONObject>() {

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    ToastUtils.showToast(e.toString());
                }

                @Override
                protected void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    ToastUtils.showToast(msg);
                }

                @Override
                protected void onSuccess(JSONObject jsonObject, String msg) {
                    super.onSuccess(jsonObject, msg);
                    findFrameLayout(R.id.fl_loading_layout).setVisibility(View.GONE);
                    findViewById2(R.id.swipe_view).setVisibility(View.VISIBLE);
                    List<CarData> datas = JsonUtil.parseList(jsonObject, "items", CarData.class);
                    preloadMedia(datas);
                    cardAdapter.addItems(datas);
                    refreshCards(false);
                    if (loadingPag != null) loadingPag.stop();
                }
            }, "prefetch", prefetch, "age_min", ageMin, "age_max", ageMax, "distance_max", maxDistance, "features", featureFilter, "per", 20);
        } else {
            int n = MainActivity.matchCount;
            HttpRequest.get("v1/discovers", new EmptyHttpSubscriber<JSONObject>() {

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    ToastUtils.showToast(e.toString());

                }

                @Override
                protected void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    ToastUtils.showToast(msg);
                }

                @Override
                protected void onSuccess(JSONObject jsonObject, String msg) {
                    super.onSuccess(jsonObject, msg);
                    findFrameLayout(R.id.fl_loading_layout).setVisibility(View.GONE);
                    findViewById2(R.id.swipe_view).setVisibility(View.VISIBLE);
                    boolean notification = jsonObject.getBooleanValue("notification");
                    // The flag is kept in hasNotification for checkPendingBoostNotify. The notice
                    // is posted right away only when the stored boost_show value is false.
                    if (notification) {
                        hasNotification = true;
                        //推送弹窗
                        if (!StorageKt.getStore().getBoolean("boost_show", true)) {
                            EventBus.getInstance().notifyChange(new BoostNotifyEvent(1));
                        }
                    }
                    List<CarData> datas = JsonUtil.parseList(jsonObject, "items", CarData.class);
                    preloadMedia(datas);
                    cardAdapter.addItems(datas);
                    refreshCards(false);

                }
            }, "prefetch", prefetch, "per", 20);
        }
    }

    /**
     * Same request as the filtered branch of loadCards, but refreshCards(true) makes an empty
     * result show the "no users matching" state.
     */
    private void loadFilteredCards(int minAge, int maxAge, int distance, String features) {
        HttpRequest.get("v1/discovers", new EmptyHttpSubscriber<JSONObject>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(e.toString());
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.showToast(msg);
            }

            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                super.onSuccess(jsonObject, msg);
                findFrameLayout(R.id.fl_loading_layout).setVisibility(View.GONE);
                findViewById2(R.id.swipe_view).setVisibility(View.VISIBLE);
                List<CarData> datas = JsonUtil.parseList(jsonObject, "items", CarData.class);
                preloadMedia(datas);
                cardAdapter.addItems(datas);
                refreshCards(true);
                if (loadingPag != null) loadingPag.stop();
            }
        }, "prefetch", false, "age_min", minAge, "age_max", maxAge, "distance_max", distance, "features", features, "per", 20);
    }

    /**
     * Plays only for flash-chat cards that have a video URL and whose selected view holds both the
     * player and the placeholder. It prefers a cached file path and falls back to the remote URL
     * when cacheVideo returns empty.
     */
    private void playFlashVideo(CarData data) {
        if (data != null && data.isFlashchat()) {
            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "match_page_show", "card_type", "Flash Chat card", "page_source", "match", "active_user_id", (AppConfig.getInstance() == null || TextUtils.isEmpty(AppConfig.getInstance().getId())) ? "" : AppConfig.getInstance().getId(), "passive_user_id", data.getId());
            //set video for current index
            String video = data.getVideo();
            if (!TextUtils.isEmpty(video)) {
                VideoView videoView = swipeView.getSelectedView().findViewById(R.id.vv_match_player);
                if (videoView != null) {
                    ImageView imageView = swipeView.getSelectedView().findViewById(R.id.iv_match_video_holder);
                    if (imageView != null && ViewUtils.isActivityAlive(getActivity())) {
                        videoView.onWindowFocusChanged(true);
                        String strCacheVideo = VideoCache.getInstance().cacheVideo(getActivity(), video);
                        bindVideoListeners(videoView, imageView, data);
                        videoView.setVideoPath(TextUtils.isEmpty(strCacheVideo) ? video : strCacheVideo);
                        videoView.requestFocus();
                    }
                }
            }
        }
    }

    /**
     * Warms the image cache with each card's first cover and starts caching flash-chat videos
     * whose URL is not yet in the cache manager's list.
     */
    private void preloadMedia(List<CarData> list) {
        for (int i = 0; i < list.size(); i++) {
            CarData data = list.get(i);
            if (data.getCovers() != null && data.getCovers().size() > 0) {
                ImageLoader2.loadImageWithRequest(getActivity(), data.getCovers().get(0).getUrl(), requestOptions);
            }
            if (data.isFlashchat() && !TextUtils.isEmpty(data.getVideo()) && !VideoCacheManager.getInstance().getCachedUrls().contains(data.getVideo())) {
                VideoCache.getInstance().cacheVideo(getActivity(), data.getVideo());
            }
        }
    }

    @Override
    public void onCardScroll(float progress, float scrollX, Object subObj) {
        // scrollX is the signed horizontal progress. Its sign picks the hint side. Zero keeps the
        // last direction.
        if (scrollX < 0) {
            swipeDirection = -1;
        } else if (scrollX > 0) {
            swipeDirection = 1;
        }
        // Image requests are paused while a card is dragged and resumed when progress and scroll
        // are both back at 0.
        if (isActivityAlive()) {
            if (progress == 0 && scrollX == 0) {
                ImageLoader2.resumeRequests(getActivity());
            } else {
                if (!ImageLoader2.isPaused(getActivity())) {
                    ImageLoader2.pauseRequests(getActivity());
                }
            }
        }
        // The right hints (bottom button and in-card icon) track positive scroll and the left
        // hints track negative scroll; at zero all hints reset to alpha 0 and scale 1.
        if (swipeView.getSelectedView() != null) {
            ImageView swipeRightView = swipeView.getSelectedView().findViewById(R.id.swipeRight);
            ImageView swipeLeftView = swipeView.getSelectedView().findViewById(R.id.swipeLeft);
            if (swipeLeftView != null && swipeRightView != null) {
                if (scrollX == 0f) {
                    findImageButton(R.id.out_swipe_right).setImageAlpha(0);
                    findImageButton(R.id.out_swipe_left).setImageAlpha(0);
                    swipeRightView.setScaleY(1f);
                    swipeLeftView.setScaleY(1f);
                    swipeRightView.setScaleX(1f);
                    swipeLeftView.setScaleX(1f);
                    swipeLeftView.setImageAlpha(0);
                    swipeRightView.setImageAlpha(0);
                } else if (scrollX > 0) {
                    // Hint opacity follows drag progress. For example, scrollX = 0.5 gives alpha
                    // 127.
                    // Values above 1 are not clamped here.
                    findImageButton(R.id.out_swipe_right).setImageAlpha(scrollX > 0 ? (int) (Math.abs(scrollX) * 255) : 0);
                    swipeRightView.setImageAlpha(scrollX > 0 ? (int) (Math.abs(scrollX) * 255) : 0);
                    // For example, progress = 1 scales the hint to 1.2x.
                    float scale = 1.0f + (progress * 0.2f);
                    swipeRightView.setScaleX(scale);
                    swipeRightView.setScaleY(scale);
                } else {
                    // Mirrors the right side: scrollX -0.4 gives alpha 102, and progress 0.5
                    // scales the icon to 1.1x.
                    findImageButton(R.id.out_swipe_left).setImageAlpha(scrollX < 0 ? (int) (Math.abs(scrollX) * 255) : 0);
                    swipeLeftView.setImageAlpha(scrollX < 0 ? (int) (Math.abs(scrollX) * 255) : 0);
                    float scale2 = 1.0f + (progress * 0.2f);
                    swipeLeftView.setScaleX(scale2);
                    swipeLeftView.setScaleY(scale2);
                }
            }
        }
    }

    /**
     * Ids "pick-features" and "view_limiter" mark placeholder cards, which never decrement
     * counters, post requests or open details.
     */
    private boolean isRealUser(String id) {
        return (id.equals("pick-features") || id.equals("view_limiter")) ? false : true;
    }

    /**
     * Resets the per-card video retry and loads the next page when exactly 8 cards remain. It then
     * refreshes block tags and starts video for the new top card; with no top card it stops after
     * clearing.
     */
    @Override
    public void onTopCardChanged() {
        videoErrorCount = 0;
        if (swipeView.getAdapter().getCount() == 8) {
            loadCards(true);
        }
        clearDialogs();

        if (swipeView.getTopCardListener() == null)
            return;
        CarData carData = (CarData) swipeView.getTopCardListener().getData();
        updateSwipeTags(carData);
        playFlashVideo(carData);
    }

    @Override
    public void onCardSelected(int i) {

    }

    /**
     * Drops adapter item 0 when the swipe view reports the adapter as empty.
     */
    @Override
    public void onAdapterEmpty() {
        cardAdapter.removeItem(0);
    }

    /**
     * Runs as a drag begins, using swipeDirection from onCardScroll. Right on a flash card with
     * credits opens the first-use dialog while a flag is pending. Right on a flash card without
     * credits opens the payment dialog for VIP or the limit dialog otherwise. Right on a normal
     * card, or any left drag, opens the limit dialog when a non-VIP limit is hit.
     */
    @Override
    public void onCardSwipeStart(Object obj) {
        if (swipeDirection > 0) {
            if (obj != null) {
                CarData carData = (CarData) obj;
                if (carData.isFlashchat()) {
                    if (MainActivity.flashChatCount > 0) {
                        if (StorageKt.getStore().getBoolean("first_flash_chat", true) || (!StorageKt.getStore().getBoolean("first_flash_chat", true) && StorageKt.getStore().getBoolean("first_flash_chat_consume", true))) {
                            showFirstFlashChatDialog();
                            return;
                        }
                        // With credits and both first-use flags cleared, no dialog is needed and
                        // the swipe proceeds.
                        return;
                    }
                    if (AppConfig.getInstance().isVip()) {
                        showPaymentDialog(carData.isFlashchat(), carData.getId());
                        return;
                    }
                    clearDialogs();
                    showLimitDialog("flash_chat_card");
                } else if ((!AppConfig.getInstance().isVip() && MainActivity.likeCount <= 0) || (!AppConfig.getInstance().isVip() && MainActivity.matchCount <= 0)) {
                    HttpRequest.post("v1/events", new EmptyHttpSubscriber(), "event_name", MainActivity.matchCount <= 0 ? "match/match_limit" : "match/like_limit", "ts", System.currentTimeMillis());

                    clearDialogs();
                    showLimitDialog(MainActivity.matchCount > 0 ? "match/like_limit" : "match/match_limit");
                }
            }
        } else if (!AppConfig.getInstance().isVip() && MainActivity.matchCount <= 0) {
            HttpRequest.post("v1/events", new EmptyHttpSubscriber(), "event_name", "match/match_limit", "ts", System.currentTimeMillis());
            clearDialogs();
            showLimitDialog("match/match_limit");
        }
    }

    /**
     * Only resumes image requests that onCardScroll may have paused, and only while the activity
     * is alive; it is called before dialogs and after swipes.
     */
    private void clearDialogs() {
        if (isActivityAlive()) {
            ImageLoader2.resumeRequests(getActivity());
        }
    }

    /**
     * Follows the swiped user. A failure with code 30104 shows the no-count panel and other
     * failures re-read privileges. A success can post a boost notice, ask for notification
     * permission, and open the matched screen with both avatars when the response reports a match.
     */
    private void followUser(CarData carData) {
        HttpRequest.post("v1/followings", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (code == 30104) {
                    swipeView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    if (noCountStub.getParent() != null) {
                        noCountView = noCountStub.inflate();
                        noCountStub.setVisibility(View.VISIBLE);
                    }
                    filterButton.setVisibility(View.GONE);
                    if (noCountView != null) {
                        noCountView.setVisibility(View.VISIBLE);
                        loadPrivileges(noCountView);
                    }
                } else {
                    //refresh
                    refreshPrivileges(false);
                }
            }

            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                super.onSuccess(jsonObject, msg);
                boolean notification = jsonObject.getBooleanValue("notification");
                if (notification) {
                    EventBus.getInstance().notifyChange(new BoostNotifyEvent(2));
                }
                boolean locationCheck = jsonObject.getBooleanValue("location_check");
                if (locationCheck) {
                    requestLocationPermission();
                }
                boolean matched = jsonObject.getBooleanValue("matched");
                if (matched) {
                    ARouter.getInstance().build("/match/matched_activity").withString("uid", carData.getId()).withString("avatar", AppConfig.getInstance().getAvatarUrl()).withString("target_avatar", carData.getAvatar().getUrl()).navigation();
                }
            }
        }, "id", carData.getId(), "source", "Match");
    }

    /**
     * Returns the filter to its defaults, empties the deck, resets the top-card index to 0, shows
     * the loading state and fetches an unfiltered page.
     */
    private void reloadCards() {
        ageMin = 18;
        ageMax = 45;
        maxDistance = 100;
        featureFilter = "";
        if (loadingPag != null) loadingPag.play();
        findFrameLayout(R.id.fl_loading_layout).setVisibility(View.VISIBLE);
        findViewById2(R.id.swipe_view).setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        filterApplied = false;
        cardAdapter.clearItems();
        swipeView.resetTopCard(0);
        loadCards(false);
    }

    /**
     * Opens the private conversation for the pushed user, with comeFromMatch false, only while the
     * activity is alive.
     */
    @Subscribe
    public void goToChatEvent(ChatPushEvent chatPushEvent) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("comeFromMatch", false);
        if (isActivityAlive())
            RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.PRIVATE, chatPushEvent.getUserId(), bundle);
    }

    /**
     * Reloads the boost state and posts any boost notice that an earlier discover response left
     * pending.
     */
    @Subscribe
    public void boostEvent(BoostEvent boostEvent) {
        loadBoostConfig();
        checkPendingBoostNotify();
    }

    /**
     * Sends a flash chat. source is "Profile_FlashChatCard" after a profile-triggered swipe,
     * "Match" for the button and "Match_FlashChatCard" for a card swipe, and page_action is
     * "click" when fromClick was set. Both flags are reset as soon as the request is issued,
     * before any response.
     */
    private void sendFlashChat(CarData carData, boolean fromButton) {
        HttpRequest.post("v1/flashchats", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                super.onSuccess(jsonObject, msg);
                if (isRealUser(carData.getId()) && carData.isFlashchat()) {
                    // The count is decremented on success only for sends without a swipe.
                    // onCardSwipedRight has already decremented it for swiped cards, and the
                    // refresh that follows a failure resets it from the server.
                    if (fromButton && MainActivity.flashChatCount >= 0) {
                        MainActivity.flashChatCount--;
                    }
                }
                // On a match, a flash-chat message is sent first and the conversation opens once
                // it is delivered; otherwise the conversation opens directly.
                boolean matched = jsonObject.getBooleanValue("matched");
                if (matched) {
                    String id = carData.getId();
                    sendMessageAndOpen(id, carData, fromButton);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("comeFromMatch", fromButton);
                    if (isActivityAlive())
                        RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.PRIVATE, carData.getId(), bundle);
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Per failure code: 10404 swipes the card out right, 30100 shows the VIP dialog
                // (flash-limit source and 1 from the button, card-limit source and 6 from a
                // swipe), and 30500 shows the payment dialog. Every failure ends with a privileges
                // refresh.
                if (code == 10404) {
                    swipeView.swipeOutRight(250);
                } else if (code == 30100) {
                    clearDialogs();

                    if (isActivityAlive()) {
                        AppDialogHelper.showVipDialog(getActivity(), fromButton ? "match/flash_limit" : "match/flash_card_limit", fromButton ? 1 : 6, new AppDialogHelper.PayCallBack() {
                            @Override
                            public void onPaySuccess() {
                                swipeView.setNoSwipeOutLeftTag(false);
                                swipeView.setNoSwipeOutRightTag(false);
                                refreshPrivileges(false);

                            }
                        }, null, carData.getId());
                    }
                } else if (code == 30500) {
                    showPaymentDialog(carData.isFlashchat(), carData.getId());
                }
                //refresh
                refreshPrivileges(false);
            }
        }, "id", carData.getId(), "source", fromProfile ? "Profile_FlashChatCard" : (fromButton ? "Match" : "Match_FlashChatCard"), "page_action", fromClick ? "click" : "swipe");
        fromProfile = false;
        fromClick = false;
    }

    /**
     * Builds a private flash-chat message with an expansion map carrying the target's nickname and
     * sends it through the IM client. The conversation opens only in onSuccess; the attached and
     * error callbacks do nothing.
     */
    private void sendMessageAndOpen(String targetId, CarData carData, boolean comeFromMatch) {
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        new ArrayList<>().add(new ConversationIdentifier(type, targetId));
        Message message = Message.obtain(targetId, type, CustomFlashChatMessage.obtain());
        message.setCanIncludeExpansion(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("nickName", carData.getNick_name());
        message.setExpansion(map);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onSuccess(Message sentMessage) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("comeFromMatch", comeFromMatch);
                if (isActivityAlive())
                    RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.PRIVATE, carData.getId(), bundle);
            }

            @Override
            public void onAttached(Message attachedMessage) {
            }

            @Override
            public void onError(Message failedMessage, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Called by the swipe view with a card's view. Cards without the video container are ignored.
     * Otherwise the player is suspended and its listeners detached so callbacks stop hitting this
     * fragment, and the container's children are removed.
     */
    @Override
    public void releaseVideo(View view) {
        if (view != null) {
            FrameLayout layout = view.findViewById(R.id.cv_match_video);
            if (layout == null) {
                return;
            }
            VideoView videoView = view.findViewById(R.id.vv_match_player);
            if (videoView != null) {
                Log.e("TAG ==>", "playSelectItemVideo:  remove()");
                videoView.suspend();
                videoView.setOnErrorListener(null);
                videoView.setOnPreparedListener(null);
                videoView.setOnCompletionListener(null);
            }
            layout.removeAllViews();
        }
    }

    /**
     * Posts the boost notice at most once per flag set, because the flag is cleared first.
     */
    private void checkPendingBoostNotify() {
        if (hasNotification) {
            hasNotification = false;
            EventBus.getInstance().notifyChange(new BoostNotifyEvent(1));
        }
    }

    /**
     * Writes all four static counters and the VIP flag before the alive check, so global state
     * updates even after the fragment is gone. It then redraws progress, fills the panel and
     * starts the refresh countdown.
     */
    private void loadPrivileges(View noCountView) {
        HttpRequest.get("v1/privileges", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                super.onSuccess(jsonObject, msg);
                PrivillegesBean privillegesBean = JsonUtil.parse(jsonObject, PrivillegesBean.class);
                MainActivity.likeCount = privillegesBean.getLike_count();
                MainActivity.matchCount = privillegesBean.getMatch_count();
                MainActivity.flashChatCount = privillegesBean.getFlash_chat_count();
                MainActivity.unlockWlmCount = privillegesBean.getUnlock_wlm_count();
                AppConfig.getInstance().putValue("vip", privillegesBean.isVip());
                if (!isActivityAlive()) return;
                refreshProgress(false);
                if (noCountView != null) {
                    bindPrivileges(privillegesBean);
                    startRefreshCountdown(privillegesBean.getRefresh_match_count_time(), noCountView.findViewById(R.id.tv_match_no_count));
                }
            }
        });
    }

    /**
     * Fills the no-count panel. With likes waiting, it shows the like-count row and either the
     * edit button (bio filled) or the fill-in button. With no likes, the bio state picks between
     * edit plus scGone and edit, fill-in plus scTop. The fill-in icon uses the gift variant when
     * isAbout_me_fill_gift is false.
     */
    private void bindPrivileges(PrivillegesBean bean) {
        final View wlmView = noCountView.findViewById(R.id.iv_match_check_like);
        final ImageView editView = (ImageView) noCountView.findViewById(R.id.iv_match_edit_btn);
        final ImageView fillView0 = (ImageView) noCountView.findViewById(R.id.iv_match_fill_in_btn);
        final View scGone = noCountView.findViewById(R.id.sc_all_gone);
        final View scTop = noCountView.findViewById(R.id.sc_all_top_gone);
        wlmView.setOnClickListener(MatchFragment::onWlmClick);
        if (bean.isAbout_me_fill_gift()) {
            fillView0.setImageResource(io.rong.imkit.R.drawable.ic_match_fill_in_about_btn);
        } else {
            fillView0.setImageResource(io.rong.imkit.R.drawable.ic_match_fill_in_about_gift_btn);
        }
        if (bean.getLike_me_count() > 0) {
            final View llTemp = noCountView.findViewById(R.id.ll_match_wlm_count);
            llTemp.setVisibility(View.VISIBLE);
            scGone.setVisibility(View.GONE);
            scTop.setVisibility(View.GONE);
            if (bean.isAbout_me_filled()) {
                editView.setVisibility(View.VISIBLE);
                fillView0.setVisibility(View.GONE);
            } else {
                editView.setVisibility(View.GONE);
                fillView0.setVisibility(View.VISIBLE);
            }
        } else {
            noCountView.findViewById(R.id.ll_match_wlm_count).setVisibility(View.GONE);
            if (bean.isAbout_me_filled()) {
                editView.setVisibility(View.VISIBLE);
                scGone.setVisibility(View.VISIBLE);
                scTop.setVisibility(View.GONE);
                fillView0.setVisibility(View.GONE);
            } else {
                scGone.setVisibility(View.GONE);
                scTop.setVisibility(View.VISIBLE);
                editView.setVisibility(View.VISIBLE);
                fillView0.setVisibility(View.VISIBLE);
            }
        }
        fillView0.setOnClickListener(this::openEditAboutMe);
        editView.setOnClickListener(MatchFragment::openEditData);
        ((TextView) noCountView.findViewById(R.id.tv_match_like_count)).setText(bean.getLike_me_count() + " people already liked you!");
        noCountView.findViewById(R.id.tv_match_no_count).setVisibility(View.VISIBLE);
    }

    /**
     * Rebinds the panel from fresh privileges without touching the counters or the countdown.
     */
    private void refreshNoCountView() {
        HttpRequest.get("v1/privileges", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                super.onSuccess(jsonObject, msg);
                PrivillegesBean privillegesBean = JsonUtil.parse(jsonObject, PrivillegesBean.class);
                if (!isActivityAlive() || noCountView == null) return;
                bindPrivileges(privillegesBean);
            }
        });
    }

    /**
     * When a boost is active, shows and plays the boost animation and runs a one-second interval
     * up to the expiry, then hides it; an expiry 120,000 ms ahead gives 120 ticks, about two
     * minutes.
     */
    private void loadBoostConfig() {
        HttpRequest.get("v4/config", new EmptyHttpSubscriber<JSONObject>() {
            private void hideBoostPag() throws Throwable {
                if (boostPag != null) {
                    boostPag.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                super.onSuccess(jsonObject, msg);
                BoostConfigBean boostConfigBean = JsonUtil.parse(jsonObject, BoostConfigBean.class);
                boolean boost = boostConfigBean.isIs_boost();
                if (boost) {
                    if (boostPag == null) return;
                    long time = boostConfigBean.getBoost_expired_time();
                    int currentTime = (int) ((time - System.currentTimeMillis()) / 1000);
                    boostPag.setVisibility(View.VISIBLE);
                    boostPag.play();
                    boostTimer = Flowable.intervalRange(0L, currentTime, 0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> hideBoostPag()).subscribe();
                }
            }
        });
    }

    /**
     * Stores residue_time, which is compared with the current epoch milliseconds, and starts the
     * premium timer with the whole seconds left when it is still in the future: 125,400 ms ahead
     * gives 125.
     */
    private void loadDiscountInfo() {
        HttpRequest.get("v2/discount_info", new EmptyHttpSubscriber<JSONObject>() {

            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                super.onSuccess(jsonObject, msg);
                PremiumTimeBean premiumTimeBean = JsonUtil.parse(jsonObject, PremiumTimeBean.class);
                StorageKt.getStore().put("premium_time", premiumTimeBean.getResidue_time());
                long currentTimeMillis = System.currentTimeMillis();
                if (premiumTimeBean.getResidue_time() > currentTimeMillis && ViewUtils.isActivityAlive(getActivity()))
                    startPremiumTimer((int) ((StorageKt.getStore().getLong("premium_time", 0L) - System.currentTimeMillis()) / 1000));
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * Saves the profile, records the sexuality, builds the filter features and binds the filter
     * button the first time, loads the avatar, and lifts both swipe blocks for VIP. onResume and
     * freshCacheEvent call it again.
     */
    private void loadMe() {
        HttpRequest.get("v1/me", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                super.onSuccess(jsonObject, msg);
                AppConfig.getInstance().setUserInfo(jsonObject);
                sexuality = jsonObject.getString("sexuality");
                if (null != featureList && featureList.size() == 0) {
                    initFeatureTags();
                    filterButton.setOnClickListener(this::onFilterClick);
                }
                ImageLoader2.loadImage(findImageView(R.id.si_match_top_avatar), jsonObject.getJSONObject("avatar").getString("url"));
                if (AppConfig.getInstance().isVip()) {
                    swipeView.setNoSwipeOutRightTag(false);
                    swipeView.setNoSwipeOutLeftTag(false);
                }
            }

            // The filter dialog is built once and shown again on later clicks, so it keeps its
            // previous selections.
            private void onFilterClick(View view) {
                EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_filter");
                if (filterDialog == null) {
                    filterDialog = AppDialogHelper.showFilterDialog(getActivity(), featureList, bodyFeatureList, new AppDialogHelper.DialogCallBack() {

                        @Override
                        public void onApply(int min_age, int max_age, int distance, String features) {
                            if (loadingPag != null) loadingPag.play();
                            filterApplied = true;
                            ageMin = min_age;
                            ageMax = max_age;
                            maxDistance = distance;
                            noDataLayout.setVisibility(View.GONE);
                            findImageButton(R.id.out_swipe_left).setVisibility(View.GONE);
                            findImageButton(R.id.out_swipe_right).setVisibility(View.GONE);
                            findImageView(R.id.iv_flash_chat_btn).setVisibility(View.GONE);
                            cardAdapter.clearItems();
                            swipeView.resetTopCard(0);
                            findFrameLayout(R.id.fl_loading_layout).setVisibility(View.VISIBLE);
                            featureFilter = features;
                            loadFilteredCards(min_age, max_age, distance, features);
                        }

                        @Override
                        public void onPaySuccess() {
                            isVip = true;
                            swipeView.setNoSwipeOutLeftTag(false);
                            swipeView.setNoSwipeOutRightTag(false);
                            //refresh
                            refreshPrivileges(false);
                            if (limitView != null) {
                                limitView.setVisibility(View.GONE);
                            }
                            //refresh match cards
                            reloadCards();
                        }

                        @Override
                        public void onLocationCheck() {
                            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "notice_show", "notice_scene", "6", "notice_source", "Crush nerby授权通知", "notice_type", "在线Push");
                        }

                        @Override
                        public void onClose() {
                            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_filter_detail_close");
                        }

                        @Override
                        public void onApplyClick(int minAge, int maxAge, int distance, String features) {
                            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_filter_detail_complete", "filter_type_distance", "" + distance, "filter_type_feature", features, "filter_type_max_age", "" + maxAge, "filter_type_min_age", "" + minAge);
                        }

                        @Override
                        public void onResetClick() {
                            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_filter_detail_reset");
                        }

                        @Override
                        public void onClearFeatures() {
                            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_filter_detail_type_reset");
                        }
                    });
                } else {
                    filterDialog.show();
                }
                EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "filter_detail_show");
            }
        });
    }

    /**
     * Overwrites the static counters and the VIP flag from the server. When the activity is alive,
     * it redraws progress and, if asked, re-runs refreshCards.
     */
    private void refreshPrivileges(boolean alsoRefreshCards) {
        HttpRequest.get("v1/privileges", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                super.onSuccess(jsonObject, msg);
                PrivillegesBean privillegesBean = JsonUtil.parse(jsonObject, PrivillegesBean.class);
                MainActivity.likeCount = privillegesBean.getLike_count();
                MainActivity.matchCount = privillegesBean.getMatch_count();
                MainActivity.flashChatCount = privillegesBean.getFlash_chat_count();
                MainActivity.unlockWlmCount = privillegesBean.getUnlock_wlm_count();
                AppConfig.getInstance().putValue("vip", privillegesBean.isVip());
                if (!isActivityAlive()) return;
                refreshProgress(false);
                if (alsoRefreshCards) {
                    refreshCards(false);
                }
            }
        });
    }

    private void initGlideOptions() {
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    /**
     * Records whether the trigger came from a profile, which sendFlashChat uses for its source,
     * then swipes the top card right.
     */
    @Subscribe
    public void swipeEvent(FavoriteRefreshEvent favoriteRefreshEvent) {
        fromProfile = favoriteRefreshEvent.isFromProfile();
        swipeView.swipeOutRight(250);
    }

    /**
     * Swipes in the given direction (1 is right) with skipPass set, so the swipe callback posts no
     * pass, follow or flash-chat request.
     */
    @Subscribe
    public void swipeLeftEvent(SwipeLeftEvent swipeLeftEvent) {
        skipPass = true;
        if (swipeLeftEvent.getDirection() == 1) {
            swipeView.swipeOutRight(250);
        } else {
            swipeView.swipeOutLeft(250);
        }
    }

    /**
     * Same as swipeLeftEvent, but after an 800 ms delay. A delayed left swipe can then log a
     * notice event and ask for notification permission.
     */
    @Subscribe
    public void swipeLeftDelayEvent(SwipeDelayEvent swipeDelayEvent) {
        skipPass = true;
        if (swipeDelayEvent.getDirection() == 1) {
            swipeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeView != null) {
                        swipeView.swipeOutRight(250);
                    }
                }
            }, 800);
        } else {
            swipeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeView != null) {
                        swipeView.swipeOutLeft(250);
                    }
                    if (swipeDelayEvent.isShowNotice()) {
                        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "notice_show", "notice_scene", "7", "notice_source", "Crush nerby授权通知", "notice_type", "在线Push");
                        requestLocationPermission();
                    }
                }
            }, 800);
        }
    }

    /**
     * First use with credits: clears the first-use flag and shows the intro dialog. A pending
     * consume flag with credits: clears both flags and shows the later variant. Otherwise it goes
     * straight on. Each confirm path checks handleFlashChatLimit before swiping right with
     * fromClick set.
     */
    @Subscribe
    public void useFlashChatEvent(FlashChatEvent flashChatEvent) {
        if (StorageKt.getStore().getBoolean("first_flash_chat", true) && MainActivity.flashChatCount > 0) {
            StorageKt.getStore().putBoolean("first_flash_chat", false);
            clearDialogs();
            AppDialogHelper.showFaceBehindDialog(getActivity(), false, new AppDialogHelper.DialogClickCloseCallBack() {
                @Override
                public void onClose() {
                    swipeView.setNoSwipeOutRightTag(false);
                    swipeView.swipeOutLeft(250);
                }

                @Override
                public void onConfirm() {
                    swipeView.setNoSwipeOutRightTag(false);
                    fromClick = true;
                    if (handleFlashChatLimit(flashChatEvent)) return;
                    swipeView.swipeOutRight(250);
                }
            });
        } else if (StorageKt.getStore().getBoolean("first_flash_chat_consume", true) && MainActivity.flashChatCount > 0) {
            StorageKt.getStore().putBoolean("first_flash_chat_consume", false);
            StorageKt.getStore().putBoolean("first_flash_chat", false);
            AppDialogHelper.showFaceBehindDialog(getActivity(), true, new AppDialogHelper.DialogClickCloseCallBack() {
                @Override
                public void onClose() {
                    swipeView.setNoSwipeOutRightTag(false);
                    swipeView.swipeOutLeft(250);
                }

                @Override
                public void onConfirm() {
                    if (handleFlashChatLimit(flashChatEvent)) return;
                    swipeView.setNoSwipeOutRightTag(false);
                    fromClick = true;
                    swipeView.swipeOutRight(250);
                }
            });
        } else {
            fromClick = true;
            if (handleFlashChatLimit(flashChatEvent)) return;
            swipeView.swipeOutRight(250);
        }
    }

    /**
     * Closes an open filter dialog when the who-likes-me tab is opened.
     */
    @Subscribe
    public void chooseWLMEvent(ImTabRefreshEvent imTabRefreshEvent) {
        if (filterDialog != null && filterDialog.isShowing()) {
            if (isActivityAlive()) {
                filterDialog.dismiss();
            }
        }
    }

    /**
     * true restarts the premium timer from the stored end time if that time is still ahead; false
     * hides the timer layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void premiumTimerEvent(BooleanEvent booleanEvent) {
        if (booleanEvent.getValue()) {
            if (StorageKt.getStore().getLong("premium_time", 0L) > System.currentTimeMillis()) {
                startPremiumTimer((int) ((StorageKt.getStore().getLong("premium_time", 0L) - System.currentTimeMillis()) / 1000));
            }
        } else {
            timerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the bar animation, unregisters from the event bus and disposes all three interval
     * timers, which would otherwise keep firing into detached views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressBar != null) progressBar.cancelAnimation();
        EventBus.getInstance().unregister(this);
        if (premiumTimer != null) {
            premiumTimer.dispose();
            premiumTimer = null;
        }
        if (boostTimer != null) {
            boostTimer.dispose();
            boostTimer = null;
        }
        cancelCountdown();
    }

    /**
     * Dismisses the limit dialog and drops the popup, so neither outlives the visible page.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Catches a VIP purchase made on another screen and re-fetches the profile each time the page
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshPremiumState();
        loadMe();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

    /**
     * Result 103 comes back from the edit-about flow: with a gift it posts GiftEvent and adds
     * giftCount to both the total and the remaining matches. For example, total 20, 0 left and
     * gift 10 give total 30, 10 left and progress 20. Result 107 reloads the deck behind the
     * loading view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 103) {
            boolean isGift = data.getBooleanExtra("giftTag", false);
            if (isGift) {
                //refresh about me count
                EventBus.getInstance().notifyChange(new GiftEvent());
                giftCount = data.getIntExtra("giftCount", 10);
                refreshProgress(true);
                MainActivity.matchCount += giftCount;
                progressBar.setProgress(matchCount - MainActivity.matchCount, false);
            }
            refreshCards(false);
        } else if (resultCode == 107) {
            if (loadingPag != null) loadingPag.play();
            findFrameLayout(R.id.fl_loading_layout).setVisibility(View.VISIBLE);
            findViewById2(R.id.swipe_view).setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            loadCards(false);
        }
    }

    /**
     * Rechecks for a VIP upgrade whenever a cycle-view event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshCycleViewEvent(CycleViewEvent cycleViewEvent) {
        refreshPremiumState();
    }

    /**
     * Refreshes the no-count panel only while it is on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshMeFragment(FreshMeEvent freshMeEvent) {
        if (noCountView != null && noCountView.getVisibility() == View.VISIBLE) {
            refreshNoCountView();
        }
    }

    /**
     * Posts any pending boost notice when asked to check notify dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNotifyDialogEvent(CheckNotifyEvent checkNotifyEvent) {
        checkPendingBoostNotify();
    }

    /**
     * Re-fetches the profile, which also rebinds the avatar and the VIP swipe unlocks.
     */
    @Subscribe
    public void freshCacheEvent(FreshCacheEvent freshCacheEvent) {
        loadMe();
    }
}
