/*
 * Shows one user's profile: a swipeable banner of photos, with an optional looping video first,
 * the profile details, and like, pass, unlike and flash-chat actions. ARouter fills uid, position,
 * comeType and comeFromMatch from the launch extras. When a "data" JSON extra is present, onCreate
 * renders from it at once. Each onResume then fetches the user by uid again, and either only
 * rebinds the details or rebuilds both the banner and the details. covers, videoItem and
 * userDetail are shared by these paths. Actions report their results through the app EventBus and
 * mostly finish the activity.
 */
package com.norrero.moon.match;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.main.MainActivity;
import com.norrero.moon.match.adapter.TagsAdapter;
import com.norrero.moon.me.model.UserDetailBean;
import com.crush.magicmatch.R;
import com.google.android.material.appbar.AppBarLayout;
import com.lihang.ShadowLayout;
import com.galrafen.you.libs.base.BaseActivity;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.bean.CarAvatarData;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.http.api.HttpSingleSubscriber;
import com.galrafen.you.libs.widget.AppBarStateChangeListener;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.UserDetailMoreDialogFragment;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import app.utils.AddressFormatter;
import app.utils.ClickGuard;
import app.utils.EventTracker;
import app.utils.ImageLoader2;
import app.utils.JsonUtil;
import app.utils.StorageKt;
import app.utils.StringUtils;
import app.utils.ToastUtils;
import app.utils.ViewUtils;
import app.session.AppConfig;
import app.session.EventBus;
import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.CustomFlashChatMessage;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.utils.StatusBarUtil;
import io.rong.imkit.widget.UserdetailVideoPlayer;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import events.BoostNotifyEvent;
import events.FavoriteRefreshEvent;
import events.SwipeDelayEvent;
import events.CheckUidEvent;
import callback.DialogCallback;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import video.VideoCache;
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
@Route(path = "/match/userdetail_activity")
public class UserDetailActivity extends BaseActivity {

    /**
     * Id of the profile being shown. It goes into each request path or body, and into the events
     * posted after each action.
     */
    @Autowired(name = "uid")
    String uid;

    /**
     * When true, a successfully sent match message in sendMatchMessage also finishes this screen
     * after it opens the conversation.
     */
    @Autowired
    boolean comeFromMatch;
    @Bind(R.id.banner_ud)
    BGABanner mBanner;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.iv_ud_back)
    ImageView mIvBack;
    @Bind(R.id.iv_ud_more)
    ImageView mIvMore;
    @Bind(io.rong.imkit.R.id.ll_top)
    RelativeLayout mLltopbar;
    @Bind(R.id.rv_ud_features)
    RecyclerView mRvFeatures;
    @Bind(R.id.rv_ud_favorite_features)
    RecyclerView mRvFavoriteFeatures;
    @Bind(R.id.tv_ud_top_name)
    TextView mTvTopName;
    @Bind(R.id.tv_ud_name)
    TextView mTvName;
    @Bind(R.id.tv_ud_sex)
    TextView mTvSex;
    @Bind(R.id.tv_ud_sexuality)
    TextView mTvSexuality;
    @Bind(R.id.tv_ud_age)
    TextView mTvAge;
    @Bind(R.id.tv_ud_aboutme)
    TextView mTvAboutMe;
    @Bind(R.id.tv_ud_address)
    TextView mTvAddress;
    @Bind(R.id.iv_userdetail_left)
    ImageView mTvLeft;
    @Bind(R.id.iv_userdetail_right)
    ImageView mTvRight;
    @Bind(R.id.iv_ud_mesex)
    ImageView mIvMesex;
    @Bind(R.id.iv_ud_meseaking)
    ImageView mIvMeseaking;
    @Bind(R.id.ll_ud_about)
    LinearLayout mLLabout;//我的自我介绍字段
    @Bind(R.id.ll_mytag)
    LinearLayout mLLMyTags;
    @Bind(R.id.ll_like)
    LinearLayout mLLLike;
    @Bind(R.id.view_ud)
    View mViewAbout;
    @Bind(R.id.iv_user_flashchat)
    ImageView mIvFlashchat;//是否速约
    @Bind(R.id.iv_nearby)
    ImageView ivNearby;
    @Bind(R.id.tv_myfeature)
    TextView mTvmyfeature;//我的描述，当描述字段为空的时候显示
    @Bind(R.id.ll_flashchat_out)
    LinearLayout mLLoutFlashChat;
    @Bind(R.id.ll_3)
    ShadowLayout llShadowLayout;

    @Bind(R.id.rl_user_like)
    RelativeLayout rlUserLike;

    @Bind(R.id.rl_user_dislike)
    RelativeLayout rlUserDislike;

    @Bind(R.id.iv_user_online_active)
    ImageView mUserOnlineActive; // 在线
    @Bind(R.id.iv_user_online_rencent)
    ImageView mUserOnlineRencent; // 最近活跃

    /**
     * Also the page the banner opens on. onCreate only sets up the banner if this page exists in
     * covers; getUserData applies it without that check.
     */
    @Autowired(name = "position")
    int position;//轮播图定位用
    /**
     * 1 turns ll_1 into unlike instead of pass, switches like and unlike sources to wlm_profile,
     * and reports the page as wlm. 3 reports the page as match.
     */
    @Autowired(name = "comeType")
    int comeType;//从哪个页面过来

    @Bind(R.id.iv_detail_vip_tag)
    ImageView ivDetailVipTag;

    /**
     * Adapters for the user's own tags and favourite tags. bindUserInfo clears them before adding,
     * so a rebind replaces the items instead of appending.
     */
    TagsAdapter featuresAdapter;
    TagsAdapter favoriteFeaturesAdapter;

    /**
     * Vertical offset recorded when the app bar last reached COLLAPSED. It stays 0 until then, and
     * while it is 0 the top bar does not fade.
     */
    int appBarOffset;

    /**
     * Banner items in display order; a video item, when present, is at index 0. In onCreate this
     * may be the very list held by the parsed bean, so inserting the video also changes the bean's
     * list.
     */
    List<CarAvatarData> covers;
    /**
     * Profile currently shown. The intent data sets it, and each successful fetch replaces it; it
     * stays null until one of them succeeds.
     */
    UserDetailBean userDetail;

    /**
     * Subscription of the latest user fetch. Each fetch overwrites it, and onDestroy disposes only
     * the one held at that time.
     */
    Disposable disposable;

    private AlertDialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_detail);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // Lets the content draw under the status bar with dark status-bar icons. initView pushes
        // the top bar down by the status-bar height to match.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initView();
        // Selects the Exo-based player for the video pages that the banner creates later.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);

        covers = new ArrayList<>();

        // The data extra carries the profile JSON from the caller, so the page can render before
        // any network reply.
        if (getIntent().getStringExtra("data") != null) {
            // The enter transition fades the content. The status and navigation bar backgrounds
            // are excluded so they do not fade with it.
            getWindow().setEnterTransition(new Fade());
            Transition enterTransition = getWindow().getEnterTransition();
            Transition exitTransition = getWindow().getExitTransition();
            if (enterTransition != null) {
                enterTransition.excludeTarget("android:status:background", true);
                enterTransition.excludeTarget("android:navigation:background", true);
            }
            // covers is taken from the parsed bean only when it has a list; otherwise the empty
            // list above is kept.
            userDetail = JsonUtil.parse(JSON.parseObject(getIntent().getStringExtra("data")), UserDetailBean.class);
            if (userDetail != null && userDetail.getCovers() != null) {
                covers = userDetail.getCovers();
            }
            if (userDetail != null) {
                // The video page is added here only when video, video_cover and flashchat are all
                // set. getUserData needs only video and flashchat.
                if (userDetail.getVideo() != null && userDetail.getVideo_cover() != null && userDetail.getFlashchat() != null && userDetail.getFlashchat()) {
                    videoItem.setUrl(userDetail.getVideo());
                    videoItem.setVideo_cover(userDetail.getVideo_cover());
                    videoItem.setType(1);
                    covers.add(0, videoItem);
                    mIvFlashchat.setVisibility(View.VISIBLE);
                }
            }
            // Example: position 2 with 3 covers passes, because 3 <= 3. With 2 covers the banner
            // is not set up here at all.
            if (covers != null && covers.size() > 0 && position + 1 <= covers.size()) {
                setupBanner();
            }
            if (userDetail != null) {
                // Type 1 leaves the online and recently-active icons as they are; only fetched
                // data, bound as type 0, sets them.
                bindUserInfo(1);
            }
        }


        // 个人主页曝光埋点，按来源区分
        if (comeType == 1) {
            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),
                    "profile_page_show", "profile_page_source", "wlm", "model_id", uid);
        } else if (comeType == 3) {
            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),
                    "profile_page_show", "profile_page_source", "match", "model_id", uid);
        } else {
            // Any comeType other than 1 and 3, including the default 0, is reported as im.
            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),
                    "profile_page_show", "profile_page_source", "im", "model_id", uid);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player the banner pages started. Pausing in onPause alone would leave
        // them allocated after the screen is gone.
        GSYVideoManager.releaseAllVideos();
        // Disposing stops a pending fetch from delivering its result to views of a destroyed
        // activity.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    // 在 Activity 的 onPause() 方法中暂停播放
    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    // 在 Activity 的 onResume() 方法中继续播放
    @Override
    protected void onResume() {
        super.onResume();
        // When the data extra had covers, the banner built in onCreate is kept and only the
        // details are refreshed. Otherwise getUserData rebuilds covers and the banner as well.
        // Both run on every resume, not only the first.
        if (getIntent().getStringExtra("data") != null && JsonUtil.parse(JSON.parseObject(getIntent().getStringExtra("data")), UserDetailBean.class).getCovers() != null && JsonUtil.parse(JSON.parseObject(getIntent().getStringExtra("data")), UserDetailBean.class).getCovers().size() > 0) {
            reloadUserDetail();
        } else {
            getUserData();
        }
        // On the first resume, userDetail is still the intent copy or null, because the fetch
        // started above has not returned yet.
        if (userDetail != null) {
            if (!TextUtils.isEmpty(userDetail.getVideo())) {
                GSYVideoManager.onResume();
            }
        }
    }

    /**
     * Set once onPlayError has retried with the original url. It belongs to the activity rather
     * than to one page, so at most one retry happens for the whole screen.
     */
    boolean videoFallbackUsed = false;
    /**
     * The single video banner item. It is reused on each rebuild, which is why getUserData clears
     * covers before inserting it again.
     */
    CarAvatarData videoItem = new CarAvatarData();

    /**
     * Loads covers into the banner using the item_userdetail_banner page layout, and fills each
     * page as either a video or an image. It pauses video when the user leaves page 0 and opens on
     * position. Does nothing while mBanner is unbound.
     */
    private void setupBanner() {
        if (mBanner != null) {
            mBanner.setData(R.layout.item_userdetail_banner, covers, null);

            if (getIntent().getStringExtra("data") != null) {
                // Keeps every page alive, so the video player is not refilled and restarted after
                // being swiped off screen. Example: 4 covers give a limit of 4. Only done for the
                // intent-data launch.
                mBanner.getViewPager().setOffscreenPageLimit(covers.size());
            }

            mBanner.setAdapter(new BGABanner.Adapter<FrameLayout, CarAvatarData>() {
                // Each page layout contains both an image view and a video player. The branch
                // below shows the one the item's type needs and hides the player for images.
                @Override
                public void fillBannerItem(BGABanner banner, FrameLayout itemView, CarAvatarData item, int position) {
                    ImageView imageView = itemView.findViewById(R.id.iv_image);
                    UserdetailVideoPlayer videoPlayer = itemView.findViewById(R.id.videoplayer);

                    // A tap on the player's thumbnail toggles playback through GSYVideoManager,
                    // which acts on the current player rather than this view.
                    ImageView thumbImageView = videoPlayer.findViewById(R.id.thumbImage);
                    if (thumbImageView != null) { // 确保thumbImageView不为空
                        thumbImageView.setOnClickListener(view -> {
                            toggleVideoPlayback(videoPlayer, view);
                        });
                    }
                    // A new view is built on each fill to serve as the player's center-cropped
                    // thumbnail, showing video_cover when one is given.
                    ImageView imageView1 = new ImageView(UserDetailActivity.this);
                    imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    if (item.getType() == 1) {
                        // is video
                        if (!TextUtils.isEmpty(item.getVideo_cover())) {
                            ImageLoader2.loadImage(getApplicationContext(), imageView1, item.getVideo_cover(), 0, 0, false, 0);
                        }
                        videoPlayer.setVisibility(View.VISIBLE);
                        // A non-empty cache path for the url is played from the cache. An empty
                        // one means the remote url is streamed instead.
                        if (TextUtils.isEmpty(VideoCache.getInstance().getCachePath(getActivity(), item.getUrl()))) {
                            videoPlayer.setUp(item.getUrl(), true, "");
                        } else {
                            videoPlayer.setUp(VideoCache.getInstance().getCachePath(getActivity(), item.getUrl()), true, "");
                        }
                        videoPlayer.setThumbImageView(imageView1);
                        // Looping plus startPlayLogic makes the video play automatically as soon
                        // as its page is filled.
                        videoPlayer.setLooping(true);
                        videoPlayer.startPlayLogic();
                        // Only onPlayError has behaviour. The other callbacks are required by the
                        // interface and do nothing.
                        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
                            @Override
                            public void onStartPrepared(String s, Object... objects) {

                            }

                            @Override
                            public void onPrepared(String s, Object... objects) {

                            }

                            @Override
                            public void onClickStartIcon(String s, Object... objects) {

                            }

                            @Override
                            public void onClickStartError(String url, Object... objects) {

                            }

                            @Override
                            public void onClickStop(String s, Object... objects) {

                            }

                            @Override
                            public void onClickStopFullscreen(String s, Object... objects) {

                            }

                            @Override
                            public void onClickResume(String s, Object... objects) {

                            }

                            @Override
                            public void onClickResumeFullscreen(String s, Object... objects) {

                            }

                            @Override
                            public void onClickSeekbar(String s, Object... objects) {

                            }

                            @Override
                            public void onClickSeekbarFullscreen(String s, Object... objects) {

                            }

                            @Override
                            public void onAutoComplete(String s, Object... objects) {

                            }

                            @Override
                            public void onClickStartThumb(String s, Object... objects) {

                            }

                            @Override
                            public void onClickBlank(String s, Object... objects) {

                            }

                            @Override
                            public void onClickBlankFullscreen(String s, Object... objects) {

                            }

                            @Override
                            public void onPlayError(String url, Object... objects) {
                                // 缓存地址播放失败时，回退到原始地址重试一次
                                if (item.getUrl() != null && !videoFallbackUsed) {
                                    videoPlayer.setUp(item.getUrl(), true, "");
                                    videoPlayer.setLooping(true);
                                    videoPlayer.startPlayLogic();
                                    // Set after the retry starts, so a second error from any page
                                    // is ignored and playback is not retried again.
                                    videoFallbackUsed = true;
                                }
                            }

                            @Override
                            public void onEnterFullscreen(String s, Object... objects) {

                            }

                            @Override
                            public void onQuitFullscreen(String s, Object... objects) {

                            }

                            @Override
                            public void onComplete(String s, Object... objects) {

                            }

                            @Override
                            public void onEnterSmallWidget(String s, Object... objects) {

                            }

                            @Override
                            public void onTouchScreenSeekVolume(String s, Object... objects) {

                            }

                            @Override
                            public void onTouchScreenSeekPosition(String s, Object... objects) {

                            }

                            @Override
                            public void onTouchScreenSeekLight(String s, Object... objects) {

                            }

                            @Override
                            public void onQuitSmallWidget(String s, Object... objects) {

                            }
                        });

                    } else {
                        // Image items hide the player and load their url into the page's own image
                        // view.
                        videoPlayer.setVisibility(View.GONE);
                        ImageLoader2.loadImage(getApplicationContext(), imageView, item.getUrl(), 0, 0, false, 0);
                    }
                }

                private void toggleVideoPlayback(UserdetailVideoPlayer videoPlayer, View view) {
                    // 5: 暂停状态
                    if (videoPlayer.getCurrentState() == 5) {
                        GSYVideoManager.onResume();
                    } else {
                        GSYVideoManager.onPause();
                    }
                }

            });

            // Set the page change listener
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // A video, when present, is always page 0. Leaving it pauses playback and coming
                // back to it resumes playback.
                @Override
                public void onPageSelected(int position) {
                    if (position > 0) {
                        GSYVideoManager.onPause();
                    } else {
                        GSYVideoManager.onResume();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Jumps to the page the caller asked for, so a tapped photo opens in place.
            mBanner.setCurrentItem(position);
        }
    }


    /**
     * Sets up the transparent top bar, the two tag lists with flow layouts, and the app-bar
     * listener that fades and recolours the top bar as the header collapses. Needs the bound
     * views, so it runs after ButterKnife.bind.
     */
    private void initView() {
        // The top bar starts fully transparent over the banner; the offset listener raises its
        // alpha later.
        mLltopbar.getBackground().setAlpha(0);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mLltopbar.getLayoutParams();
        // The layout is drawn full screen, so the top bar is moved down by the status-bar height
        // to sit below the system icons.
        params1.topMargin = ViewUtils.getStatusBarHeight();
        mLltopbar.setLayoutParams(params1);

        featuresAdapter = new TagsAdapter(this, 1);
        favoriteFeaturesAdapter = new TagsAdapter(this, 2);

        // Each RecyclerView needs its own layout manager instance, so two flow managers are built.
        FlowLayoutManager flowman = new FlowLayoutManager();
        flowman.setAutoMeasureEnabled(true);
        FlowLayoutManager flowman1 = new FlowLayoutManager();
        flowman1.setAutoMeasureEnabled(true);
        // With nested scrolling off, the tag lists move with the page scroll instead of taking
        // scroll gestures themselves.
        mRvFeatures.setNestedScrollingEnabled(false);
        mRvFeatures.setLayoutManager(flowman);
        mRvFeatures.setAdapter(featuresAdapter);
        mRvFavoriteFeatures.setNestedScrollingEnabled(false);
        mRvFavoriteFeatures.setLayoutManager(flowman1);
        mRvFavoriteFeatures.setAdapter(favoriteFeaturesAdapter);
        mAppbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onScrollOffset(int verticalOffset, boolean isCollapse) {
                // Fades only after a COLLAPSED offset has been recorded and the offset goes beyond
                // it. Example: appBarOffset -400 and verticalOffset -460 give 100 + min(60, 155) =
                // 160. A gap of 155 or more gives 255, fully opaque.
                if (Math.abs(appBarOffset) > 0) {
                    if (verticalOffset < appBarOffset) {
                        int newAlpha = 100 + Math.min(Math.abs(appBarOffset - verticalOffset), 155);
                        mLltopbar.getBackground().setAlpha(newAlpha);
                    }
                }


            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.COLLAPSED) {
                    // Remembers where collapse happened; onScrollOffset measures the fade from
                    // this offset.
                    appBarOffset = verticalOffset;

                    mIvBack.setImageResource(R.drawable.ud_black_back);

                    mIvMore.setImageResource(R.drawable.ud_right_more_black);

                    // Clears the translucent status and navigation flags before setting the
                    // status-bar colour that follows.
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    );

                    StatusBarUtil.setStatusBarColor(UserDetailActivity.this, Color.parseColor("#ffffff"));

                    mTvTopName.setVisibility(View.VISIBLE);
                } else {
                    // Any state other than COLLAPSED restores the overlay look: hidden top name,
                    // transparent bar, white icons and a transparent status bar.
                    mTvTopName.setVisibility(View.GONE);
                    mLltopbar.getBackground().setAlpha(0);
                    mIvBack.setImageResource(R.drawable.ud_white_back);
                    mIvMore.setImageResource(R.drawable.ud_right_more);
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    );
                    StatusBarUtil.setStatusBarColor(UserDetailActivity.this, Color.parseColor("#00000000"));
                }
            }
        });
    }

    /**
     * Writes userDetail into the detail views and needs it to be non-null. It can run repeatedly,
     * because most sections set both their shown and their hidden state. type 0 marks fetched data
     * and also sets the online indicators.
     */
    @SuppressLint("SetTextI18n")
    private void bindUserInfo(int type) {
        StringBuilder sb = new StringBuilder();
        // The name carries a trailing ", " because the age is a separate bold view. Together they
        // read like "Anna, 25".
        sb.append(userDetail.getNick_name()).append(", ");
        mTvName.setText(sb);
        mTvAge.setText(userDetail.getAge());
        mTvAge.setTypeface(ViewUtils.getBoldTypeface(this));
        mTvTopName.setText(userDetail.getNick_name());
        // vip标签
        ivDetailVipTag.setVisibility(userDetail.getVip() ? View.VISIBLE : View.GONE);
        if (userDetail.getAddress() != null && !userDetail.getAddress().isEmpty()) {
            // Example: "Austin, Texas, US" has three parts, so it shows "Austin, Texas" followed
            // directly by AddressFormatter's text for "US". One- or two-part addresses get ", "
            // and a fixed suffix instead.
            if (userDetail.getAddress() != null && !userDetail.getAddress().isEmpty() && userDetail.getAddress().contains(",") && userDetail.getAddress().split(",").length > 2) {
                String s = userDetail.getAddress().substring(0, userDetail.getAddress().lastIndexOf(","));
                String lastStr = AddressFormatter.format(this, userDetail.getAddress().substring(userDetail.getAddress().lastIndexOf(",") + 1).trim());
                mTvAddress.setText(s + lastStr);
            } else {
                mTvAddress.setText(userDetail.getAddress() + ", \uD83C\uDDFA\uD83C\uDDF8");
            }
            mTvAddress.setVisibility(View.VISIBLE);
        } else {
            mTvAddress.setVisibility(View.GONE);
        }

        // 附近的人只显示定位的图标，不显示具体位置
        if (userDetail.getNearby() != null && userDetail.getNearby()) {
            mTvAddress.setVisibility(View.GONE);
            ivNearby.setVisibility(View.VISIBLE);
        } else ivNearby.setVisibility(View.GONE);

        // Example: online true shows the active icon and hides the recent one. Online false hides
        // the active icon and shows the recent one only when recently_active is true.
        if (type == 0) {
            mUserOnlineActive.setVisibility(userDetail.getOnline() ? View.VISIBLE : View.GONE);
            if (!userDetail.getOnline()) {
                mUserOnlineRencent.setVisibility(userDetail.getRecently_active() ? View.VISIBLE : View.GONE);
            } else mUserOnlineRencent.setVisibility(View.GONE);
        }

        // An empty or missing about text shows the about_empty string in the lighter #47 alpha
        // colour instead of #B2.
        if (userDetail.getAbout_me() != null && !userDetail.getAbout_me().isEmpty()) {
            mTvAboutMe.setText(userDetail.getAbout_me());
            mTvAboutMe.setTextColor(Color.parseColor("#B2000000"));
        } else{
            mTvAboutMe.setTextColor(Color.parseColor("#47000000"));
            mTvAboutMe.setText(R.string.about_empty);
        }

        // The listener is replaced on every bind. Fast repeat taps are dropped before the flash
        // chat starts.
        llShadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                startFlashChat();
            }
        });


        // When flash chat is allowed, the shadow button is shown and the like and dislike buttons
        // shrink to qb_px_124 to make room. Otherwise they widen to qb_px_160.
        if (userDetail != null && userDetail.getCan() != null && userDetail.getCan().getFlashchatable() != null && userDetail.getCan().getFlashchatable()){
            llShadowLayout.setVisibility(View.VISIBLE);
            android.view.ViewGroup.LayoutParams layoutParams1 = rlUserLike.getLayoutParams();
            layoutParams1.width = getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_124);
            rlUserLike.setLayoutParams(layoutParams1);

            android.view.ViewGroup.LayoutParams layoutParams2 = rlUserDislike.getLayoutParams();
            layoutParams2.width = getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_124);
            rlUserDislike.setLayoutParams(layoutParams2);
        } else {
            llShadowLayout.setVisibility(View.GONE);
            android.view.ViewGroup.LayoutParams layoutParams1 = rlUserLike.getLayoutParams();
            layoutParams1.width = getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_160);
            rlUserLike.setLayoutParams(layoutParams1);

            android.view.ViewGroup.LayoutParams layoutParams2 = rlUserDislike.getLayoutParams();
            layoutParams2.width = getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_160);
            rlUserDislike.setLayoutParams(layoutParams2);
        }

        // The comparison is exact and lower-case. For example "Female" is shown capitalised but
        // still gets the other icon.
        mTvSex.setText(StringUtils.capitalize(userDetail.getGender()));
        if (userDetail.getGender().equals("female")) {
            mIvMesex.setImageResource(R.drawable.sexselect_woman);
        } else if (userDetail.getGender().equals("male")) {
            mIvMesex.setImageResource(R.drawable.sexselect_man);
        } else {
            mIvMesex.setImageResource(R.drawable.sexselect_other);
        }
        // A null sexuality leaves the previous text and icon in place.
        if (userDetail.getSexuality() != null) {
            mTvSexuality.setText(StringUtils.capitalize(userDetail.getSexuality()));
            if (userDetail.getSexuality().equals("female")) {
                mIvMeseaking.setImageResource(R.drawable.sexselect_woman);
            } else if (userDetail.getSexuality().equals("male")) {
                mIvMeseaking.setImageResource(R.drawable.sexselect_man);
            } else {
                mIvMeseaking.setImageResource(R.drawable.sexselect_other);
            }
        }

        // An empty or missing list shows a placeholder text and hides the tag list; a later
        // non-empty bind shows the tag list again.
        if (userDetail.getMyfeatures() != null && userDetail.getMyfeatures().size() > 0) {
            mTvmyfeature.setVisibility(View.GONE);
            mRvFeatures.setVisibility(View.VISIBLE);
            featuresAdapter.clearItems();
            featuresAdapter.addAll(userDetail.getMyfeatures());
        } else {
            mTvmyfeature.setText(R.string.this_user_did_not_tell);
            mTvmyfeature.setVisibility(View.VISIBLE);
            mRvFeatures.setVisibility(View.GONE);
        }

        // A null favourite list leaves the previous items in the adapter.
        if (userDetail.getFavfeatures() != null) {
            favoriteFeaturesAdapter.clearItems();
            favoriteFeaturesAdapter.addAll(userDetail.getFavfeatures());
        }

        // The flash-chat icon is only ever made visible here. An icon already shown by onCreate
        // stays visible even when this data says false.
        if (userDetail.getFlashchat() != null && userDetail.getFlashchat()) {
            mIvFlashchat.setVisibility(View.VISIBLE);
        }

        // Liking is allowed: the bottom row shows again (the card's data, which has no "can", hid it); flash-chat
        // users get its flash button without the like row.
        if (userDetail != null && userDetail.getCan() != null && userDetail.getCan().isLikable()) {
            if (userDetail.getFlashchat() != null && userDetail.getFlashchat()) {
                mLLoutFlashChat.setVisibility(View.VISIBLE);
                mLLLike.setVisibility(View.GONE);
            } else {
                mLLoutFlashChat.setVisibility(View.VISIBLE);
                mLLLike.setVisibility(View.VISIBLE);
            }
        } else {
            mLLLike.setVisibility(View.GONE);
            mLLoutFlashChat.setVisibility(View.GONE);
        }

        ClickGuard.attach(llShadowLayout);
    }

    /**
     * Before the first flash chat, while MainActivity.flashChatCount > 0, shows a dialog once and
     * starts the chat only when it is closed; confirming does nothing. The flag is stored before
     * the dialog appears, so the dialog never shows twice.
     */
    private void startFlashChat() {
        // 首次使用闪聊，弹框提示
        if (StorageKt.getStore().getBoolean("first_flash_chat", true) && MainActivity.flashChatCount > 0) {
            StorageKt.getStore().putBoolean("first_flash_chat", false);
            AppDialogHelper.showFaceBehindDialog(getActivity(), false, new AppDialogHelper.DialogClickCloseCallBack() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onClose() {
                    flashChat();
                }
            });
        } else {
            flashChat();
        }
    }

    /**
     * Single handler for the five ids wired in the view binder. ll_1, ll_2 and ll_flashchat also
     * check ClickGuard on top of the binder's debounce.
     */
    @OnClick({R.id.iv_ud_back, R.id.iv_ud_more, R.id.ll_1, R.id.ll_2, R.id.ll_flashchat})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ud_back:
                // Finishing after the transition plays the fade set in onCreate in reverse.
                finishAfterTransition();
                break;
            case R.id.iv_ud_more:
                // The menu options depend on can, so without it the button does nothing.
                if (userDetail != null && userDetail.getCan() != null) {
                    // The unmatch label is passed empty when the user cannot be unmatched, and the
                    // last label is block or unblock depending on isBlockable. showMessage
                    // receives the chosen label and compares it with the same localised strings.
                    UserDetailMoreDialogFragment userDetailMoreDialogFragment = new UserDetailMoreDialogFragment(this, new UserDetailMoreDialogFragment.ClickListener() {
                        @Override
                        public void showMessage(String text) {
                            if (text.equals(getString(R.string.unmatch))) {
                                finish();
                            } else if (text.equals(getString(R.string.block))) {
                                ToastUtils.showToast(getString(io.rong.imkit.R.string.addablacklist));
                                // Block reports the profile as a type 2 swipe with location_check
                                // false, the same event type a pass sends.
                                EventBus.getInstance().notifyChange(new SwipeDelayEvent(2, uid, userDetail.getAvatar().getUrl(), false));
                                finish();

                            } else if (text.equals(getString(R.string.unblock))) {
                                // After unblocking, blockable is set to true so the next menu
                                // offers block again.
                                userDetail.getCan().setBlockable(true);
                            }
                        }
                    }, uid, "", userDetail.getCan().isUnmatchable() ? getString(R.string.unmatch) : "", getString(R.string.report), getString(userDetail.getCan().isBlockable() ? R.string.block : R.string.unblock));
                    userDetailMoreDialogFragment.show(getFragmentManager(), "");
                }
                break;
            case R.id.ll_1:
                if (ClickGuard.isFastClick()) return;
                // From the comeType 1 source this button removes an existing like; from anywhere
                // else it sends a pass.
                if (comeType == 1)
                    unlike();
                else
                    dislike();
                break;
            case R.id.ll_2:
                if (ClickGuard.isFastClick()) return;
                like();
                break;
            case R.id.ll_flashchat:
                if (ClickGuard.isFastClick()) return;
                startFlashChat();
                break;
        }
    }

    /**
     * Posts a pass for uid with source Profile. On success it posts a type 2 swipe event and a uid
     * check, then finishes.
     */
    private void dislike() {
        HttpRequest.post("v1/passings", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(e.toString());
            }

            @Override
            protected void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                // Only these three codes open the VIP dialog: 30101 uses profile/like_limit, while
                // 30100 and 30102 use profile/match_limit. Other failures only get the base
                // handling.
                if (errorCode == 30100 || errorCode == 30101 || errorCode == 30102)
                    AppDialogHelper.showVipDialog(getActivity(), errorCode == 30101 ? "profile/like_limit" : "profile/match_limit", 6, null, null, uid);
            }

            @Override
            protected void onSuccess(JSONObject object, String message) {
                super.onSuccess(object, message);
                // location_check is copied from the response, and a missing key reads as false.
                EventBus.getInstance().notifyChange(new SwipeDelayEvent(2, uid, userDetail.getAvatar().getUrl(), object.getBooleanValue("location_check")));
                EventBus.getInstance().notifyChange(new CheckUidEvent(UserDetailActivity.this.uid));
                finish();
            }
        }, "id", uid, "source", "Profile");
    }

    /**
     * Posts a like for uid. On success it posts a type 1 swipe event and a uid check, may post a
     * boost notice, and opens the matched screen when the server reports a match.
     */
    private void like() {
        HttpRequest.post("v1/followings", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(e.toString());
            }

            @Override
            protected void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                if (errorCode == 30100 || errorCode == 30101 || errorCode == 30102)
                    AppDialogHelper.showVipDialog(getActivity(), errorCode == 30101 ? "profile/like_limit" : "profile/match_limit", 6, null, null, uid);
            }

            @Override
            protected void onSuccess(JSONObject object, String message) {
                super.onSuccess(object, message);
                EventBus.getInstance().notifyChange(new SwipeDelayEvent(1, uid, userDetail.getAvatar().getUrl(), object.getBooleanValue("location_check")));
                EventBus.getInstance().notifyChange(new CheckUidEvent(UserDetailActivity.this.uid));
                // A true notification flag in the reply posts BoostNotifyEvent(2).
                if (object.getBooleanValue("notification"))
                    EventBus.getInstance().notifyChange(new BoostNotifyEvent(2));
                if (object.getBooleanValue("matched")) {
                    // The matched screen gets the viewer's own avatar from AppConfig and this
                    // profile's avatar.
                    ARouter.getInstance().build("/match/matched_activity")
                            .withString("uid", uid)
                            .withString("avatar", AppConfig.getInstance().getAvatarUrl())
                            .withString("target_avatar", userDetail.getAvatar().getUrl())
                            .navigation();
                }
                // Finishes whether or not the like produced a match; the matched screen, when
                // opened, is already on its way.
                finish();
            }
        }, "id", uid, "source", comeType == 1 ? "wlm_profile" : "Profile");

    }

    /**
     * Removes the like on uid with a DELETE. Does nothing when userDetail is null, since both the
     * source and the success event read from it. On success it posts a type 2 swipe event without
     * the uid check that a pass sends.
     */
    private void unlike() {
        if (null != userDetail) {
            HashMap<String, Object> map = new HashMap<>();
            if (comeType == 1) {
                map.put("source", "wlm_profile");
            } else {
                // Outside the comeType 1 source, a flashchat profile reports Profile_FlashChatCard
                // instead of Profile.
                map.put("source", userDetail.getFlashchat() ? "Profile_FlashChatCard" : "Profile");
            }

            HttpRequest.delete("v1/followings/" + uid, new EmptyHttpSubscriber<JSONObject>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    ToastUtils.showToast(e.toString());
                }

                @Override
                protected void onFailure(int errorCode, String message) {
                    super.onFailure(errorCode, message);
                    if (errorCode == 30100 || errorCode == 30101 || errorCode == 30102)
                        AppDialogHelper.showVipDialog(getActivity(), errorCode == 30101 ? "profile/like_limit" : "profile/match_limit", 6, null, null, uid);
                }

                @Override
                protected void onSuccess(JSONObject object, String message) {
                    super.onSuccess(object, message);
                    EventBus.getInstance().notifyChange(new SwipeDelayEvent(2, uid, userDetail.getAvatar().getUrl(), object.getBooleanValue("location_check")));
                    finish();
                }
            }, map);
        }
    }

    /**
     * Fetches the user, rebuilds covers (video first, then photos) and the banner, then binds the
     * details as type 0.
     */
    private void getUserData() {
        HttpRequest.singleGet("v1/users/" + uid, new HttpSingleSubscriber<JSONObject>() {

            @Override
            protected void onSubscribeOuter(Disposable disposable) {
                // Keeps the subscription so that onDestroy can dispose it if the reply is still
                // pending.
                UserDetailActivity.this.disposable = disposable;
            }

            @Override
            protected void onSuccess(JSONObject object, String message) {
                userDetail = JsonUtil.parse(object, UserDetailBean.class);

                // Clearing first stops repeated resumes from stacking the same photos and the
                // shared videoItem in the banner.
                covers.clear();
                // Unlike onCreate, this path needs no video_cover for the video page to be added.
                if (userDetail.getFlashchat() != null && userDetail.getFlashchat() && userDetail.getVideo() != null) {
                    videoItem.setUrl(userDetail.getVideo());
                    videoItem.setVideo_cover(userDetail.getVideo_cover());
                    videoItem.setType(1);
                    covers.add(0, videoItem);
                }
                if (userDetail.getCovers() != null) {
                    covers.addAll(userDetail.getCovers());
                }
                // The banner is only rebuilt while the activity is alive, but the details are
                // bound either way.
                if (ViewUtils.isActivityAlive(getActivity())) {
                    setupBanner();
                }
                bindUserInfo(0);
            }

            @Override
            protected void onFailure(int errorCode, String message) {
                ToastUtils.showToast(message);
            }
        });

    }

    /**
     * Fetches the user again and rebinds only the details, leaving the banner built in onCreate
     * untouched.
     */
    private void reloadUserDetail() {
        HttpRequest.singleGet("v1/users/" + uid, new HttpSingleSubscriber<JSONObject>() {

            @Override
            protected void onSubscribeOuter(Disposable disposable) {
                UserDetailActivity.this.disposable = disposable;
            }

            @Override
            protected void onSuccess(JSONObject object, String message) {
                userDetail = JsonUtil.parse(object, UserDetailBean.class);
                bindUserInfo(0);
            }

            @Override
            protected void onFailure(int errorCode, String message) {
                ToastUtils.showToast(message);
            }
        });

    }

    /**
     * When userDetail's flashchat is true, it finishes the screen and 800 ms later posts
     * FavoriteRefreshEvent(true). Otherwise it asks the server to start a flash chat.
     */
    private void flashChat() {
        if (userDetail.getFlashchat() != null && userDetail.getFlashchat()) {
            // The delayed post is queued on this view's handler before finish is called.
            mLLoutFlashChat.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getInstance().notifyChange(new FavoriteRefreshEvent(true));
                }
            }, 800);
            finish();
        } else {
            requestFlashChat();
        }
    }

    /**
     * Requests a flash chat with uid. 30100 opens the VIP dialog, and 30500 opens a one-time
     * payment dialog whose left and right callbacks open the url_pravicy and url_agreement pages
     * in the web activity.
     */
    private void requestFlashChat() {
        HttpRequest.post("v1/flashchats", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            protected void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                if (errorCode == 30100) {
                    AppDialogHelper.showVipDialog(getActivity(), "profile/flash_limit", 1, null, null, uid);
                } else if (errorCode == 30500) {
                    OneTimePaymentDialog oneTimePaymentDialog = new OneTimePaymentDialog(getActivity(), "match/profile/flash_limit", 3, uid);
                    oneTimePaymentDialog.show();
                    oneTimePaymentDialog.setDialogClickCallBack(new DialogCallback() {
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

            @Override
            protected void onSuccess(JSONObject object, String message) {
                super.onSuccess(object, message);
                EventBus.getInstance().notifyChange(new CheckUidEvent(UserDetailActivity.this.uid));
                // On a match, sendMatchMessage opens the conversation after its message is sent.
                // Otherwise the conversation opens straight away. In both cases this screen stays
                // open here.
                if (object.getBooleanValue("matched")) {
                    sendMatchMessage();
                } else {
                    RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.PRIVATE, uid);
                }
            }
        }, "id", uid, "source", "Profile");
    }

    /**
     * Sends a CustomFlashChatMessage to uid in a private conversation, with this profile's nick
     * name in the message expansion. Expansion has to be enabled on the message before the map is
     * attached.
     */
    private void sendMatchMessage() {
        Conversation.ConversationType conversatinoType = Conversation.ConversationType.PRIVATE;
        String targetUserId = uid;


        CustomFlashChatMessage customizeMessage = CustomFlashChatMessage.obtain();
        Message message = Message.obtain(targetUserId, conversatinoType, customizeMessage);
        message.setCanIncludeExpansion(true);
        HashMap<String, String> expansion = new HashMap<>();
        expansion.put("nickName", userDetail.getNick_name());
        message.setExpansion(expansion);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onSuccess(Message message) {
                Bundle extras = new Bundle();
                // The conversation is told it comes from a match. This screen also finishes only
                // when it was itself opened from a match.
                extras.putBoolean("comeFromMatch", true);
                RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.PRIVATE, uid, extras);
                if (comeFromMatch) {
                    finish();
                }
            }


            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
