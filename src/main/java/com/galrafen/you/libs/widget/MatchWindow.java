/*
 * Shows one floating match card at a time in an activity's window, all through static state. show
 * tears down any earlier card, inflates the layout, and slides the card down from above the
 * screen. Once that slide ends, the two avatars slide in from opposite sides. A 7-step one-second
 * interval finishes about six seconds later and slides the card back up, and the end of that
 * animation calls dismiss to remove the view. Tapping the card posts a ChatClickEvent for the
 * current userKey and removes the card at once. update swaps the second avatar and restarts the
 * countdown. All of these methods expect the main thread.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import app.session.AppConfig;
import app.session.EventBus;
import app.utils.ImageLoader2;
import app.utils.ViewUtils;
import events.ChatClickEvent;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
public class MatchWindow {
    /**
     * Read by the click listener when it fires, so a key changed by update applies to a card that
     * is already showing.
     */
    static String userKey = null;

    static View overlayView = null;
    static Disposable timer = null;

    static CardView card = null;
    static ShapeImageView avatar = null;
    static ShapeImageView secondAvatar = null;
    static ImageView loadingIcon = null;
    /**
     * One-element holder; the slot is set to null after the view is removed, so later removal
     * paths skip it.
     */
    static WindowManager[] windowManagers = null;
    static ObjectAnimator animator = null;

    public static void show(Activity activity, String avatarUrl, String userKey) {
        MatchWindow.userKey = userKey;
        // userKey is set before dismiss, and dismiss does not clear it, so the new key survives
        // the teardown of the old card.
        dismiss(activity);

        Context application = activity.getApplicationContext();
        // Inflated with no parent; the window manager sizes it through mParams.
        overlayView = LayoutInflater.from(application).inflate(R.layout.match_window, null);
        windowManagers = new WindowManager[]{(WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)};

        if (windowManagers[0] == null) {
            return;
        }

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.gravity = Gravity.TOP;
        // NOT_FOCUSABLE keeps the keyboard and focus with the activity. NOT_TOUCH_MODAL lets
        // touches outside the card's bounds reach the windows behind it.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.width = (int) activity.getResources().getDimension(R.dimen.matchWindowWidth);
        mParams.height = (int) activity.getResources().getDimension(R.dimen.matchWindowHeight);

        card = overlayView.findViewById(R.id.matchCard);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted even if the view cannot be removed below.
                EventBus.getInstance().notifyChange(new ChatClickEvent(MatchWindow.userKey));

                // Removal is skipped when the activity is no longer alive; reset then only drops
                // the view references.
                if (windowManagers != null && windowManagers[0] != null &&
                        overlayView != null && ViewUtils.isActivityAlive(activity)) {
                    windowManagers[0].removeViewImmediate(overlayView);
                    windowManagers[0] = null;
                }

                if (timer != null) {
                    timer.dispose();
                }

                MatchWindow.reset();
            }
        });

        avatar = overlayView.findViewById(R.id.selfAvatar);
        secondAvatar = overlayView.findViewById(R.id.otherAvatar);
        // The regex matches a single backslash, so an escaped URL such as a\/b becomes a/b before
        // loading.
        ImageLoader2.loadImage(secondAvatar, avatarUrl.replaceAll("\\\\", ""));
        ImageLoader2.loadImage(avatar, AppConfig.getInstance().getAvatarUrl());

        loadingIcon = overlayView.findViewById(R.id.matchLoading);
        loadingIcon.setBackgroundResource(R.drawable.match_loading_animation);
        // The frame animation is set as the background and started right away, so the loading icon
        // animates while the card is showing.
        AnimationDrawable frameAnim = (AnimationDrawable) loadingIcon.getBackground();
        frameAnim.start();

        if (card != null) {
            // Starts one full screen height above its resting place. OvershootInterpolator(0.5f)
            // makes it overshoot slightly before settling.
            animator = ObjectAnimator.ofFloat(card, "translationY", -ViewUtils.getScreenHeight(), 0f);
            animator.setInterpolator(new OvershootInterpolator(0.5f));
            animator.setDuration(1000);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Null checks guard against the card being dismissed during the one-second
                    // slide.
                    if (avatar != null) {
                        slideIn(avatar, 0.2f);
                    }

                    if (secondAvatar != null) {
                        slideIn(secondAvatar, -0.2f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }

        windowManagers[0].addView(overlayView, mParams);

        // intervalRange(0, 7, 0, 1 s) emits 0 at once and 1 to 6 one second apart, so completion,
        // and with it the slide-out, comes about six seconds after show.
        timer = Observable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                .hide().observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (card != null) {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(card, "translationY", 0f, -ViewUtils.getScreenHeight());
                            animator.setDuration(500);
                            animator.addListener(new Animator.AnimatorListener() {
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

                            // When the activity is gone the exit animation does not start, so this
                            // path never calls dismiss.
                            if (ViewUtils.isActivityAlive(activity)) {
                                animator.start();
                            }
                        }
                    }
                }).subscribe();
    }

    /**
     * p is a fraction of the view's own width: 0.2 starts it 20% to the right and -0.2 starts it
     * 20% to the left, ending at its laid-out spot. AnimationSet(false) lets each child keep its
     * own interpolator, and fillAfter holds the final state.
     */
    private static void slideIn(View item, float p) {
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(true);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, p, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
        );
        translateAnimation.setDuration(600);
        translateAnimation.setInterpolator(new OvershootInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(600);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());

        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);

        item.startAnimation(set);
    }

    /**
     * The window is removed only when the view is attached and the activity is alive. The timer is
     * disposed and the view references are cleared in every case.
     */
    public static void dismiss(Activity activity) {
        if (windowManagers != null && windowManagers[0] != null &&
                overlayView != null && overlayView.isAttachedToWindow() && ViewUtils.isActivityAlive(activity)) {
            windowManagers[0].removeViewImmediate(overlayView);
            windowManagers[0] = null;
            windowManagers = null;
        }

        if (timer != null) {
            timer.dispose();
        }

        clearViews();
    }

    private static void clearViews() {
        overlayView = null;
        card = null;
        avatar = null;
        secondAvatar = null;
        loadingIcon = null;
    }

    public static void update(Activity activity, String avatarUrl, String userKey) {
        // The key is replaced only after show has set one earlier.
        if (MatchWindow.userKey != null) {
            MatchWindow.userKey = userKey;
        }

        // Unlike show, the URL is loaded as given, without removing backslashes.
        if (secondAvatar != null) {
            ImageLoader2.loadImage(secondAvatar, avatarUrl);
        }

        // Restarts the six-second countdown from now, but only if a timer exists. If the card has
        // already been dismissed, card is null and completion does nothing.
        if (timer != null) {
            timer.dispose();
            timer = Observable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            if (card != null) {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(card, "translationY", 0f, -ViewUtils.getScreenHeight());
                                animator.setDuration(500);
                                animator.addListener(new Animator.AnimatorListener() {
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

                                if (ViewUtils.isActivityAlive(activity)) {
                                    animator.start();
                                }
                            }
                        }
                    }).subscribe();
        }
    }

    /**
     * Clears only the view references; the timer and window manager are left as they are.
     */
    static void reset() {
        clearViews();
    }
}
