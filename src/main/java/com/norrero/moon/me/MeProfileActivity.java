/*
 * Shows the signed-in user's own profile and premium status and routes taps to the edit, settings,
 * help, private photo and premium screens. onCreate binds views, injects the uid extra, makes the
 * status bar transparent and wires click handlers. onResume then fetches v1/me and v1/privileges
 * on every return to fill the name, address, tag counts, privilege counts and VIP state. For a
 * non-VIP user with a future premium_time deadline, an RxJava countdown rewrites the VIP label
 * each second; the single countdownDisposable field is disposed before a new timer starts and in
 * onDestroy. The paid-feature buttons open a payment dialog whose completion, like any
 * BooleanEvent on the app's bus, reloads privileges.
 */
package com.norrero.moon.me;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.session.AppConfig;
import app.session.AppState;
import app.session.EventBus;
import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.DialogCallback;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.model.UserDetailBean;
import com.bumptech.glide.Glide;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseActivity;
import com.galrafen.you.libs.bean.PrivillegesBean;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.image.ShapeImageView;
import event.BooleanEvent;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.concurrent.TimeUnit;
import image.UrlModel;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGView;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.utils.AddressFormatter;
import app.utils.ImageLoader;
import app.utils.ImageLoader2;
import app.utils.JsonUtil;
import app.utils.StorageKt;
import app.utils.TimeUtils;
import app.utils.ToastUtils;
import app.utils.ViewUtils;
/**
 * 用户个人信息
 */
@Route(path = "/me/profile_activity")
public class MeProfileActivity extends BaseActivity {

    public interface GooglePlayFlowListener {}

    /**
     * Spacer that initView sizes to the status bar height, since the window lays content out under
     * the status bar.
     */
    @Bind(R.id.view) View mView;

    @Bind(R.id.iv_myprofile_avatar) ShapeImageView mIvAvatar;

    @Bind(R.id.tv_me_address) TextView mTvAddress;
    @Bind(R.id.tv_me_name) TextView mTvName;
    @Bind(R.id.tv_me_age) TextView mTvAge;

    @Bind(R.id.tv_me_mtagnum) TextView mTvmyTagnum;

    @Bind(R.id.tv_me_fav_tagnum) TextView mTvFavTagNum;



    @Bind(R.id.tv_vip_tag) TextView mTvVipTag;

    @Bind(R.id.tv_subscribed) TextView tvSubscribed;

    @Bind(R.id.tv_vip_day_title) TextView mTvVipDayTitle;

    @Bind(R.id.tv_me_private_photo) TextView mtvMePrivatePhoto;
    @Bind(R.id.tv_me_private_video) TextView mtvMePrivateVideo;
    @Bind(R.id.tv_me_flash_chat) TextView mtvMeFlashChat;
    @Bind(R.id.tv_me_wlm_count) TextView mTvMeWlmChat;

    @Bind(R.id.iv_vip_tag) ImageView ivVipTag;
    @Bind(R.id.rl_vip_layout) RelativeLayout mRlVipLayout;

    @Bind(R.id.iv_me_btn_private_photo) ConstraintLayout mIvMeBtnPrivate;
    @Bind(R.id.iv_me_btn_private_video) ConstraintLayout mIvMeBtnVideo;

    @Bind(R.id.cl_me_wlm) ConstraintLayout mClMeWlm;
    @Bind(R.id.iv_me_btn_flash_chat) ConstraintLayout mIvMeBtnFlashChat;

    @Bind(R.id.iv_vip_bg) ImageView ivVipBg;


    @Bind(R.id.iv_me_profile_bg) ImageView mIvMeProfileBg;
    @Bind(R.id.tv_premium_right) TextView mTvPremiumRight;

    /**
     * Animation view shown and played only during a non-VIP premium countdown, and hidden again
     * when that countdown completes.
     */
    @Bind(io.rong.imkit.R.id.pag_bg) PAGView mPagView;


    /**
     * Entry to the private photo screen; initView makes it visible only when the configuration
     * switch is off.
     */
    @Bind(R.id.ll_meprofile_private) LinearLayout mPrivateLl;

    /**
     * Filled from the "uid" intent extra by ARouter.inject in onCreate; it keeps its current value
     * when that extra is absent.
     */
    @Autowired(name = "uid") String userId;
    /**
     * Last parsed v1/me response, replaced on each successful getUserData call.
     */
    UserDetailBean userDetail;

    /**
     * Must run after ButterKnife.bind, since every field it touches is a bound view.
     */
    private void initView() {
        // 界面
        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams) mView.getLayoutParams();
        // Both sides get the status bar height, giving a square spacer that pushes the content
        // below the transparent status bar.
        params.height = ViewUtils.getStatusBarHeight();
        params.width = ViewUtils.getStatusBarHeight();
        mView.setLayoutParams(params);

        ImageLoader.load(this, mIvMeProfileBg, R.drawable.bg_app_comment);

        // With the switch off, the three private/paid entries become visible; with it on, they
        // keep whatever visibility the layout gives them.
        if (!AppConfig.getInstance().isConfigurationSwitchOn()) {
            mIvMeBtnPrivate.setVisibility(View.VISIBLE);
            mIvMeBtnVideo.setVisibility(View.VISIBLE);
            mPrivateLl.setVisibility(View.VISIBLE);
        }


        // The static openPremiumActivity ignores the clicked view, so a method reference to it
        // fits the listener signature.
        mRlVipLayout.setOnClickListener(MeProfileActivity::openPremiumActivity);

        // Each paid-feature button opens the payment dialog with its own credit amount: photo 1,
        // video 2, flash chat 3, who-likes-me 4.
        mIvMeBtnPrivate.setOnClickListener(this::onPrivatePhotoClick);

        mIvMeBtnVideo.setOnClickListener(this::onPrivateVideoClick);

        mClMeWlm.setOnClickListener(this::onWlmClick);

        mIvMeBtnFlashChat.setOnClickListener(this::onFlashChatClick);
        // Loads the VIP background drawable through ImageLoader2, passing a pixel value read from
        // the qb_px_20 dimension.
        ImageLoader2.loadTransformedResource(ivVipBg, R.drawable.ic_me_vip_bg,
            getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_20));
    }

    /**
     * Sets AppState.premiumFromBoost before navigating so the flag is already set when the premium
     * route opens; the event post uses an EmptyHttpSubscriber and sends the current epoch
     * milliseconds as ts.
     */
    private static void openPremiumActivity(View view) {
        AppState.premiumFromBoost = true;
        HttpRequest.post("v1/events", new EmptyHttpSubscriber<>()
            , "event_name", "boost",
            "ts", System.currentTimeMillis());
        ARouter.getInstance().build("/me/premium_activity").navigation();
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 界面
        setContentView(R.layout.me_myprofile);
        // Binding must follow setContentView so the layout's views exist; the bus registration
        // here is paired with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getInstance().register(this);

        // 传递过来的值
        ARouter.getInstance().inject(this);

        //使状态栏透明
        Window window = this.getWindow();
        // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so the translucent
        // flags are cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(getResources().getColor(R.color.picture_color_transparent));

        // LAYOUT_FULLSCREEN lets content draw under the now transparent bar, and LIGHT_STATUS_BAR
        // switches the status icons to a dark colour.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        pendingText = "";
        // 界面
        initView();

        // Posts the same boost event as openPremiumActivity, once for each creation of this
        // activity, timestamped in epoch milliseconds.
        HttpRequest.post("v1/events", new EmptyHttpSubscriber<>()
            , "event_name", "boost",
            "ts", System.currentTimeMillis());

        // Shows the placeholder head until getUserData's response loads the first cover.
        ImageLoader2.loadResourceImage(mIvAvatar, R.drawable.empty_head);
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Disposing stops the countdown, so its callbacks no longer touch this activity's views
        // after destruction.
        if (null != countdownDisposable) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }

        EventBus.getInstance().unregister(this);
    }

    /**
     * Both requests run on every resume, so returning from the edit, settings or premium screens
     * shows fresh data.
     */
    @Override protected void onResume() {
        super.onResume();

        loadPrivileges();

        getUserData();
    }

    @OnClick({ R.id.ll_meprofile_edit, R.id.ll_meprofile_settings, R.id.ll_meprofile_help, R.id.ll_meprofile_private,
        R.id.iv_myprofile_avatar, R.id.iv_back }) public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; the edit row and the avatar share one branch, and
        // any id not listed does nothing.
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            // edit and avatar both open the edit page
            case R.id.ll_meprofile_edit:
            case R.id.iv_myprofile_avatar: {
                ARouter.getInstance()
                    .build("/me/editdata_activity")
                    .navigation();
                break;
            }
            case R.id.ll_meprofile_help: {

                AppDialogHelper.showContactSupportDialog(this, true);
                break;
            }
            case R.id.ll_meprofile_settings: {
                ARouter.getInstance()
                    .build("/me/settings_activity")
                    .navigation();
                break;
            }

            case R.id.ll_meprofile_private: {

                ARouter.getInstance().build("/me/private_photo_activity")
                    .withBoolean("comeFromMeProfile", true)
                    .navigation();
                break;
            }


        }
    }

    /**
     * Payment completion only refreshes privileges, updating the counts and VIP state on screen.
     */
    private void onPaymentDone() {
        loadPrivileges();
    }

    private void getUserData() {
        // Requests v1/me with the extra pair my_profile=1; on failure the exception text is shown
        // as a toast and no view changes.
        HttpRequest.get("v1/me", new EmptyHttpSubscriber<JSONObject>() {
                @Override public void onError(Throwable e) {
                    super.onError(e);
                    ToastUtils.showToast(e.toString());
                }

                @SuppressLint("SetTextI18n")
                @Override protected void onSuccess(JSONObject data, String requestId) {
                    super.onSuccess(data, requestId);
                    userDetail = JsonUtil.parse(data, UserDetailBean.class);

                    // The raw JSON response, not the parsed bean, is what gets stored in
                    // AppConfig.
                    AppConfig.getInstance().setUserInfo(data);


                    // Glide.with throws for a destroyed activity, so the avatar load is skipped
                    // once the activity is no longer alive.
                    if (ViewUtils.isActivityAlive(getActivity())) {
                        Glide.with(MeProfileActivity.this)
                            .load(new UrlModel(userDetail.getCovers().get(0).getUrl()))
                            .placeholder(R.drawable.empty_head)
                            .into(mIvAvatar);
                    }

                    // The trailing comma separates the name from the age in the next view, for
                    // example "Sam," followed by "25".
                    mTvName.setText(userDetail.getNick_name() + ",");
                    mTvAge.setText(userDetail.getAge());
                    // For "Austin, Texas, US" the text before the last comma, "Austin, Texas", is
                    // kept and the trimmed tail "US" goes through AddressFormatter.format, the two
                    // joined with no added separator; an address with no comma is shown unchanged.
                    if (!userDetail.getAddress().isEmpty()
                        && userDetail.getAddress().lastIndexOf(",") >= 0) {
                        String simpleAddress = userDetail.getAddress()
                            .substring(0, userDetail.getAddress().lastIndexOf(","));

                        mTvAddress.setText(
                            simpleAddress + AddressFormatter.format(MeProfileActivity.this,
                                userDetail.getAddress()
                                    .substring(
                                        userDetail.getAddress().lastIndexOf(",") + 1)
                                    .trim()));
                    } else {
                        mTvAddress.setText(userDetail.getAddress());
                    }
                    // A missing feature list shows as 0 rather than failing on size().
                    if (null != userDetail.getMyfeatures()) {
                        mTvmyTagnum.setText(userDetail.getMyfeatures().size() + "");
                    } else {
                        mTvmyTagnum.setText("0");
                    }

                    if (null != userDetail.getFavfeatures()) {
                        mTvFavTagNum.setText(userDetail.getFavfeatures().size() + "");
                    } else {
                        mTvFavTagNum.setText("0");
                    }


                    // Pushes the id, nickname and first cover URL into Rong's user info cache, so
                    // Rong IM views pick up the current profile.
                    UserInfo userInfo =
                        new UserInfo(userDetail.getId(), userDetail.getNick_name(),
                            Uri.parse(userDetail.getCovers().get(0).getUrl()));
                    RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
                }
            },
            "my_profile", "1");
    }

    /**
     * The one running countdown, if any; each new timer replaces it only after disposing it, and
     * onDestroy disposes and clears it.
     */
    private Disposable countdownDisposable;

    private void loadPrivileges() {
        // Fetches v1/privileges; on failure the exception text is shown as a toast and the
        // previous labels stay.
        HttpRequest.get("v1/privileges", new EmptyHttpSubscriber<JSONObject>() {
                @Override public void onError(Throwable e) {
                    super.onError(e);
                    ToastUtils.showToast(e.toString());
                }

                @Override protected void onSuccess(JSONObject data, String requestId) {
                    super.onSuccess(data, requestId);


                    PrivillegesBean privillegesBean =
                        JsonUtil.parse(data, PrivillegesBean.class);

                    // Each label is built from one count in the response, for example an
                    // unlock_photo_count of 3 gives "3 Private Photo".
                    mTvVipDayTitle.setText(
                        "Enjoy " + privillegesBean.getPrivileges_count() + " Premium Benefits");
                    mtvMePrivatePhoto.setText(
                        privillegesBean.getUnlock_photo_count() + " Private Photo");
                    mtvMePrivateVideo.setText(
                        privillegesBean.getUnlock_video_count() + " Private Video");
                    mtvMeFlashChat.setText(
                        privillegesBean.getFlash_chat_count() + " Flash Chat");
                    mTvMeWlmChat.setText(
                        privillegesBean.getUnlock_wlm_count() + " Who Likes Me");

                    mtvMePrivatePhoto.setTypeface(ViewUtils.getTypeface(getActivity()));
                    mtvMePrivateVideo.setTypeface(ViewUtils.getTypeface(getActivity()));
                    mtvMeFlashChat.setTypeface(ViewUtils.getTypeface(getActivity()));
                    mTvMeWlmChat.setTypeface(ViewUtils.getTypeface(getActivity()));

                    // A VIP gets the Detail label, the subscribed line and no premium-right view,
                    // and any countdown started earlier is stopped.
                    if (privillegesBean.isVip()) {
                        mTvVipTag.setText("Detail");
                        ivVipTag.setVisibility(View.VISIBLE);
                        tvSubscribed.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(privillegesBean.getCurrent_subscription())) {
                            // Capitalizes only the first letter, so "monthly" becomes "Monthly
                            // subscribed"; an empty or null plan leaves the earlier text in place.
                            tvSubscribed.setText(
                                privillegesBean.getCurrent_subscription().substring(0, 1).toUpperCase() +
                                    privillegesBean.getCurrent_subscription().substring(1) +
                                    " subscribed");
                        }
                        mTvPremiumRight.setVisibility(View.GONE);
                        if (null != countdownDisposable) {
                            countdownDisposable.dispose();
                        }
                    } else {
                        // premium_time is an epoch-millisecond deadline; its 0 default is never in
                        // the future, so an unset value takes the plain Get Premium branch.
                        long store =
                            StorageKt.getStore().getLong("premium_time", 0L);

                        if (store > System.currentTimeMillis()) {
                            mTvPremiumRight.setVisibility(View.VISIBLE);
                            mPagView.setVisibility(View.VISIBLE);
                            mPagView.setPath("assets://premium_slash.pag");
                            mPagView.setRepeatCount(0); //设置重复次数
                            mPagView.play();
                            // remaining bonus time in seconds
                            int remainingSeconds =
                                (int) ((store - System.currentTimeMillis()) / 1000);

                            // Emits 0..remainingSeconds-1, first tick immediately then one per
                            // second, observed on the main thread. The label shows
                            // remainingSeconds - tick - 1, so with 90 it counts 89 down to 0; on
                            // completion the bonus UI is reset.
                            if (null != countdownDisposable) {
                                // Disposing the old timer first stops repeated resumes or bus
                                // events from running two timers that both write the label.
                                countdownDisposable.dispose();
                            }
                            countdownDisposable = Flowable.intervalRange(0, remainingSeconds, 0, 1, TimeUnit.SECONDS)
                                .onBackpressureBuffer()
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Consumer<Long>() {
                                    @SuppressLint("SetTextI18n") @Override
                                    public void accept(Long tick) throws Throwable {
                                        // Tick 0 arrives with no initial delay, so the label is
                                        // filled as soon as the countdown is subscribed.
                                        if (mTvVipTag != null)
                                            mTvVipTag.setText(
                                                getResources().getString(io.rong.imkit.R.string.bonus_ends_in)
                                                    + " " +
                                                    TimeUtils.formatDurationOptionalHours(
                                                        remainingSeconds - tick - 1));
                                    }
                                })
                                .doOnComplete(new Action() {
                                    @Override public void run()
                                        throws Exception {
                                        if (mTvVipTag != null)
                                            mTvVipTag.setText(io.rong.imkit.R.string.get_premium);
                                        if (mPagView != null)
                                            mPagView.setVisibility(View.GONE);
                                        if (mTvPremiumRight != null)
                                            mTvPremiumRight.setVisibility(View.GONE);
                                    }

                                }).subscribe();
                        } else {
                            // INVISIBLE keeps the tag's layout space, while the subscribed line
                            // uses GONE and gives up its space.
                            ivVipTag.setVisibility(View.INVISIBLE);
                            mTvVipTag.setText("Get Premium");
                            tvSubscribed.setVisibility(View.GONE);
                        }
                    }
                }
            });
    }


    String pendingText = "";
    /**
     * Builds a OneTimePaymentDialog from the required credit and the given text, shows it, then
     * attaches its callbacks.
     */
    private void showPaymentDialog(int requiredCredit, String aiTextWhenNoCredit) {
        OneTimePaymentDialog dialog = new OneTimePaymentDialog(getActivity(),
            aiTextWhenNoCredit, requiredCredit, "");
        dialog.show();
        // Completing payment goes through onPaymentDone, which reloads privileges.
        dialog.setDialogPayCallBack(() -> this.onPaymentDone());
        dialog.setDialogClickCallBack(new DialogCallback() {
            // The left and right dialog buttons open the web activity with the url_pravicy and
            // url_agreement string resources respectively.
            @Override public void onLeftBack() {

                ARouter.getInstance().build("/main/web_activity")
                    .withString("url", getString(R.string.url_pravicy))
                    .navigation();
            }

            @Override public void onRightBack() {

                ARouter.getInstance().build("/main/web_activity")
                    .withString("url", getString(R.string.url_agreement))
                    .navigation();
            }
        });
    }

    private void onPrivatePhotoClick(View v) {
        showPaymentDialog(1, "boost/select_product");
    }
    private void onPrivateVideoClick(View v) {
        showPaymentDialog(2, "boost/select_product");
    }
    private void onWlmClick(View v) {
        showPaymentDialog(4, "boost/select_product");
    }
    private void onFlashChatClick(View v) {
        showPaymentDialog(3, "boost/select_product");
    }



    /**
     * Any BooleanEvent posted on the app's bus refreshes privileges on the main thread; the
     * event's value is never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void premiumTimerEvent(BooleanEvent booleanEvent) {
        loadPrivileges();
    }
}
