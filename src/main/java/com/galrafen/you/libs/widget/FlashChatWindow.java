/*
 * Shows a chat notification banner as a window added through the activity's WindowManager, slides
 * it down from above, and when an RxJava timer completes slides it back up and removes it. All
 * state sits in static fields shared by show, update, dismiss and the click handlers, so calls
 * must come from the main thread, and view fields are nulled after removal. update edits the
 * banner already on screen and restarts its timer. A card tap posts ChatClickEvent and closes the
 * banner, while an action-button tap posts ChatPushEvent and logs a click.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.utils.EventTracker;
import app.utils.ImageLoader2;
import app.utils.ViewUtils;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.widget.image.ShapeImageView;
import app.session.EventBus;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import events.ChatClickEvent;
import events.ChatPushEvent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
/**
 * A single in-app banner held in static fields. Only one can exist at a time, and show dismisses
 * the previous one before creating a new one.
 */
public class FlashChatWindow {

    /**
     * One-slot array; slot 0 is set to null once the view has been removed, and the removal paths
     * test it before removing.
     */
    static WindowManager[] windowManagers;
    static View chatView;
    static CardView cardView;
    static TextView nameText;
    static TextView contentText;
    static ShapeImageView avatarView;
    static ImageView vipBadge;
    static ImageView actionButton;
    /**
     * Target of the current banner. The card listener reads this field at click time, so a target
     * changed by update is the one reported.
     */
    static String pushTarget;
    /**
     * Auto-dismiss subscription; disposing it cancels the pending slide-out.
     */
    static Disposable timerDisposable;
    static ObjectAnimator slideAnimator;

    public static void dismiss(Activity activity) {
        // Removal is skipped if the view is detached or the activity is gone, but the timer is
        // still disposed and the view fields are cleared either way.
        if (windowManagers != null && windowManagers[0] != null && chatView != null && chatView.isAttachedToWindow() && ViewUtils.isActivityAlive(activity)) {
            windowManagers[0].removeViewImmediate(chatView);
            windowManagers[0] = null;
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        clearViews();
    }

    public static void show(final Activity activity, boolean isVip, String name, final String pushTarget, String avatarUrl, String content) {
        dismiss(activity);
        FlashChatWindow.pushTarget = pushTarget;
        // Inflated without a parent; the window size comes from the WindowManager.LayoutParams
        // built below.
        chatView = LayoutInflater.from(activity).inflate(R.layout.flash_chat_window, null);
        windowManagers = new WindowManager[]{(WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)};
        if (windowManagers[0] != null) {
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.TOP;
            // Not touch-modal and not focusable, so touches outside the banner and key input still
            // reach the activity underneath.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.width = (int) activity.getResources().getDimension(R.dimen.flash_chat_width);
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.flash_chat_height);
            cardView = chatView.findViewById(R.id.flash_chat_card);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getInstance().notifyChange(new ChatClickEvent(FlashChatWindow.pushTarget));
                    // Removes the window and cancels the timer at once, skipping the slide-out
                    // animation.
                    if (windowManagers[0] != null && chatView != null && ViewUtils.isActivityAlive(activity)) {
                        windowManagers[0].removeViewImmediate(chatView);
                        windowManagers[0] = null;
                    }
                    if (timerDisposable != null) {
                        timerDisposable.dispose();
                    }
                    // Only clears the view fields; pushTarget and the windowManagers array are
                    // left as they are.
                    resetState();
                }
            });
            avatarView = chatView.findViewById(R.id.flash_chat_avatar);
            nameText = chatView.findViewById(R.id.flash_chat_name);
            contentText = chatView.findViewById(R.id.flash_chat_content);
            vipBadge = chatView.findViewById(R.id.flash_chat_vip);
            actionButton = chatView.findViewById(R.id.flash_chat_action);

            vipBadge.setVisibility(isVip ? View.VISIBLE : View.GONE);
            nameText.setText(name + ", ");
            contentText.setText(content);
            if (avatarUrl != null && !TextUtils.isEmpty(avatarUrl)) {
                ImageLoader2.loadImage(avatarView, avatarUrl);
            }
            // Captures the target passed to show; update later rebinds this listener with its own
            // target.
            actionButton.setOnClickListener(v -> postActionEvent(pushTarget, v));
            // The card starts one screen height above its place and, over one second, settles with
            // a slight overshoot of tension 0.5.
            slideAnimator = ObjectAnimator.ofFloat(cardView, "translationY",
                    -ViewUtils.getScreenHeight(), 0);
            slideAnimator.setInterpolator(new OvershootInterpolator(0.5f));
            slideAnimator.setDuration(1000);
            slideAnimator.start();
            windowManagers[0].addView(chatView, layoutParams);

            //埋点曝光事件
            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "notice_show", "notice_source", "FlashChat Push", "notice_type", "在线Push");

            //自动消失流程
            timerDisposable = Observable.intervalRange(0L, 7L, 0L, 1L, TimeUnit.SECONDS)
                    .hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> slideOut(activity))
                    .subscribe();
        }
    }

    private static void postActionEvent(String pushTarget, View action) {
        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_notice_allow", "notice_source", "FlashChat Push", "notice_type", "在线Push");
        EventBus.getInstance().notifyChange(new ChatPushEvent(pushTarget));
    }

    public static void update(final Activity activity, boolean isVip, String name, final String pushTarget, String avatarUrl, String content) {
        //埋点曝光事件
        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "notice_show", "notice_source", "FlashChat Push", "notice_type", "在线Push");
        // The target is replaced only when one is already set, so update never sets a target while
        // pushTarget is null.
        if (FlashChatWindow.pushTarget != null) {
            FlashChatWindow.pushTarget = pushTarget;
        }
        // Each view is null-checked because dismiss clears them, so an update after removal skips
        // every view change.
        if (avatarView != null && avatarUrl != null && !TextUtils.isEmpty(avatarUrl)) {
            ImageLoader2.loadImage(avatarView, avatarUrl);
        }
        if (actionButton != null) {
            actionButton.setOnClickListener(v -> postNoticeEvent(pushTarget, v));
        }
        if (vipBadge != null) {
            vipBadge.setVisibility(isVip ? View.VISIBLE : View.GONE);
        }
        if (nameText != null) {
            nameText.setText(name + ", ");
        }
        if (contentText != null) {
            contentText.setText(content);
        }
        // dismiss disposes the timer but doesn't null it, so after a dismiss this branch still
        // runs, and on completion it finds cardView null and does nothing.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            //自动消失流程
            timerDisposable = Observable.intervalRange(0L, 7L, 0L, 1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            if (cardView != null) {
                                final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(cardView, "translationY",
                                        0, -ViewUtils.getScreenHeight());
                                objectAnimator.setDuration(500);
                                objectAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The end of the slide-up removes the window through
                                        // dismiss, which also disposes the timer and clears the
                                        // views.
                                        dismiss(activity);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                                if (ViewUtils.isActivityAlive(activity)) {
                                    objectAnimator.start();
                                }
                            }
                        }
                    }).subscribe();
        }
    }

    private static void postNoticeEvent(String pushTarget, View action) {
        //埋点点击事件
        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_notice_allow", "notice_source", "FlashChat Push", "notice_type", "在线Push");
        EventBus.getInstance().notifyChange(new ChatPushEvent(pushTarget));
    }

    /**
     * Called when the timer completes: 7 ticks one second apart starting at once finish about 6
     * seconds in, and this 500 ms slide-up then dismisses, so the banner lasts roughly 6.5
     * seconds.
     */
    private static void slideOut(final Activity activity) throws Throwable {
        if (cardView != null) {
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(cardView, "translationY",
                    0, -ViewUtils.getScreenHeight());
            objectAnimator.setDuration(500);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    dismiss(activity);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // If the activity is no longer alive the animation doesn't start, so dismiss is not
            // reached from here.
            if (ViewUtils.isActivityAlive(activity)) {
                objectAnimator.start();
            }
        }
    }

    /**
     * Drops the view references held in static fields; windowManagers, pushTarget and
     * timerDisposable are not touched.
     */
    private static void clearViews() {
        chatView = null;
        cardView = null;
        nameText = null;
        contentText = null;
        avatarView = null;
        vipBadge = null;
        actionButton = null;
    }

    /**
     * Same as clearViews; the card click path calls it.
     */
    static void resetState() {
        clearViews();
    }
}
