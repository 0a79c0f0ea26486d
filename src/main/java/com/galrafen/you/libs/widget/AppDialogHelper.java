/*
 * Builds and wires the app's modal dialogs: a full-screen match filter with age and distance
 * sliders and two feature grids, a premium purchase sheet driven by Google Play Billing and server
 * order calls, and several small confirm, tip, permission and support dialogs. Each dialog comes
 * from DialogFactory, gets its window sized and its buttons bound, and reports back through the
 * nested abstract callback classes. When a free user touches a locked filter control, the filter
 * opens the purchase sheet, and a payment reported through PayCallBack unlocks the filter in
 * place. Values that listeners change after creation live in one-element arrays captured by the
 * lambdas.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.ui.FilterAdapter;
import app.filter.ui.FilterListener;
import app.filter.ui.GridSpacingItemDecoration;
import app.filter.ui.VipPriceAdapter;
import billing.BillingManager;
import billing.OrderPaymentHelper;
import billing.PurchaseListener;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding4.view.RxView;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.bean.FilterFeatureBean;
import com.galrafen.you.libs.bean.PreminumDescriptionBean;
import com.galrafen.you.libs.bean.PremiumFatherBean;
import com.galrafen.you.libs.bean.PremiumPayFailBean;
import com.galrafen.you.libs.bean.PremiumTimeBean;
import com.galrafen.you.libs.dialog.LimitedTimeBenefitsDialog;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.http.api.HttpSingleSubscriber;
import com.galrafen.you.libs.http.api.HttpSubscriber;
import com.galrafen.you.libs.widget.image.ShapeImageView;
import com.galrafen.you.libs.widget.list.CarouselRecyclerView;
import com.galrafen.you.libs.widget.rangeseekbar.OnRangeChangedListener;
import com.galrafen.you.libs.widget.rangeseekbar.RangeSeekBar;
import com.galrafen.you.libs.widget.rangeseekbar.SeekBar;
import com.galrafen.you.libs.widget.span.ClickableSpan;
import com.google.gson.Gson;
import app.session.AppConfig;
import app.session.EventBus;
import app.session.AppState;
import event.BooleanEvent;
import events.NotifyPermissionEvent;
import event.PaymentEndEvent;
import app.resources.RechargeEvent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import app.utils.ClickGuard;
import app.utils.EventTracker;
import utils.DialogFactory;
import app.utils.ImageLoader;
import app.utils.ImageLoader2;
import app.utils.JsonUtil;
import app.utils.StorageKt;
import app.utils.TapThrottle;
import app.utils.TimeUtils;
import app.utils.ToastUtils;
import app.utils.ViewUtils;
/**
 * A holder of static factory methods with no instance state. Between calls the only things kept
 * are the global AppState.payDialogShowing flag and the values written to the key-value store, so
 * each call builds a fresh dialog with its own listeners and captured arrays.
 */
public class AppDialogHelper {


    /**
     * Shows the filter and returns it. bps fills the upper feature grid and filterFeatureBeans the
     * lower grid. onclick receives close, apply, reset, clear, location-check and payment events.
     * The slider defaults are age 18 to 45 and distance 10, and the reset icon is gray only while
     * all three truncated values equal those defaults.
     */
    public static AlertDialog showFilterDialog(Activity activity, ArrayList<FilterFeatureBean> bps,
        ArrayList<FilterFeatureBean> filterFeatureBeans, DialogCallBack onclick) {
        // Holds the location notice dialog. It is created on the first positive location check and
        // reused afterwards, so repeated distance changes show the same dialog again instead of
        // stacking new ones.
        final AlertDialog[] dialog = {null};
        // Stays true until just before the method returns. While it is true, the distance listener
        // sends no location-check request, which covers the setProgress call made during setup.
        Boolean[] isInitizling = {true};
        final AlertDialog dialogs = DialogFactory.showDialog(activity, R.layout.dialog_filter, false);
        dialogs.setCanceledOnTouchOutside(false);
        // The window is given the display's pixel width and height with centered gravity, so the
        // layout covers the whole screen. The same sizing block repeats in most dialogs below.
        DisplayMetrics d1 = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d1);
        WindowManager.LayoutParams params1 = dialogs.getWindow().getAttributes(); // 获取对话框当前的参数值
        params1.width = d1.widthPixels;
        params1.height = d1.heightPixels;
        params1.gravity = Gravity.CENTER;
        dialogs.getWindow().setAttributes(params1); // 设置生效
        dialogs.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        // FLAG_ALT_FOCUSABLE_IM is cleared so that the window's input-method handling follows its
        // normal focusable setting rather than the inverted one.
        dialogs.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        RangeSeekBar ageSeekBar = dialogs.findViewById(R.id.age_seek_bar);
        RangeSeekBar distanceSeekBar = dialogs.findViewById(R.id.distance_seek_bar);

        TextView ageText = dialogs.findViewById(R.id.age_text);
        ImageView ageReset = dialogs.findViewById(R.id.iv_age_reset);
        TextView distanceText = dialogs.findViewById(R.id.tv_distance);
        LockableNestedScrollView nestedScrollView = dialogs.findViewById(R.id.nsv);
        TextView featureTitle = dialogs.findViewById(R.id.feature_title);
        RecyclerView featureRecyclerView = dialogs.findViewById(R.id.recyclerView_choose);
        TextView tv_choose_nums = dialogs.findViewById(R.id.tv_choose_nums);
        ImageView imageContinue = dialogs.findViewById(R.id.iv_apply);
        ImageView imagePause = dialogs.findViewById(R.id.iv_close);
        RecyclerView recyclerView = dialogs.findViewById(R.id.recyclerView);
        TextView tv_clear = dialogs.findViewById(R.id.tv_clear);
        ImageView iv_vip_lock = dialogs.findViewById(R.id.iv_vip_lock);
        LinearLayout ll_age_all = dialogs.findViewById(R.id.ll_age_all);
        ImageView iv_premiumBadge = dialogs.findViewById(R.id.iv_vip_img);
        ImageView iv_overlay = dialogs.findViewById(R.id.iv_overlay);


        // Both feature grids lay items out in four columns and share the same spacing decoration,
        // which is built from the grid_gap dimension.
        featureRecyclerView.setLayoutManager( new GridLayoutManager(activity, 4));
        featureRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, activity.getResources().getDimensionPixelOffset(R.dimen.grid_gap), false));

        recyclerView.setLayoutManager( new GridLayoutManager(activity, 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, activity.getResources().getDimensionPixelOffset(R.dimen.grid_gap), false));

        // filterAdapter fills the lower grid and is given tv_choose_nums; featureAdapter fills the
        // feature grid and is given featureTitle.
        FilterAdapter filterAdapter = new FilterAdapter(filterFeatureBeans, tv_choose_nums);
        FilterAdapter featureAdapter = new FilterAdapter(bps, featureTitle);
        // The labels are filled from the bars' current progress before any listener is attached,
        // and the casts truncate, so 18.7 shows as 18. The default-setting calls near the end run
        // after the listeners exist, so the listeners format the labels from then on.
        ageText.setText((int) ageSeekBar.getLeftSeekBar().getProgress() + "-" + (int) ageSeekBar.getRightSeekBar().getProgress());
        distanceText.setText("" + (int) distanceSeekBar.getLeftSeekBar().getProgress());

        // A null AppConfig is treated as non-VIP here. In that case the premium badge and the
        // overlay stay visible and the scroll view is locked until a payment succeeds or the VIP
        // check passes when the dialog is shown.
        if (AppConfig.getInstance() != null && AppConfig.getInstance().isVip()) {
            iv_premiumBadge.setVisibility(View.GONE);
            iv_overlay.setVisibility(View.GONE);
            nestedScrollView.setScrollingEnabled(true);
        } else {
            // 免费用户：显示PREMIUM标签和锁定遮罩
            iv_premiumBadge.setVisibility(View.VISIBLE);
            iv_overlay.setVisibility(View.VISIBLE);
            nestedScrollView.setScrollingEnabled(false);

            // 给PREMIUM标签和遮罩添加点击事件，提示升级
            iv_overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TapThrottle stops a quick double tap from opening two purchase sheets. The
                    // badge, overlay, apply and reset paths all use the same check before calling
                    // showVipDialog.
                    if (TapThrottle.isTapTooFast()) return;
                    // The purchase sheet opens with source "match/filter" and discount 7. On
                    // success, the caller is told and the lock is lifted inside this still-open
                    // filter, so the user can go on without reopening it.
                    showVipDialog(activity,"match/filter",7, new PayCallBack() {
						@Override
                            public void onPaySuccess() {
							onclick.onPaySuccess();
							iv_overlay.setVisibility(View.GONE);
							iv_premiumBadge.setVisibility(View.GONE);
							nestedScrollView.setScrollingEnabled(true);
						}
					}, null, "");
                    // Sent after every overlay tap that gets past the throttle, whether or not the
                    // user then pays.
                    reportFilterVipToasted();
                }
            });

            // A badge tap behaves exactly like an overlay tap: it opens the same sheet, unlocks
            // the same views on success and sends the same report.
            iv_premiumBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TapThrottle.isTapTooFast()) return;
                    showVipDialog(activity,"match/filter",7,new PayCallBack() {
						@Override
                            public void onPaySuccess() {
							onclick.onPaySuccess();
							iv_premiumBadge.setVisibility(View.GONE);
							iv_overlay.setVisibility(View.GONE);
							nestedScrollView.setScrollingEnabled(true);
						}
					}, null, "");
                    reportFilterVipToasted();
                }
            });
        }


        // Runs whenever a feature in the lower grid is toggled. If neither grid has a selection,
        // updateResetButton sets the reset icon from the sliders alone, and the clear control
        // turns gray and loses its handler. Otherwise the clear text, the lock icon and the reset
        // icon all turn orange and get live handlers.
        filterAdapter.setListener(new FilterListener() {
            @Override
            public void onFilterChanged() {
                if (filterAdapter.getSelectedFeatures().size() <= 0 && featureAdapter.getSelectedFeatures().size() <= 0) {
                    AppDialogHelper.updateResetButton(ageSeekBar, distanceSeekBar, ageReset, filterAdapter, featureAdapter, tv_clear, activity, iv_vip_lock, ll_age_all, onclick,
                            iv_premiumBadge, nestedScrollView, iv_overlay);
                    tv_clear.setTextColor(activity.getResources().getColor(R.color.color_FF999999));
                    iv_vip_lock.setImageResource(R.drawable.ic_reset_gray);
                    ll_age_all.setOnClickListener(null);
                } else {
                    tv_clear.setTextColor(activity.getResources().getColor(R.color.color_FFFF431A));
                    iv_vip_lock.setImageResource(R.drawable.iv_reset_save);
                    ageReset.setImageResource(R.drawable.iv_reset_save);
                    // This handler replaces whatever updateResetButton installed. As a result,
                    // while any feature is selected the reset icon stays active even if the
                    // sliders are at their defaults.
                    ageReset.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // The callback hears about the reset before the VIP check. It
                            // therefore fires even when a free user is sent to the purchase sheet
                            // and nothing is reset.
                            onclick.onResetClick();
                            if (AppConfig.getInstance() != null && !AppConfig.getInstance().isVip()) {
                                if (TapThrottle.isTapTooFast()) return;
                                AppDialogHelper.showVipDialog(activity, "match/filter", 7, new AppDialogHelper.PayCallBack() {
                                    @Override
                                    public void onPaySuccess() {
                                        onclick.onPaySuccess();
                                        iv_overlay.setVisibility(View.GONE);
                                        iv_premiumBadge.setVisibility(View.GONE);
                                        nestedScrollView.setScrollingEnabled(true);
                                    }
                                }, null, "");
                                AppDialogHelper.reportFilterVipToasted();
                                return;
                            }
                            // A VIP reset clears both grids and puts the sliders back to 18 to 45
                            // and 10. It then removes its own handler, because everything now
                            // matches the defaults and the icon is gray.
                            ageReset.setImageResource(R.drawable.ic_reset_gray);
                            filterAdapter.reset();
                            featureAdapter.reset();
                            tv_clear.setTextColor(activity.getResources().getColor(R.color.color_FF999999));
                            iv_vip_lock.setImageResource(R.drawable.ic_reset_gray);
                            ll_age_all.setOnClickListener(null);
                            ageSeekBar.setRangeProgress(18.0F, 45.0F);
                            distanceSeekBar.setProgress(10.0F);
                            ageReset.setOnClickListener(null);
                        }
                    });
                    // The clear control removes only feature selections and leaves age and
                    // distance alone. It checks the sliders before clearing the grids, and grays
                    // the reset icon only if they already sit at their defaults.
                    ll_age_all.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            onclick.onClearFeatures();
                            // Example: with age 18 to 45 and distance 10.4 (truncated to 10), the
                            // icon goes gray. With age 20 to 45 it stays active, because a slider
                            // still differs from its default.
                            if ((int) ageSeekBar.getLeftSeekBar().getProgress() == 18 && (int) ageSeekBar.getRightSeekBar().getProgress() == 45 && (int) distanceSeekBar.getLeftSeekBar().getProgress() == 10) {
                                ageReset.setImageResource(R.drawable.ic_reset_gray);
                                ageReset.setOnClickListener(null);
                            }
                            filterAdapter.reset();
                            featureAdapter.reset();
                            tv_clear.setTextColor(activity.getResources().getColor(R.color.color_FF999999));
                            iv_vip_lock.setImageResource(R.drawable.ic_reset_gray);
                            ll_age_all.setOnClickListener(null);
                        }
                    });
                }
            }
        });

        recyclerView.setAdapter(filterAdapter);
        /**
         * Same behaviour as the lower-grid listener but attached to the feature grid. The reset action
         * is a lambda calling applyDefaultFilter, with captured values copied to locals first.
         */
        featureAdapter.setListener(new FilterListener() {
            // Performs the same steps as the reset handler in the lower-grid listener, but takes
            // every view as a parameter. For a free user it stops after opening the purchase sheet
            // and sending the filter report. Otherwise it clears both grids, returns the sliders
            // to 18 to 45 and 10, and drops its own click handler.
            private void applyDefaultFilter(AppDialogHelper.DialogCallBack callBack, Activity activity, ImageView overlay, ImageView premiumBadge, LockableNestedScrollView scrollView, ImageView resetIcon, FilterAdapter adapter, FilterAdapter featureAdapter, TextView clearText, ImageView lockIcon, LinearLayout layout, RangeSeekBar ageBar, RangeSeekBar distanceBar, View v) {
                callBack.onResetClick();
                if (AppConfig.getInstance() != null && !AppConfig.getInstance().isVip()) {
                    if (TapThrottle.isTapTooFast()) return;
                    AppDialogHelper.showVipDialog(activity,"match/filter",7,new AppDialogHelper.PayCallBack() {
                        @Override
                        public void onPaySuccess() {
                            callBack.onPaySuccess();
                            overlay.setVisibility(View.GONE);
                            premiumBadge.setVisibility(View.GONE);
                            scrollView.setScrollingEnabled(true);
                        }
                    }, null, "");
                    AppDialogHelper.reportFilterVipToasted();
                } else {
                    resetIcon.setImageResource(R.drawable.ic_reset_gray);
                    adapter.reset();
                    featureAdapter.reset();
                    clearText.setTextColor(activity.getResources().getColor(R.color.color_FF999999));
                    lockIcon.setImageResource(R.drawable.ic_reset_gray);
                    layout.setOnClickListener(null);
                    ageBar.setRangeProgress(18.0F, 45.0F);
                    distanceBar.setProgress(10.0F);
                    resetIcon.setOnClickListener(null);
                }
            }

            @Override
            public void onFilterChanged() {
                // Mirrors the lower-grid listener in the same two states. The differences are that
                // it sets the gray state before calling updateResetButton, and that its clear
                // handler calls onClearFeatures after the slider check rather than before.
                if (filterAdapter.getSelectedFeatures().size() <= 0 && featureAdapter.getSelectedFeatures().size() <= 0) {
                    tv_clear.setTextColor(activity.getResources().getColor(R.color.color_FF999999));
                    iv_vip_lock.setImageResource(R.drawable.ic_reset_gray);
                    ll_age_all.setOnClickListener(null);
                    AppDialogHelper.updateResetButton(ageSeekBar, distanceSeekBar, ageReset, filterAdapter, featureAdapter, tv_clear, activity, iv_vip_lock, ll_age_all, onclick, iv_premiumBadge, nestedScrollView, iv_overlay);
                } else {
                    tv_clear.setTextColor(activity.getResources().getColor(R.color.color_FFFF431A));
                    iv_vip_lock.setImageResource(R.drawable.iv_reset_save);
                    ageReset.setImageResource(R.drawable.iv_reset_save);
                    ageReset.setOnClickListener(v -> applyDefaultFilter(onclick, activity, iv_overlay, iv_premiumBadge, nestedScrollView, ageReset, filterAdapter, featureAdapter, tv_clear, iv_vip_lock, ll_age_all, ageSeekBar, distanceSeekBar, v));
                    ll_age_all.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            if ((int) ageSeekBar.getLeftSeekBar().getProgress() == 18 && (int) ageSeekBar.getRightSeekBar().getProgress() == 45 && (int) distanceSeekBar.getLeftSeekBar().getProgress() == 10) {
                                ageReset.setImageResource(R.drawable.ic_reset_gray);
                                ageReset.setOnClickListener(null);
                            }
                            onclick.onClearFeatures();
                            filterAdapter.reset();
                            featureAdapter.reset();
                            tv_clear.setTextColor(activity.getResources().getColor(R.color.color_FF999999));
                            iv_vip_lock.setImageResource(R.drawable.ic_reset_gray);
                            ll_age_all.setOnClickListener(null);
                        }
                    });
                }
            }
        });
        featureRecyclerView.setAdapter(featureAdapter);

        // Runs on every distance change. The bar value is in tens of kilometres: the text is the
        // truncated value times ten, with a plus sign when the value is exactly 10. So 10.0 reads
        // "100km+" and 4.6 reads "40km".
        distanceSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The check is requested only after setup and only when isFromUser is false, as
                // with the reset calls that set the distance to 10. The request's failure and
                // subscription hooks are empty, so an error produces no visible effect.
                if (!isInitizling[0] && !isFromUser) {
                    HttpRequest.singleGet("v1/verify_location_check", new HttpSingleSubscriber<JSONObject>() {
                        @Override
                        protected void onSuccess(JSONObject entity, String msg) {
                            // The notice appears only when the location_check field is true and
                            // the activity is still alive. Confirming it posts
                            // NotifyPermissionEvent on the app event bus, and cancelling does
                            // nothing.
                            if (entity.getBooleanValue("location_check")){
                                if (activity != null && !!ViewUtils.isActivityAlive(activity)) {
                                    onclick.onLocationCheck();
                                    AlertDialog[] dialogs = dialog;
                                    // The notice is built once with source "filter" and is not
                                    // cancelable on outside touch. Later positive checks only call
                                    // show on the stored dialog.
                                    if (dialogs[0] == null) {
                                        dialogs[0] = AppDialogKtHelperKt.DialogShowNotice(activity, new DialogClickBack() {
                                            @Override
                                            public void onCancel() {}

                                            @Override
                                            public void onConfirm() {
                                                EventBus.getInstance().notifyChange(new NotifyPermissionEvent());
                                            }
                                        }, "filter", false);
                                        dialogs[0].show();
                                    } else {
                                        dialogs[0].show();
                                    }
                                }
                            }
                        }

                        @Override
                        protected void onFailure(int errorCode, String message) {}

                        @Override
                        protected void onSubscribeOuter(Disposable disposable) {}
                    });
                }
                SeekBar leftSeekBar = view.getLeftSeekBar();
                StringBuilder builder;
                if (leftValue == 10.0F) {
                    builder = new StringBuilder();
                    builder.append((int) leftValue * 10);
                    builder.append("km+");
                } else {
                    builder = new StringBuilder();
                    builder.append((int) leftValue * 10);
                    builder.append("km");
                }
                leftSeekBar.setIndicatorText(builder.toString());
                StringBuilder builder1;
                // The same text is built a second time for the distance label, so the thumb
                // indicator and the label always show identical values.
                if (leftValue == 10.0F) {
                    builder1 = new StringBuilder();
                    builder1.append((int) leftValue * 10);
                    builder1.append("km+");
                } else {
                    builder1 = new StringBuilder();
                    builder1.append((int) leftValue * 10);
                    builder1.append("km");
                }
                distanceText.setText(builder1.toString());
                // Every distance change re-checks the reset icon against the defaults, which turns
                // it active as soon as the distance leaves 10.
                AppDialogHelper.updateResetButton(ageSeekBar, distanceSeekBar, ageReset, filterAdapter, featureAdapter, tv_clear, activity, iv_vip_lock, ll_age_all, onclick, iv_premiumBadge, nestedScrollView, iv_overlay);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft){}

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft){}

        });

        // The labels use truncated values. A right end of exactly 45 gets a plus sign, so 18 to 45
        // reads "18-45+" and 20 to 40 reads "20-40". Each change also re-checks the reset icon.
        ageSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

                view.getLeftSeekBar().setIndicatorText(String.valueOf((int) leftValue));
                view.getRightSeekBar().setIndicatorText((int) rightValue == 45 ? (int) rightValue + "+" : String.valueOf((int) rightValue));
                ageText.setText(rightValue == 45 ? (int) leftValue + "-" + (int) rightValue + "+" : (int) leftValue + "-" + (int) rightValue);
                updateResetButton(ageSeekBar, distanceSeekBar, ageReset, filterAdapter, featureAdapter, tv_clear, activity, iv_vip_lock, ll_age_all, onclick, iv_premiumBadge, nestedScrollView, iv_overlay);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

        });
        // The defaults are applied only after both listeners are attached, so the listeners format
        // the indicators, labels and reset icon. Because isInitizling is still true, the distance
        // listener sends no location check for this call.
        ageSeekBar.setRangeProgress(18F, 45F);
        distanceSeekBar.setProgress(10F);
        // Closing reports onClose and then dismisses. The current slider values and selections are
        // not passed on.
        imagePause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.onClose();
                dialogs.dismiss();
            }
        });

        // Joins the selected feature names into a comma list, upper grid first. Picking A above
        // and B below gives "A,B,", and the trailing comma is removed to give "A,B". With nothing
        // selected, the string stays empty and nothing is deleted.
        imageContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拼接
                StringBuffer selectStr = new StringBuffer();
                if (null != filterAdapter && null != featureAdapter) {
                    for (int i = 0; i < featureAdapter.getSelectedFeatures().size(); i++) {
                        selectStr.append(featureAdapter.getSelectedFeatures().get(i).getFeatureName() + ",");
                    }
                    for (int i = 0; i < filterAdapter.getSelectedFeatures().size(); i++) {
                        selectStr.append(filterAdapter.getSelectedFeatures().get(i).getFeatureName() + ",");
                    }
                    //删除末尾的逗号
                    if (featureAdapter.getSelectedFeatures().size() > 0 || filterAdapter.getSelectedFeatures().size() > 0) {
                        selectStr.deleteCharAt(selectStr.length() - 1);
                    }
                }

                // onApplyClick is always sent, even for free users. The distance is the truncated
                // bar value times ten, so 7.6 is sent as 70. The dismiss and onApply happen only
                // for VIP users or when AppConfig is missing.
                onclick.onApplyClick((int) ageSeekBar.getLeftSeekBar().getProgress()
                    , (int) ageSeekBar.getRightSeekBar().getProgress(), (int) (distanceSeekBar.getLeftSeekBar().getProgress()) * 10, selectStr.toString());
                if (AppConfig.getInstance() == null || AppConfig.getInstance().isVip()) {
                    dialogs.dismiss();
                    onclick.onApply((int) ageSeekBar.getLeftSeekBar().getProgress()
                        , (int) ageSeekBar.getRightSeekBar().getProgress(), (int) (distanceSeekBar.getLeftSeekBar().getProgress()) * 10, selectStr.toString());
                } else {
                    // Free users get the purchase sheet instead and the filter stays open, so a
                    // successful payment unlocks it where it is.
                    if (TapThrottle.isTapTooFast()) return;
                    showVipDialog(activity,"match/filter",7,new PayCallBack() {
						@Override
                            public void onPaySuccess() {
							onclick.onPaySuccess();
							iv_overlay.setVisibility(View.GONE);
							iv_premiumBadge.setVisibility(View.GONE);
							nestedScrollView.setScrollingEnabled(true);
						}
					}, null, "");
                    reportFilterVipToasted();
                }
            }
        });


        // The VIP check is repeated each time the dialog is shown, with the same lock handling as
        // at creation. These overlay and badge handlers do not call reportFilterVipToasted, unlike
        // the ones attached earlier.
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 检查Premium状态
                if (AppConfig.getInstance() != null && AppConfig.getInstance().isVip()) {
                    // 已购买Premium：隐藏PREMIUM标签和锁定遮罩
                    iv_premiumBadge.setVisibility(View.GONE);
                    iv_overlay.setVisibility(View.GONE);
                    nestedScrollView.setScrollingEnabled(true);
                } else {
                    // 免费用户：显示PREMIUM标签和锁定遮罩
                    iv_premiumBadge.setVisibility(View.VISIBLE);
                    iv_overlay.setVisibility(View.VISIBLE);
                    nestedScrollView.setScrollingEnabled(false);

                    // 给PREMIUM标签添加点击事件，提示升级
                    iv_overlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TapThrottle.isTapTooFast()) return;
                            showVipDialog(activity,"match/filter",7,new PayCallBack() {
                                @Override
                                public void onPaySuccess() {
                                    onclick.onPaySuccess();
                                    iv_overlay.setVisibility(View.GONE);
                                    iv_premiumBadge.setVisibility(View.GONE);
                                    nestedScrollView.setScrollingEnabled(true);
                                }
                            }, null, "");
                        }
                    });
                    iv_premiumBadge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TapThrottle.isTapTooFast()) return;
                            showVipDialog(activity,"match/filter",7,new PayCallBack() {
                                @Override
                                public void onPaySuccess() {
                                    onclick.onPaySuccess();
                                    iv_overlay.setVisibility(View.GONE);
                                    iv_premiumBadge.setVisibility(View.GONE);
                                    nestedScrollView.setScrollingEnabled(true);
                                }
                            }, null, "");
                        }
                    });
                }
            }
        });
        // Cleared only after every listener and default is in place. From here on, programmatic
        // distance changes, such as a reset, can trigger the location check.
        isInitizling[0] = false;
        return dialogs;
    }

    /**
     * Posts a notice to the server that the premium prompt was shown from the filter. Nothing
     * waits on the result, and the success override only hands the response to the base
     * subscriber.
     */
    static void reportFilterVipToasted(){
        HttpRequest.post("v1/tumbsup_notifies/filter_vip_toasted",new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject entity, String msg) {
                super.onSuccess(entity, msg);
            }
        });
    }

    /**
     * The reset action that updateResetButton installs. It works like the grids' reset handlers,
     * except that a free user's tap does not call reportFilterVipToasted. The reset icon, clear
     * text and lock icon turn gray only on the VIP path.
     */
    private static void onResetClick(DialogCallBack onclick, Activity activity, ImageView overlay, ImageView premiumBadge, LockableNestedScrollView nestedScrollView, ImageView ageResets, FilterAdapter filterAdapter, FilterAdapter featureAdapter, TextView tv_choose_nums, ImageView iv_vip_lock, LinearLayout ll_age_all, RangeSeekBar ageSeekBar, RangeSeekBar distanceSeekBar, View v) {
        onclick.onResetClick();
        if (AppConfig.getInstance() != null && !AppConfig.getInstance().isVip()) {
            if (TapThrottle.isTapTooFast()) return;
            showVipDialog(activity,"match/filter",7,new PayCallBack() {
				@Override
                    public void onPaySuccess() {
					onclick.onPaySuccess();
					overlay.setVisibility(View.GONE);
					premiumBadge.setVisibility(View.GONE);
					nestedScrollView.setScrollingEnabled(true);
				}
			}, null, "");
        } else {
            ageResets.setImageResource(R.drawable.ic_reset_gray);
            filterAdapter.reset();
            featureAdapter.reset();
            tv_choose_nums.setTextColor(activity.getResources().getColor(R.color.color_FF999999));
            iv_vip_lock.setImageResource(R.drawable.ic_reset_gray);
            ll_age_all.setOnClickListener(null);
            ageSeekBar.setRangeProgress(18F, 45F);
            distanceSeekBar.setProgress(10F);
            ageResets.setOnClickListener(null);
        }
    }

    /**
     * Sets the reset icon from the sliders alone. If age is 18 to 45 and distance is 10 after
     * truncation, the icon is gray with no handler; otherwise it is orange with onResetClick
     * bound. Example: a distance of 9.9 truncates to 9, so the icon becomes active.
     */
    static void updateResetButton(RangeSeekBar ageSeekBar, RangeSeekBar distanceSeekBar, ImageView ageReset, FilterAdapter filterAdapter, FilterAdapter featureAdapter, TextView tv_choose_nums, Activity activity, ImageView iv_vip_lock, LinearLayout ll_age_all, DialogCallBack onclick, ImageView premiumBadge, LockableNestedScrollView nestedScrollView, ImageView overlay) {

        // 年龄和距离均为默认值时重置按钮置灰
        if ((int) ageSeekBar.getLeftSeekBar().getProgress() == 18 && (int) ageSeekBar.getRightSeekBar().getProgress() == 45 && (int) distanceSeekBar.getLeftSeekBar().getProgress() == 10) {
            ageReset.setImageResource(R.drawable.ic_reset_gray);
            ageReset.setOnClickListener(null);
        } else {
            ageReset.setImageResource(R.drawable.iv_reset_save);
            ageReset.setOnClickListener(v -> onResetClick(onclick, activity, overlay, premiumBadge, nestedScrollView, ageReset, filterAdapter, featureAdapter, tv_choose_nums, iv_vip_lock, ll_age_all, ageSeekBar, distanceSeekBar, v));
        }
    }

    public abstract static class FilterCallBack{


    }

    /**
     * The payment hook for showVipDialog. onPaySuccess runs only after the server confirms the
     * order. showLimit does nothing by default and is called on close only for the
     * "match/match_limit" source when a server title was kept.
     */
    public abstract static class PayCallBack{
        public abstract void onPaySuccess();
        public void showLimit(String str){

        }
    }
    /**
     * Events from the filter dialog. onApplyClick fires on every apply tap; onApply fires only
     * when the filter actually closes. Both receive the minimum age, the maximum age, the distance
     * as the bar value times ten, and the comma-joined feature names.
     */
    public abstract static class DialogCallBack{
        public abstract void onClose();

        public abstract void onClearFeatures();

        public abstract void onResetClick();

        public abstract void onLocationCheck();

        public abstract void onPaySuccess();

        public abstract void onApplyClick(int minAge,int maxAge,int distance,String features);

        public abstract void onApply(int minAge,int maxAge,int distance,String features);

    }

    /**
     * The two-button callback for the face dialog. Each button dismisses the dialog first and then
     * calls its method, provided a callback was given.
     */
    public abstract static class DialogClickCloseCallBack{
        public abstract void onClose();

        public abstract void onConfirm();
    }
    /**
     * A two-button confirmation. Only source 2 replaces the layout's title and text with the
     * feature strings; any other value keeps the layout's own text. Yes calls onRightBack and then
     * dismisses; the other button only dismisses, so this dialog never calls onLeftBack.
     */
    public static void showYesNoDialog(Activity activity, int source, boolean cancelOnTouchOutside, DialogClickback onclick) {
        final AlertDialog dialog = DialogFactory.showDialog(activity, R.layout.dialog_yes_no, false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = d.widthPixels;
        params.height = d.heightPixels;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView yes_tv = dialog.findViewById(R.id.tv_yes);
        TextView tv_no = dialog.findViewById(R.id.tv_button);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        if(source == 2){
            tv_title.setText(R.string.feature_dialog_title);
            tv_content.setText(R.string.feature_dialog_content);
        }
        yes_tv.setOnClickListener(v -> onYesClick(onclick, dialog, v));

        tv_no.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    /**
     * A one-button message with a caller-supplied title and body. The button only dismisses, and
     * there is no callback to report the close.
     */
    public static void showTipDialog(Activity activity, String title, String content, boolean cancelOnTouchOutside) {
        final AlertDialog dialog = DialogFactory.showDialog(activity, R.layout.dialog_tip, false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = d.widthPixels;
        params.height = d.heightPixels;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_no = dialog.findViewById(R.id.tv_ok);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_content = dialog.findViewById(R.id.tv_tip_content);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The texts are assigned by position: texts2 is the title, texts3 the body, texts4 the left
     * button and texts5 the right button. Right calls onRightBack and left calls onLeftBack; both
     * dismiss afterwards, even when onclick is null.
     */
    public static void showQuitDialog(Activity activity, boolean cancelOnTouchOutside, String texts2, String texts3, String texts4, String texts5, DialogClickback onclick) {
        final AlertDialog dialog = DialogFactory.showDialog(activity, R.layout.dialog_quit, false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = d.widthPixels;
        params.height = d.heightPixels;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_title = dialog.findViewById(R.id.tv_quit_title);
        TextView times_tv = dialog.findViewById(R.id.tv_quit_content);
        TextView tv_quit_switch = dialog.findViewById(R.id.tv_confirm);
        TextView tv_click_quit = dialog.findViewById(R.id.tv_button);

        tv_title.setText(texts2);
        times_tv.setText(texts3);
        tv_quit_switch.setText(texts5);
        tv_click_quit.setText(texts4);

        tv_quit_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onRightBack();
                }
                dialog.dismiss();
            }
        });
        tv_click_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onLeftBack();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The title comes from text. The confirm button reports onRightBack and then dismisses, while
     * the other button only dismisses.
     */
    public static void showKeepSwipingDialog(Activity activity, String text, boolean cancelOnTouchOutside, DialogClickback onclick) {
        final AlertDialog dialog = DialogFactory.showDialog(activity, R.layout.dialog_keep_swiping, false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        DisplayMetrics d1 = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d1);
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params1.width = d1.widthPixels;
        params1.height = d1.heightPixels;
        params1.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params1); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_keep_swiping = dialog.findViewById(R.id.tv_yes);
        TextView tv_no = dialog.findViewById(R.id.tv_button);
        TextView tv_filter_title = dialog.findViewById(R.id.tv_title);

        tv_filter_title.setText(text);
        tv_keep_swiping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onRightBack();
                }
                dialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The layout is chosen by an exact, case-sensitive match on the title. Only "Camera access not
     * enabled" selects the camera layout, so any other wording or language gets the generic one. A
     * null titleStr throws at the equals call before any dialog exists.
     */
    public static void showPermissionDialog(Activity activity, String titleStr, String desStr, boolean cancelOnTouchOutside, DialogClickback onclick) {
        final AlertDialog dialog = DialogFactory.showDialog(activity, titleStr.equals("Camera access not enabled") ? R.layout.dialog_camera_permission : R.layout.dialog_permission, false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        DisplayMetrics d2 = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d2);
        WindowManager.LayoutParams par3 = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        par3.width = d2.widthPixels;
        par3.height = d2.heightPixels;
        par3.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(par3); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_filter_title = dialog.findViewById(R.id.tv_title);
        TextView tv_desc = dialog.findViewById(R.id.tv_context);
        TextView tv_open_main = dialog.findViewById(R.id.tv_go_settings);
        TextView tv_close = dialog.findViewById(R.id.tv_button);

        tv_filter_title.setText(titleStr);
        tv_desc.setText(desStr);
        // The settings button reports onRightBack and then dismisses. The close button dismisses
        // without any callback.
        tv_open_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onRightBack();
                }
                dialog.dismiss();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The right button maps to onRightBack and the close button to onLeftBack. Both call back
     * first and then dismiss.
     */
    public static void showOptionDialog(Activity activity, boolean cancelOnTouchOutside, DialogClickback onclick) {
        final AlertDialog dialog = DialogFactory.showDialog(activity, R.layout.dialog_option, false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        DisplayMetrics d1 = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d1);
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params1.width = d1.widthPixels;
        params1.height = d1.heightPixels;
        params1.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params1); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_right = dialog.findViewById(R.id.tv_right);
        TextView tv_close = dialog.findViewById(R.id.tv_button);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onRightBack();
                }
                dialog.dismiss();
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onLeftBack();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * A terms consent dialog. Accept reports onRightBack and dismisses, and cancel only dismisses.
     * A link at the end of the text reports onLeftBack and leaves the dialog open.
     */
    public static void showTermsDialog(Activity activity, boolean cancelOnTouchOutside, DialogClickback onclick) {
        final AlertDialog dialog = DialogFactory.showDialog(activity, R.layout.dialog_terms, false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Called after setCanceledOnTouchOutside, which turns cancelable back on when passed true.
        // Disabling it here turns off both back-key and outside-touch cancel, so only the two
        // buttons close the dialog.
        dialog.setCancelable(false);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = d.widthPixels;
        params.height = d.heightPixels;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView ok_tv = dialog.findViewById(R.id.tv_yes);
        TextView cancel_tv = dialog.findViewById(R.id.tv_button);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        String message = activity.getResources().getString(R.string.terms_content);
        SpannableString spannableString = new SpannableString(message);
        // 文案末尾的链接部分可点击
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onclick != null) {
                    onclick.onLeftBack();
                }
            }
        }, message.length() - 18, message.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), message.length() - 18, message.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF431A")), message.length() - 18, message.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        tv_content.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps inside the TextView.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onRightBack();
                }
                dialog.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Allow reports onRightBack and then dismisses. Deny only dismisses, with no callback.
     */
    public static void showAllowDialog(Activity activity, boolean cancelOnTouchOutside, DialogClickback onclick) {
        final AlertDialog dialog = DialogFactory.showDialog(activity, R.layout.dialog_allow, false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        DisplayMetrics d1 = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d1);
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params1.width = d1.widthPixels;
        params1.height = d1.heightPixels;
        params1.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params1); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_allow = dialog.findViewById(R.id.tv_allow);
        TextView tv_deny = dialog.findViewById(R.id.tv_deny);
        tv_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onRightBack();
                }
                dialog.dismiss();
            }
        });
        tv_deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The right button reports onRightBack and the close button reports onLeftBack. Both dismiss
     * after the callback.
     */
    public static void showGoSettingsDialog(Activity activity, boolean cancelOnTouchOutside, DialogClickback onclick) {
        final AlertDialog dialog = DialogFactory.showDialog(activity, R.layout.dialog_go_settings, false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        DisplayMetrics d1 = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d1);
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params1.width = d1.widthPixels;
        params1.height = d1.heightPixels;
        params1.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params1); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_open_main = dialog.findViewById(R.id.tv_right);
        TextView tv_close = dialog.findViewById(R.id.tv_button);
        tv_open_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onRightBack();
                }
                dialog.dismiss();
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onLeftBack();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Built with showWindowDialog and left at that factory's size, without the full-screen stretch
     * the other dialogs use. It closes on an outside touch. Confirm calls back before dismissing,
     * cancel dismisses first, and the dialog is returned so the caller can close it.
     */
    public static AlertDialog showChoiceDialog(Activity activity, DialogClickback onclick) {
        final AlertDialog dialog = DialogFactory.showWindowDialog(activity, R.layout.dialog_choice, false, true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView yes_tv = dialog.findViewById(R.id.tv_ok);
        TextView cancel_tv = dialog.findViewById(R.id.tv_button);

        yes_tv.setOnClickListener(v -> onRightClick(onclick, dialog, v));

        cancel_tv.setOnClickListener(v -> onLeftClick(dialog, onclick, v));
        return dialog;
    }

    /**
     * The premium purchase sheet. from names the entry point and feeds event names and purchase
     * sources. discount goes to the carousel. callBack hears of a confirmed payment and onclick
     * hears the close. rommTargetUid is sent with the entry event and the purchase. Two requests
     * are started: discount info shapes the header and countdown, and the premium list fills the
     * products and wires the purchase button.
     */
    public static AlertDialog showVipDialog(Activity context, String from, int discount, PayCallBack callBack, DialogClickback onclick, String rommTargetUid) {
        // Holds the tick state of the first-payment agreement box. toggleAgreement flips it, and
        // the purchase button reads it.
        boolean[] hasPay = {false};
        // The four boost premium_click sources skip this entry event. Every other source posts
        // "<from>/vip" with the target user and the current timestamp.
        if (!from.equals("boost_flashchat/premium_click") && !from.equals("boost_unlock_photo/premium_click") && !from.equals("boost_unlock_video/premium_click") && !from.equals("boost_wlm/premium_click")) {
            HttpRequest.post("v1/events"
                ,new EmptyHttpSubscriber(),
                "event_name",from+"/vip"
                ,"target_user_id",rommTargetUid
                ,"ts",System.currentTimeMillis());
        }
        // Set before the sheet exists. It is cleared on close, on a server-confirmed or rejected
        // payment, on a confirmation error, and when a failed payment switches to the discount
        // dialog.
        AppState.payDialogShowing = true;
        if (ViewUtils.isActivityAlive(context)) {
            ImageLoader2.resumeRequests(context);
        }
        // Filled by the premiums response and read by the selection listener, the purchase button
        // and the countdown completion. The one-element array lets those lambdas see the
        // assignment made later.
        final VipPriceAdapter[] priceAdapter = new VipPriceAdapter[1];
        OrderPaymentHelper orderPaymentHelper = new OrderPaymentHelper();
        final AlertDialog dialog = DialogFactory.showScaledDialog(context, R.layout.dialog_vip, false, false, false, 0, false, 0.85f);
        RecyclerView rv_vip_product = dialog.findViewById(R.id.rv_vip_product);
        ShapeImageView siv_vip_banner = dialog.findViewById(R.id.siv_vip_banner);
        CarouselRecyclerView cr_top_carousel = dialog.findViewById(R.id.cr_top_carousel);
        TextView tv_vip_benefits = dialog.findViewById(R.id.tv_vip_benefits);
        TextView tv_vip_desc = dialog.findViewById(R.id.tv_vip_desc);

        // 限时优惠相关
        TimerView tv_vip_time_down = dialog.findViewById(R.id.tv_vip_time_down);
        LinearLayout llPayAgreement = dialog.findViewById(R.id.ll_pay_agreement);
        ImageView ivConfirmFlag = dialog.findViewById(R.id.iv_confirm_flag);
        ImageView ivPercentOff = dialog.findViewById(R.id.iv_percent_off);

        // 首次支付服务协议
        TextView tvPayAgreement = dialog.findViewById(R.id.tv_pay_agreement);
        // setFlags replaces every paint flag with the underline flag, so anti-aliasing is turned
        // back on right after.
        tvPayAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPayAgreement.getPaint().setAntiAlias(true);

        // 其他控件
        ImageView ivClose = dialog.findViewById(R.id.iv_vip_close);
        TextView tv_vip_upgrade = dialog.findViewById(R.id.tv_button);
        LinearLayout llVipHeader = dialog.findViewById(R.id.ll_vip_header);
        ClickGuard.attach(tv_vip_upgrade);

        // The back key cannot dismiss the sheet. It closes only through the close button or an
        // outcome of the payment flow.
        dialog.setCancelable(false);
        // The parsed premium response. The countdown completion reads it to restore the standard
        // product list when the offer ends.
        final PremiumFatherBean[] vipDatas = {null};
        final Disposable[] timerDisposable = new Disposable[1];

        // 弹窗关闭时释放倒计时
        dialog.setOnDismissListener(dialogInterface -> disposeTimer(timerDisposable, dialogInterface));
		// 查询是否有限时优惠
		HttpRequest.get("v2/discount_info",new EmptyHttpSubscriber<JSONObject>(){
			// Runs when the countdown finishes while the sheet is still open. The price list goes
			// back to the standard products, the timer and discount badge are hidden, the header
			// returns to the banner height, the plan description is hidden, and a toast says the
			// offer expired.
			private static void onTimerComplete(VipPriceAdapter[] adapters, PremiumFatherBean[] beans, TimerView timerView,
					ImageView percentOff, RelativeLayout.LayoutParams headerParams, Activity activity, LinearLayout header,
					RelativeLayout.LayoutParams bannerParams, ShapeImageView banner, TextView desc) throws Throwable {
				adapters[0].setData(beans[0].getPremium_products());
				timerView.setVisibility(View.GONE);
				percentOff.setVisibility(View.GONE);
				Resources resources = activity.getResources();
				int bannerHeight = R.dimen.vip_banner_height;
				headerParams.height = (int) resources.getDimension(bannerHeight);
				header.setLayoutParams(headerParams);
				if (StorageKt.getStore().getBoolean("first_pay_agreement", false)) {
					bannerParams.height = (int) activity.getResources().getDimension(R.dimen.vip_discount_height);
				} else {
					bannerParams.height = (int) activity.getResources().getDimension(R.dimen.vip_discount_height_unagreed);
				}
				bannerParams.height = (int) activity.getResources().getDimension(bannerHeight);
				banner.setLayoutParams(bannerParams);
				desc.setVisibility(View.INVISIBLE);
				ToastUtils.showToast(activity.getString(R.string.limited_time_expired));
			}

			@Override
                protected void onSuccess(JSONObject entity, String msg) {
				super.onSuccess(entity, msg);
				PremiumTimeBean premiumTime = JsonUtil.parse(entity, PremiumTimeBean.class);
				StorageKt.getStore().put("premium_time", premiumTime.getResidue_time());
				long time = System.currentTimeMillis();
				if (premiumTime.getResidue_time()> time&& ViewUtils.isActivityAlive(context)) {
					// 显示限时优惠UI
					tv_vip_desc.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) llVipHeader.getLayoutParams();
					Resources resources = context.getResources();
					int discountHeight = R.dimen.vip_discount_height;
					// In the discount layout the header uses vip_discount_height. The banner uses
					// that height too once the first-pay agreement has been accepted, and the
					// unagreed variant while the agreement row is still shown.
					headerParams.height = (int) resources.getDimension(discountHeight);
					llVipHeader.setLayoutParams(headerParams);
					RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) siv_vip_banner.getLayoutParams();
					if (StorageKt.getStore().getBoolean("first_pay_agreement", false)) {
						bannerParams.height = (int) context.getResources().getDimension(discountHeight);
					} else {
						bannerParams.height = (int) context.getResources().getDimension(R.dimen.vip_discount_height_unagreed);
					}
					siv_vip_banner.setLayoutParams(bannerParams);
					tv_vip_time_down.setVisibility(View.VISIBLE);
					// 启动倒计时刷新
					timerDisposable[0] = Flowable.intervalRange(0L, (int) (premiumTime.getResidue_time() - time) / 1000, 0L, 1L,
							TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(countTime -> onTimerTick(tv_vip_time_down, premiumTime, time, countTime))
							.doOnComplete(() -> onTimerComplete(priceAdapter, vipDatas, tv_vip_time_down, ivPercentOff, headerParams, context,
									llVipHeader, bannerParams, siv_vip_banner, tv_vip_desc)).subscribe();
					// Other values set no image, and the badge is hidden right after in every case.
					switch(premiumTime.getDiscount()) {
						case 30:
							ivPercentOff.setImageResource(R.drawable.iv_vip_30off);
							break;
						case 35:
							ivPercentOff.setImageResource(R.drawable.iv_vip_35off);
							break;
						case 40:
							ivPercentOff.setImageResource(R.drawable.iv_vip_40off);
							break;
					}
					ivPercentOff.setVisibility(View.GONE);
				} else {
					// 无优惠，恢复默认UI
					RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) siv_vip_banner.getLayoutParams();
					// With no running offer, the banner uses the standard heights, again depending
					// on whether the first-pay agreement was accepted. The plan description
					// becomes INVISIBLE, so it keeps its space in the layout.
					layoutParams3.height = StorageKt.getStore().getBoolean("first_pay_agreement", false) ?
						(int)context.getResources().getDimension(R.dimen.vip_banner_height): (int)context.getResources().getDimension(R.dimen.vip_banner_height_unagreed);
					siv_vip_banner.setLayoutParams(layoutParams3);
					tv_vip_desc.setVisibility(View.INVISIBLE);
				}
			}

			// Shows the seconds still left. With 90 whole seconds at the start, tick 0 shows 89
			// and tick 89 shows 0. The colons are stripped from the formatted duration before it
			// reaches the TimerView.
			private static void onTimerTick(TimerView timerView, PremiumTimeBean bean, long startTime, Long countTime) throws Throwable {
				if (timerView != null) {
					timerView.setTextContent(TimeUtils.formatDurationOptionalHours((int) (bean.getResidue_time() - startTime) / 1000 - countTime - 1L).replace(":", ""));
				}
			}

			@Override
                protected void onFailure(int code, String message) {
				super.onFailure(code, message);
			}
		});

        // The agreement row is shown only until a first payment succeeds, at which point
        // first_pay_agreement is stored as true.
        llPayAgreement.setVisibility(StorageKt.getStore().getBoolean("first_pay_agreement", false) ? View.GONE : View.VISIBLE);

        // 设置服务协议点击事件（点击跳转到指定网页）
        tvPayAgreement.setOnClickListener(v -> openPaymentAgreement(v));

        // The server title, kept only for users with no earlier premium expiry. It is handed to
        // PayCallBack.showLimit when the sheet is closed from "match/match_limit".
        final String[] title = {""};
        /**
         * Handles the premiums response: fills the upgrade label, carousel, benefit count and price list,
         * then wires the agreement toggle and the throttled purchase button. The captured locals are the
         * values shared with showVipDialog, and the arrays there are shared by reference.
         */
        HttpRequest.get("v2/premiums", new EmptyHttpSubscriber<JSONObject>() {
            // The first product details that billing returns for the chosen plan. They are passed
            // to the limited-time dialog when a failed payment earns a discount.
            ProductDetails selectedProduct;

            // 切换首次支付服务协议的同意状态
            private static void toggleAgreement(boolean[] hasPay, ImageView iv_confirm_flag, View v) {
                if (!hasPay[0]) {
                    iv_confirm_flag.setImageResource(R.drawable.ic_agreement_checked);
                    hasPay[0] = true;
                } else {
                    hasPay[0] = false;
                    iv_confirm_flag.setImageResource(R.drawable.ic_agreement_unchecked);
                }
            }

            @Override
            protected void onSuccess(JSONObject entity, String msg) {
                super.onSuccess(entity, msg);
                vipDatas[0] = JsonUtil.parse(entity, PremiumFatherBean.class);
                // A positive expiry time means the user has held premium before, so the button
                // reads Renew and the server title is ignored. Otherwise the button reads Purchase
                // Now and a non-empty title is kept.
                if (vipDatas[0].getUser().getVip_expired_at() > 0L) {
                    tv_vip_upgrade.setText("Renew");
                } else {
                    tv_vip_upgrade.setText("Purchase Now");
                    if (!TextUtils.isEmpty(vipDatas[0].getTitle())) {
                        title[0] = vipDatas[0].getTitle();
                    }
                }
                List carouselLocalItems = new ArrayList<>();
                List premiumDescriptions = vipDatas[0].getPremium_descriptions();
                // Each description becomes a carousel item made of logo, title and text. The
                // carousel is updated only while the activity is alive, but the benefit count is
                // always written: 6 descriptions give "Enjoy 6 Premium Benefits".
                for (int i = 0; i < premiumDescriptions.size(); i++) {
                    carouselLocalItems
                            .add(new CarouselRecyclerView.CarouselLocalItem(((PreminumDescriptionBean) premiumDescriptions.get(i)).getLogo(),
                                    ((PreminumDescriptionBean) premiumDescriptions.get(i)).getTitle(),
                                    ((PreminumDescriptionBean) premiumDescriptions.get(i)).getDescription()));
                }
                if (ViewUtils.isActivityAlive(context)) {
                    cr_top_carousel.setDataAt(carouselLocalItems, discount);
                    cr_top_carousel.restartAutoScroll();
                }
                tv_vip_benefits.setText("Enjoy " + premiumDescriptions.size() + " Premium Benefits");
                // Each plan selection posts an event named from + "/vip/" + the plan's category,
                // and shows that plan's description under the list.
                priceAdapter[0] = new VipPriceAdapter<>(rv_vip_product, false,
                        new VipPriceAdapter.SelectionListener() {
                            @Override
                            public void onSelectionChanged() {
                                HttpRequest.post("v1/events", new EmptyHttpSubscriber(), "event_name",
                                        from + "/vip/"
                                                + priceAdapter[0].getSelectedItem().getCategory(),
                                        "ts", Long.valueOf(System.currentTimeMillis()));
                                tv_vip_desc.setText(priceAdapter[0].getSelectedItem().getDescription());
                            }
                        });
                // is_discounted may be missing. Only an explicit true shows the offer products;
                // null or false shows the standard list.
                if (vipDatas[0].getIs_discounted() != null && vipDatas[0].getIs_discounted()) {
                    priceAdapter[0].setData(vipDatas[0].getOffer_premium_products());
                } else {
                    priceAdapter[0].setData(vipDatas[0].getPremium_products());
                }
                ImageView iv_confirm_flag = ivConfirmFlag;
                iv_confirm_flag.setOnClickListener(v -> toggleAgreement(hasPay, iv_confirm_flag, v));
                // 购买按钮点击，1秒内只响应一次
                RxView.clicks(tv_vip_upgrade).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit click) throws Throwable {
                        // 首次支付需先同意服务协议
                        if (!StorageKt.getStore().getBoolean("first_pay_agreement", false)) {
                            if (!hasPay[0]) {
                                Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                                llPayAgreement.startAnimation(animation);
                                return;
                            }
                        }
                        // The blocking progress indicator appears only for a live activity. A
                        // cancelable one replaces it once a purchase needs server confirmation.
                        if (ViewUtils.isActivityAlive(context))
                            ProgressUtil.showUncancelable(context);
                        // Billing first loads details for the selected plan's product id as a
                        // subscription. onProductDetailsLoaded then starts the purchase, and the
                        // billing result comes back in onPurchasesUpdated on the same listener.
                        orderPaymentHelper.querySkuDetails(new PurchaseListener() {
                            @Override
                            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                                PurchaseListener.super.onPurchasesUpdated(billingResult, purchases);
                                // Any non-zero result with a known order id is reported as a
                                // failed payment, with the response code in the reason. If the
                                // server answers pop_discount, the new deadline is stored, a
                                // BooleanEvent is sent, this sheet closes, and the limited-time
                                // offer opens for the same product.
                                if (billingResult.getResponseCode() != 0 && !TextUtils.isEmpty(BillingManager.getInstance().getOrderId())) {
                                    HttpRequest.post("v2/orders/pay_failed", new HttpSubscriber<JSONObject>() {
                                        @Override
                                        protected void onSuccess(JSONObject entity, String msg) {
                                            PremiumPayFailBean premiumPayFailBean = new Gson().fromJson(entity.toJSONString(), PremiumPayFailBean.class);
                                            if (premiumPayFailBean.getPop_discount()) {
                                                StorageKt.getStore().put("premium_time", premiumPayFailBean.getResidue_time());
                                                EventBus.getInstance().notifyChange(new BooleanEvent(Boolean.TRUE));
                                                if (dialog != null) {
                                                    AppState.payDialogShowing = false;
                                                    EventBus.getInstance().notifyChange(new PaymentEndEvent());
                                                    dialog.dismiss();
                                                }
                                                if (ViewUtils.isActivityAlive(context)) {
                                                    new LimitedTimeBenefitsDialog(from + "/vip_discount", context, selectedProduct).show();
                                                }
                                            }
                                        }

                                        @Override
                                        protected void onFailure(int errno, String message) {}
                                    }, "order_id", BillingManager.getInstance().getOrderId(), "purchase_token", "", "reason", "pull up the payment after:" + billingResult.getResponseCode());
                                }
                                // Codes 0 and 1 skip the support dialog. Any other code tracks and
                                // shows that dialog and stops. Its confirm button replays the
                                // upgrade tap through the throttled click stream, and code -1 also
                                // re-initializes BillingManager while the activity is alive.
                                if (billingResult.getResponseCode() != 1 && billingResult.getResponseCode() != 0) {
                                    EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "pay_failed_popup_show");
                                    AppDialogKtHelperKt.DialogShowSupport(context, new DialogClickBack() {
                                        @Override
                                        public void onConfirm() {
                                            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_popup_tia");
                                            tv_vip_upgrade.performClick();
                                        }

                                        @Override
                                        public void onCancel() {
                                            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_popup_abandon");
                                        }
                                    }).show();
                                    if (billingResult.getResponseCode() == -1 && ViewUtils.isActivityAlive(context)) {
                                        BillingManager.getInstance().init(context, null);
                                    }
                                    return;
                                }
                                // A purchase is confirmed with the server only when the list is
                                // non-empty. The confirmation uses the last purchase's token and
                                // the order id that BillingManager holds.
                                if (purchases != null && purchases.size() != 0) {
                                    if (ViewUtils.isActivityAlive(context)) {
                                        ProgressUtil.showCancelable(context);
                                    }
                                    // On confirmation, the agreement flag is saved, the pay flag
                                    // cleared, VIP set in AppConfig, recharge and payment-end
                                    // events sent, the sheet closed, and callBack told. A server
                                    // failure closes the sheet without telling callBack. The
                                    // onError override clears only the flag and the progress.
                                    HttpRequest.post("v2/orders/paid", new HttpSubscriber() {
                                        @Override
                                        public void onError(Throwable throwable) {
                                            super.onError(throwable);
                                            AppState.payDialogShowing = false;
                                            EventBus.getInstance().notifyChange(new PaymentEndEvent());
                                            ProgressUtil.dismiss();
                                        }

                                        @Override
                                        protected void onFailure(int errno, String message) {
                                            AppState.payDialogShowing = false;
                                            EventBus.getInstance().notifyChange(new PaymentEndEvent());
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                            ProgressUtil.dismiss();
                                        }

                                        @Override
                                        protected void onSuccess(Object entity, String msg) {
                                            ProgressUtil.dismiss();
                                            StorageKt.getStore().putBoolean("first_pay_agreement", true);
                                            AppState.payDialogShowing = false;
                                            EventBus.getInstance().notifyChange(new PaymentEndEvent());
                                            AppConfig.getInstance().putValue("vip", Boolean.TRUE);
                                            EventBus.getInstance().notifyChange(new RechargeEvent());
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                            if (callBack != null) {
                                                callBack.onPaySuccess();
                                            }
                                        }
                                    }, "order_id", BillingManager.getInstance().getOrderId(), "purchase_token", purchases.get(purchases.size() - 1).getPurchaseToken(), "reason", "");
                                }
                            }

                            @Override
                            public void onProductDetailsLoaded(List<ProductDetails> pds) {
                                PurchaseListener.super.onProductDetailsLoaded(pds);
                                // Only the first returned product is used. Its discount flag and
                                // offer id come from the plan selected in the list, and the
                                // purchase source is from + "/vip/" + that plan's category.
                                if (pds != null && pds.size() > 0) {
                                    selectedProduct = pds.get(0);
                                    OrderPaymentHelper paymentHelper = orderPaymentHelper;
                                    Activity activity = context;
                                    ProductDetails product = selectedProduct;
                                    String source = from + "/vip/" + priceAdapter[0].getSelectedItem().getCategory();
                                    paymentHelper.startPurchase(this, activity, product, 0, source, rommTargetUid,
                                            Boolean.TRUE.equals(priceAdapter[0].getSelectedItem().getIs_discounted()),
                                            priceAdapter[0].getSelectedItem().getOffer_id());
                                    return;
                                }
                                // When no product is found, runOnUiThread puts the toast on the
                                // main thread whichever thread delivers this callback, and the
                                // progress indicator is closed.
                                if (ViewUtils.isActivityAlive(context)) {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "No related products found", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                                ProgressUtil.dismiss();
                            }
                        }, "subs",
                                priceAdapter[0].getSelectedItem().getProduct_id());
                    }
                });
            }
        });


        // The sheet's window is stretched to the display like the other dialogs, after the views
        // and requests have been set up.
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics d1 = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(d1);
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params1.width = d1.widthPixels;
        params1.height = d1.heightPixels;
        params1.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params1); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);


        // 关闭按钮点击
        ivClose.setOnClickListener(v -> onVipCloseClick(title, from, callBack, onclick, dialog, v));
        return dialog;
    }

    /**
     * Stops a running countdown when the sheet closes, so onTimerComplete cannot update its views
     * or show the expiry toast afterwards. With no offer the slot stays null and nothing happens.
     */
    private static void disposeTimer(Disposable[] timerDisposable, DialogInterface dialogInterface) {
        if (timerDisposable[0] != null && !timerDisposable[0].isDisposed()) {
            timerDisposable[0].dispose();
        }
    }

    /**
     * Opens the payment agreement page in the app's web screen through ARouter. The sheet is not
     * dismissed and stays open underneath.
     */
    private static void openPaymentAgreement(View v) {
        ARouter.getInstance().build("/main/web_activity")
            .withString("url", "https://cdn.example/public_files/terms/Payment%20Agreement.html")
            .navigation();
    }

    /**
     * The limit hint fires only for the "match/match_limit" source with a non-empty title. After
     * that, onRightBack is called if given, the pay flag is cleared, PaymentEndEvent is sent, and
     * the sheet is dismissed.
     */
    private static void onVipCloseClick(String[] title, String from, PayCallBack callBack, DialogClickback onclick, AlertDialog dialog, View v) {
        if (title != null && title.length > 0 && !TextUtils.isEmpty(title[0]) && from.equals("match/match_limit")) {
            callBack.showLimit(title[0]);
        }
        if (onclick != null) {
            onclick.onRightBack();
        }
        AppState.payDialogShowing = false;
        EventBus.getInstance().notifyChange(new PaymentEndEvent());
        dialog.dismiss();
    }

    /**
     * Calls back before dismissing, so the callback runs while the dialog is still showing.
     */
    private static void onYesClick(DialogClickback onclick, AlertDialog dialog, View v) {
        if (onclick != null) {
            onclick.onRightBack();
        }
        dialog.dismiss();
    }

    private static void onRightClick(DialogClickback onclick, AlertDialog dialog, View v) {
        if (onclick != null) {
            onclick.onRightBack();
        }
        dialog.dismiss();
    }

    /**
     * Dismisses before the callback, unlike onRightClick, so onLeftBack runs with the dialog
     * already closed.
     */
    private static void onLeftClick(AlertDialog dialog, DialogClickback onclick, View v) {
        dialog.dismiss();
        if (onclick != null) {
            onclick.onLeftBack();
        }
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The positive button reports onRightBack and then dismisses. The negative button only
     * dismisses.
     */
    public static void showConfirmDialog(Activity activity, boolean cancelOnTouchOutside, DialogClickback onclick) {
        final AlertDialog dialog = DialogFactory.showDialog(activity, R.layout.dialog_confirm, false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        DisplayMetrics d2 = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d2);
        WindowManager.LayoutParams params2 = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params2.width = d2.widthPixels;
        params2.height = d2.heightPixels;
        params2.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params2); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView cancel_tv = dialog.findViewById(R.id.tv_negative);
        TextView yes_tv = dialog.findViewById(R.id.tv_positive);
        yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onRightBack();
                }
                dialog.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Tapping the address closes the dialog, places the support address in the clipboard under the
     * label "uid", and confirms with a toast. The other button only dismisses.
     */
    public static void showContactSupportDialog(Activity activity, boolean cancelOnTouchOutside) {
        final AlertDialog dialog = DialogFactory.showDialog(activity, R.layout.dialog_contact_support, false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = d.widthPixels;
        params.height = d.heightPixels;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_support_email = dialog.findViewById(R.id.tv_support_email);
        TextView ok_tv = dialog.findViewById(R.id.tv_button);

        tv_support_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("uid", "support@app.example");
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast("Copied to clipbboard");
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns without showing anything for a null activity. Otherwise it shows a non-cancelable
     * notice whose single button only dismisses it.
     */
    public static void showNoticeDialog(Activity activity) {
    	if(activity==null){
    		return;
    	}
        final AlertDialog dialog = DialogFactory.showDialog(activity, R.layout.dialog_notice, false);
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = d.widthPixels;
        params.height = d.heightPixels;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER | Gravity.NO_GRAVITY);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView ok_tv = dialog.findViewById(R.id.tv_negative);


        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * showMsg swaps the title, body and confirm text for the download time-out wording. The
     * continue image loads only for a non-null activity. Both buttons dismiss before calling the
     * matching DialogClickCloseCallBack method, and the dialog is returned to the caller.
     */
    public static AlertDialog showFaceBehindDialog(Activity activity, boolean showMsg, DialogClickCloseCallBack closeCallBack) {
        final AlertDialog dialog = DialogFactory.showScaledDialog(activity, R.layout.dialog_face_behind, false, false, false, 0, false, 0.85f);

        TextView yes_tv = dialog.findViewById(R.id.tv_confirm);
        TextView cancel_tv = dialog.findViewById(R.id.tv_button);
        ShapeImageView siv_continue = dialog.findViewById(R.id.siv_continue);
        TextView face_title = dialog.findViewById(R.id.tv_title);
        TextView face_behind_content = dialog.findViewById(R.id.tv_content);
        if (activity != null) {
            ImageLoader.load(activity, siv_continue, R.drawable.iv_face_gif_continue);
        }
        if (showMsg) {
            face_title.setText(R.string.download_time_out);
            face_behind_content.setText(R.string.download_time_out_msg);
            yes_tv.setText(R.string.download_again);
        }
        dialog.setCanceledOnTouchOutside(false);

        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams par = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        par.width = d.widthPixels;
        par.height = d.heightPixels;
        par.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(par); // 设置生效
        dialog.getWindow().setGravity(Gravity.CENTER);

        yes_tv.setOnClickListener(v -> onFaceYesClick(dialog, closeCallBack, v));
        cancel_tv.setOnClickListener(v -> onFaceCancelClick(dialog, closeCallBack, v));
        return dialog;
    }

    private static void onFaceCancelClick(AlertDialog dialog, DialogClickCloseCallBack closeCallBack, View v) {
        dialog.dismiss();
        if (closeCallBack != null) {
            closeCallBack.onClose();
        }
    }

    private static void onFaceYesClick(AlertDialog dialog, DialogClickCloseCallBack closeCallBack, View v) {
        dialog.dismiss();
        if (closeCallBack != null) {
            closeCallBack.onConfirm();
        }
    }

    /**
     * The two-button callback shared by the simple dialogs. Which button maps to left or right
     * differs from dialog to dialog, and several dialogs call only onRightBack.
     */
    public static abstract class DialogClickback {
        public abstract void onLeftBack();

        public abstract void onRightBack();
    }
}
