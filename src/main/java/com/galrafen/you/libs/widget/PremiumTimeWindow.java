/*
 * Shows a floating premium card at the top of the activity's window with a title, a message and a
 * per-second countdown, and hides it by itself after a fixed timer. show() first calls dismiss()
 * so state from an earlier card is cleared. It then inflates the layout, adds it through the
 * activity's WindowManager and starts two RxJava streams: one drives the slide-out and removal,
 * the other rewrites the countdown text. A tap on the card, dismiss() and the end of the slide-out
 * each remove the view, then null the static views and dispose both streams through release().
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.utils.TimeUtils;
import app.utils.ViewUtils;


import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * 类描述：会员倒计时悬浮窗
 */
public class PremiumTimeWindow {

    /**
     * Windows and views are held in static fields, so only one premium window is tracked at a
     * time. A second show() first dismisses the earlier window. The manager sits in a one-slot
     * array that is nulled after removal, so each removal path below runs at most once.
     */
    static WindowManager[] windowManagers;
    static View view;
    static CardView card;
    static TextView countdownText;
    static TextView titleText;
    static TextView messageText;
    static Disposable countdownDisposable;
    static Disposable showDisposable;

    /**
     * Removes the card only when it is still attached and the activity is alive, then stops the
     * hide timer and clears all shared state. With nothing shown, each null check fails and only
     * release() runs, nulling fields that are already null.
     */
    public static void dismiss(final Activity activity) {
        if (windowManagers != null && windowManagers[0] != null && view != null && view.isAttachedToWindow() && ViewUtils.isActivityAlive(activity)) {
            windowManagers[0].removeViewImmediate(view);
            windowManagers[0] = null;
        }
        if (showDisposable != null) {
            showDisposable.dispose();
        }
        release();
    }

    /**
     * Nulls every view reference and disposes and clears both streams, so the countdown stream
     * stops along with the text view it writes to; reset() forwards here.
     */
    private static void release() {
        view = null;
        card = null;
        countdownText = null;
        titleText = null;
        messageText = null;

        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        if (showDisposable != null) {
            showDisposable.dispose();
            showDisposable = null;
        }
    }

    /**
     * countdownTime is in milliseconds and only whole seconds are counted, so 5500 gives five
     * ticks.
     */
    public static void show(final Activity activity, String title, String message, final long countdownTime) {
        dismiss(activity);
        // Inflated with the application context and no parent, so the window params below set the
        // size, not the layout root.
        view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.premium_window_layout, null);
        windowManagers = new WindowManager[]{
                (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)
        };
        // getSystemService can return null; in that case nothing is added and no timer starts,
        // though the inflated view stays in the static field.
        if (windowManagers[0] != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.TOP;
            // FLAG_NOT_TOUCH_MODAL lets touches outside the card reach the activity underneath,
            // and FLAG_NOT_FOCUSABLE keeps key input and the soft keyboard with the activity.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.TRANSLUCENT;
            params.width = (int) activity.getResources().getDimension(R.dimen.premiumWindowWidth);
            params.height = (int) activity.getResources().getDimension(R.dimen.premiumWindowHeight);

            card = view.findViewById(R.id.cardView);
            countdownText = view.findViewById(R.id.premiumCountdownText);
            titleText = view.findViewById(R.id.premiumTitle);
            messageText = view.findViewById(R.id.premiumMessage);

            titleText.setText(title);
            messageText.setText(message);

            // The premium screen is opened before the card is removed; this removal requires a
            // live activity but not the attached check that dismiss() makes.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().
                            build("/me/premium_activity")
                            .navigation();
                    if (windowManagers[0] != null && view != null && ViewUtils.isActivityAlive(activity)) {
                        windowManagers[0].removeViewImmediate(view);
                        windowManagers[0] = null;
                    }
                    if (showDisposable != null) {
                        showDisposable.dispose();
                    }
                    reset();
                }
            });

            windowManagers[0].addView(view, params);

            // 7秒后自动移除
            showDisposable = Observable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        // intervalRange(0, 7, 0, 1, SECONDS) emits 0 to 6, the first at once and
                        // the last about six seconds later; this completion handler runs after the
                        // last value and starts the slide-out.
                        @Override
                        public void run() throws Exception {
                            // 卡片向上滑出
                            if (card != null) {
                                // Moves translationY from rest up by a full screen height in 500
                                // ms, taking the card out of view above the window.
                                ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(
                                        card,
                                        "translationY",
                                        0f, -ViewUtils.getScreenHeight()
                                );
                                slideOutAnimator.setDuration(500);

                                slideOutAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    // The card is removed only when the slide-out ends; if the
                                    // activity was not alive, the animator below never starts and
                                    // this listener never runs.
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        //当动画结束后，将视图移除
                                        if (windowManagers[0] != null && view != null && ViewUtils.isActivityAlive(activity)) {
                                            windowManagers[0].removeViewImmediate(view);
                                            windowManagers[0] = null;
                                        }
                                        if (showDisposable != null) {
                                            showDisposable.dispose();
                                        }
                                        reset();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                });

                                // 启动动画
                                if (ViewUtils.isActivityAlive(activity)) {
                                    slideOutAnimator.start();
                                }
                            }
                        }
                    })
                    .subscribe();

            // 启动倒计时
            countdownDisposable = Observable.intervalRange(0, countdownTime / 1000, 0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        // Tick values count up from 0 and the text shows seconds left as n - t -
                        // 1, with n = countdownTime / 1000. For 5000 ms, n = 5 and the ticks show
                        // 4, 3, 2, 1, 0. Under 1000 ms, n = 0, no tick arrives and the text keeps
                        // its layout value.
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void accept(Long time) throws Throwable {
                            // 更新倒计时文本
                            countdownText.setText(activity.getResources().getString(R.string.premiumCountdownPrefix) + " " +
                                    TimeUtils.formatDurationOptionalHours(Long.valueOf(countdownTime / 1000 - time - 1 + "")));
                        }
                    })
                    .doOnComplete(new Action() {
                        // Completion of the countdown does nothing; removal belongs to the
                        // seven-tick stream, and a longer countdown is disposed with the card when
                        // that stream removes it.
                        @Override
                        public void run() throws Exception {
                            // 倒计时结束，由showDisposable处理移除
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * Package-visible alias for release(), used by the click and slide-out paths after they have
     * removed the view themselves.
     */
    static void reset() {
        release();
    }

}
