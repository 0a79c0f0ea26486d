/*
 * Shows a single popup card over an activity through the activity's WindowManager. The card slides
 * down from above the screen, then slides back up and is removed after a countdown. All state
 * lives in static fields: show fills them, update changes the content of whatever is still shown
 * and restarts the countdown, and dismiss or a tap on the card removes the window, cancels the
 * countdown and nulls the view fields. Because update checks each view field for null, a call
 * after dismissal leaves the views alone. Each call touches views directly, so calls belong on the
 * main thread.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import com.galrafen.you.libs.widget.image.ShapeImageView;
import app.session.EventBus;
import event.HideEvent;
import event.ImTabRefreshEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import app.utils.ImageLoader2;
import app.utils.ViewUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
/**
 * Only one popup exists at a time. All of its state is static, so a later show() first
 * dismisses an earlier window that is still displayed.
 */
public class LikeYouWindow {

    /**
     * The card inside the inflated layout; the animations move it vertically, and a tap on it
     * closes the popup.
     */
    static CardView card;
    static ShapeImageView avatar;
    static ImageView iconOne, iconTwo, iconThree, primaryIcon;
    static View windowView, secondaryView;
    /**
     * One-element array. Slot 0 holds the manager the view was added to and is set to null after
     * removal, so the view is not removed twice.
     */
    static WindowManager[] windowManagers;
    /**
     * Stored by show; update replaces it only when show has already stored a non-null value.
     */
    static String message;
    /**
     * Countdown that ends in the slide-out; it is disposed on dismiss and on a card tap, and
     * disposed before update restarts it.
     */
    static Disposable disposable;

    /**
     * 隐藏弹窗
     */
    public static void dismiss(Activity activity) {
        // The view is removed only while attached and while ViewUtils.isActivityAlive reports
        // true. The countdown is disposed and the fields cleared in every case, so calling this
        // with nothing shown only resets the fields.
        if (windowManagers != null && windowManagers[0] != null && windowView != null && windowView.isAttachedToWindow() && ViewUtils.isActivityAlive(activity)) {
            // removeViewImmediate detaches the view synchronously, so the following show can add a
            // new one right away.
            windowManagers[0].removeViewImmediate(windowView);
            windowManagers[0] = null;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        clearViews();
    }

    /**
     * 隐藏弹窗动画
     */
    private static void animateOut(Activity activity) throws Throwable {
        if (card != null) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(card, "translationY", 0, -ViewUtils.getScreenHeight());
            anim.setDuration(500);
            anim.addListener(new Animator.AnimatorListener() {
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
            // The animator is not started when the activity is reported dead, so dismiss is not
            // reached from here in that case.
            if (ViewUtils.isActivityAlive(activity)) anim.start();
        }
    }

    /**
     * 清空view
     */
    private static void clearViews() {
        // Nulling these fields makes update skip the views and drops the references to the
        // inflated layout.
        windowView = null;
        card = null;
        avatar = null;
        iconOne = null;
        iconTwo = null;
        iconThree = null;
        primaryIcon = null;
        secondaryView = null;
    }

    /**
     * 点击了卡片
     *
     * @param view 卡片
     */
    private static void onCardClicked(Activity activity, View view) {
        // Both events are posted before the window is torn down.
        EventBus.getInstance().notifyChange(new ImTabRefreshEvent());
        EventBus.getInstance().notifyChange(new HideEvent());

        // Same teardown as dismiss, reached from the card's click listener.
        if (windowManagers != null && windowManagers[0] != null && windowView != null && ViewUtils.isActivityAlive(activity)) {
            windowManagers[0].removeViewImmediate(windowView);
            windowManagers[0] = null;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        clearViews();
    }

    /**
     * 显示弹窗
     *
     * @param avatarUrl 头像地址
     * @param message   消息内容
     */
    public static void show(Activity activity, String avatarUrl, String message, boolean gradientIcon) {
        LikeYouWindow.message = message;
        // Tearing down first also disposes the old countdown; its completion reads the static card
        // and would otherwise slide out the new one.
        dismiss(activity);
        windowView = LayoutInflater.from(activity).inflate(R.layout.like_you_window, null);
        // 获取系统对象
        windowManagers = new WindowManager[]{(WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)};
        if (windowManagers[0] != null) {
            // 窗口参数
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.TOP;
            // NOT_FOCUSABLE leaves key input with the activity, and NOT_TOUCH_MODAL lets touches
            // outside the popup's bounds reach the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // TRANSLUCENT format lets the area around the card show through.
            layoutParams.format = PixelFormat.TRANSLUCENT;
            // Fixed size from dimension resources, placed at the top by the gravity above.
            layoutParams.width = (int) activity.getResources().getDimension(R.dimen.like_window_width);
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.like_window_height);
            card = windowView.findViewById(R.id.card);
            card.setOnClickListener(v -> onCardClicked(activity, v));
            avatar = windowView.findViewById(R.id.avatar);
            iconOne = windowView.findViewById(R.id.icon_one);
            iconTwo = windowView.findViewById(R.id.icon_two);
            iconThree = windowView.findViewById(R.id.icon_three);
            primaryIcon = windowView.findViewById(R.id.primary_icon);
            secondaryView = windowView.findViewById(R.id.secondary_view);
            // Gradient mode shows primaryIcon, hides secondaryView while keeping its space, and
            // sets gradient drawables on all three icons. Normal mode swaps that visibility and
            // sets only the second and third icons, leaving the first as the layout defines it.
            if (gradientIcon) {
                primaryIcon.setVisibility(View.VISIBLE);
                secondaryView.setVisibility(View.INVISIBLE);
                iconOne.setImageResource(R.drawable.like_icon_one_gradient);
                iconTwo.setImageResource(R.drawable.like_icon_two_gradient);
                iconThree.setImageResource(R.drawable.like_icon_three_gradient);
            } else {
                primaryIcon.setVisibility(View.INVISIBLE);
                secondaryView.setVisibility(View.VISIBLE);
                iconTwo.setImageResource(R.drawable.like_icon_two_normal);
                iconThree.setImageResource(R.drawable.like_icon_three_normal);
            }
            // Backslashes are stripped from the URL before loading, so avatarUrl must not be null.
            ImageLoader2.loadImage(avatar, avatarUrl.replaceAll("\\\\", ""));
            // The card starts one screen height above its place and settles at 0 over 1000 ms; the
            // overshoot tension of 0.5 carries it slightly past 0 before it comes back.
            ObjectAnimator anim = ObjectAnimator.ofFloat(card, "translationY", -ViewUtils.getScreenHeight(), 0);
            anim.setInterpolator(new OvershootInterpolator(0.5f));
            anim.setDuration(1000);
            anim.start();
            // 添加到窗口
            windowManagers[0].addView(windowView, layoutParams);

            // intervalRange emits 0 to 6, the first at once and then one per second, so it
            // completes about six seconds after show. Only completion is used: it is observed on
            // the main thread, the card slides up over 500 ms, and dismiss runs at the end of the
            // slide.
            disposable = Observable.intervalRange(0,
                            7, 0, 1,
                            TimeUnit.SECONDS)
                    .ignoreElements()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        ObjectAnimator outAnim = ObjectAnimator.ofFloat(card, "translationY", 0, -ViewUtils.getScreenHeight());
                        outAnim.setDuration(500);
                        outAnim.addListener(new Animator.AnimatorListener() {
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
                        // If the activity is no longer alive, the slide-out is skipped and so is
                        // its dismiss.
                        if (ViewUtils.isActivityAlive(activity)) outAnim.start();
                    })
                    .subscribe();
        }
    }

    /**
     * 更新
     *
     * @param message 消息内容
     */
    public static void update(Activity activity, String avatarUrl, String message, boolean gradientIcon) {
        // The message is replaced only when show has already stored one.
        if (LikeYouWindow.message != null) LikeYouWindow.message = message;
        // Unlike show, the URL is passed to the loader unchanged.
        if (avatar != null) ImageLoader2.loadImage(avatar, avatarUrl);

        // As in show, iconOne is changed only in gradient mode.
        if (iconOne != null && gradientIcon) iconOne.setImageResource(R.drawable.like_icon_one_gradient);

        if (iconTwo != null) {
            if (gradientIcon) iconTwo.setImageResource(R.drawable.like_icon_two_gradient);
            else iconTwo.setImageResource(R.drawable.like_icon_two_normal);
        }

        if (iconThree != null) {
            if (gradientIcon) iconThree.setImageResource(R.drawable.like_icon_three_gradient);
            else iconThree.setImageResource(R.drawable.like_icon_three_normal);
        }

        if (primaryIcon != null && secondaryView != null) {
            if (gradientIcon) {
                primaryIcon.setVisibility(View.VISIBLE);
                secondaryView.setVisibility(View.INVISIBLE);
            } else {
                primaryIcon.setVisibility(View.INVISIBLE);
                secondaryView.setVisibility(View.VISIBLE);
            }
        }

        // The countdown restarts only if one was ever created. Replacing it gives the popup
        // another full six seconds from this call, after which animateOut runs the same slide-out
        // and dismiss.
        if (disposable != null) {
            disposable.dispose();

            disposable = Observable.intervalRange(0,
                            7, 0, 1,
                            TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> animateOut(activity))
                    .subscribe();
        }
    }
}
