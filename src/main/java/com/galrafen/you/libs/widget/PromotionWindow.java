/*
 * Shows a promotion card at the top of the activity window with a title, text, an optional
 * background image and a picture whose placement depends on how many lines the text takes. show()
 * stores the jump target, clears any earlier card through dismiss(), wires the views, starts a
 * drop-in animation, adds the window and starts a timer that slides the card back up and calls
 * dismiss(). A tap posts a ChatClickEvent carrying the current jump target on the app EventBus and
 * removes the card. update() changes the content of the card already shown and restarts its timer.
 * All state lives in static fields, so one card is tracked at a time.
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.session.EventBus;
import app.utils.ImageLoader2;
import app.utils.ViewUtils;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import events.ChatClickEvent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Action;
/**
 * 类描述：推广弹窗（带动画效果的推广信息窗口）
 */
public class PromotionWindow {

    static WindowManager[] windowManagers;
    static View view;
    static CardView card;
    static TextView titleText;
    static TextView contentText;
    static TextView titleTextCopy;
    static TextView contentTextCopy;
    static ShapeImageView backgroundImage;
    static ShapeImageView backgroundImageCopy;
    static ShapeImageView multiLineImage;
    static ShapeImageView singleLineImage;
    static RelativeLayout multiLineContainer;
    static RelativeLayout singleLineContainer;
    static Disposable timerDisposable;
    /**
     * Kept outside release(), so it survives a dismiss; the click handler reads it at tap time,
     * which lets update() change the target of a card already shown.
     */
    static String jumpUrl;
    static ObjectAnimator slideAnimator;

    /**
     * 关闭推广弹窗
     */
    public static void dismiss(Activity activity) {
        // Removal needs a stored manager, a view and a live activity; the timer is then disposed
        // and every view reference cleared.
        if (windowManagers != null && windowManagers[0] != null && view != null && ViewUtils.isActivityAlive(activity)) {
            windowManagers[0].removeViewImmediate(view);
            windowManagers[0] = null;
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        release();
    }

    /**
     * Clears only the view references; jumpUrl, timerDisposable and slideAnimator keep their
     * values.
     */
    private static void release() {
        view = null;
        card = null;
        multiLineImage = null;
        singleLineImage = null;
        titleText = null;
        titleTextCopy = null;
        contentText = null;
        contentTextCopy = null;
        backgroundImage = null;
        backgroundImageCopy = null;
        multiLineContainer = null;
        singleLineContainer = null;
    }

    /**
     * jumpUrl is stored before dismiss() runs; dismiss() does not touch it, so the new value
     * stays.
     */
    public static void show(final Activity activity, final String picUrl, String title, String content, String jumpUrl, String backgroundPic) {
        PromotionWindow.jumpUrl = jumpUrl;
        final Context context = activity;
        dismiss(activity);
        // Inflated with the activity context itself and no parent, so the window params below set
        // the size.
        view = LayoutInflater.from(context).inflate(R.layout.promotion_window_layout, null);
        windowManagers = new WindowManager[]{
                (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)
        };

        // With no WindowManager the card is inflated but never shown, and no animation or timer
        // starts.
        if (windowManagers[0] != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.TOP;
            // Touches outside the card pass through to the activity, and the card never takes
            // input focus.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.TRANSLUCENT;
            params.width = (int) activity.getResources().getDimension(R.dimen.promotionWindowWidth);
            params.height = (int) activity.getResources().getDimension(R.dimen.promotionWindowHeight);

            card = view.findViewById(R.id.cardView);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 发送点击事件
                    ChatClickEvent clickEvent = new ChatClickEvent(PromotionWindow.jumpUrl);
                    // The event is posted before the card is removed; removal here tests
                    // isFinishing and isDestroyed directly rather than through ViewUtils.
                    EventBus.getInstance().notifyChange(clickEvent);
                    // 关闭弹窗
                    if (windowManagers[0] != null && view != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        windowManagers[0].removeViewImmediate(view);
                        windowManagers[0] = null;
                    }
                    if (timerDisposable != null) {
                        timerDisposable.dispose();
                    }
                    reset();
                }
            });

            contentText = view.findViewById(R.id.promotionContentText);
            contentTextCopy = view.findViewById(R.id.promotionContentTextCopy);
            multiLineContainer = view.findViewById(R.id.promotionMultiLineContainer);
            singleLineContainer = view.findViewById(R.id.promotionSingleLineContainer);
            backgroundImageCopy = view.findViewById(R.id.promotionBackgroundImageCopy);
            multiLineImage = view.findViewById(R.id.promotionMultiLineImage);
            singleLineImage = view.findViewById(R.id.promotionSingleLineImage);
            titleText = view.findViewById(R.id.promotionTitleText);
            backgroundImage = view.findViewById(R.id.promotionBackgroundImage);
            titleTextCopy = view.findViewById(R.id.promotionTitleTextCopy);

            // The copy text views carry the same title and content as the main ones; update()
            // later rewrites only the main pair.
            titleText.setText(title);
            contentText.setText(content);
            titleTextCopy.setText(title);
            contentTextCopy.setText(content);

            // 加载背景图
            if (backgroundPic != null && !TextUtils.isEmpty(backgroundPic)) {
                // Both background views get the same image; a null or empty URL leaves them as the
                // layout defines them.
                ImageLoader2.loadImage(backgroundImage, backgroundPic);
            }
            if (backgroundPic != null && !TextUtils.isEmpty(backgroundPic)) {
                ImageLoader2.loadImage(backgroundImageCopy, backgroundPic);
            }

            // 检测文本行数
            contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                // Line count is known only after layout, so the check waits for the first pre-draw
                // and removes its listener at once to run a single time. Exactly one line shows
                // the single-line container with the picture; any other count shows the multi-line
                // one. Returning true lets that frame draw.
                @Override
                public boolean onPreDraw() {
                    // contentText is null here if release() ran before the card's first draw.
                    if (contentText != null) {
                        contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (contentText.getLineCount() == 1) {
                            if (singleLineContainer != null)
                                singleLineContainer.setVisibility(View.VISIBLE);
                            if (singleLineImage != null)
                                ImageLoader2.loadImage(singleLineImage, picUrl);
                        } else {
                            if (multiLineContainer != null)
                                multiLineContainer.setVisibility(View.VISIBLE);
                            if (multiLineImage != null)
                                ImageLoader2.loadImage(multiLineImage, picUrl);
                        }
                    }
                    return true;
                }
            });

            // 卡片从上往下滑动出现（带回弹效果）
            if (card != null) {
                // Starts a full screen height above and settles at rest over 1000 ms;
                // OvershootInterpolator(0.5f) carries it slightly past 0 and back.
                slideAnimator = ObjectAnimator.ofFloat(
                        card,
                        "translationY",
                        -ViewUtils.getScreenHeight(), 0f
                );
                slideAnimator.setInterpolator(new android.view.animation.OvershootInterpolator(0.5f));
                slideAnimator.setDuration(1000);

                slideAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 动画结束后，图片横向滑入
                        if (multiLineImage != null) {
                            // Only the multi-line picture gets the sideways entrance, even when
                            // the text fits on one line and the single-line container is the one
                            // shown.
                            animateIn(multiLineImage, 0.2f);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                // 启动动画
                slideAnimator.start();
            }

            windowManagers[0].addView(view, params);

            // 7秒后自动移除
            timerDisposable = Observable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        // Seven ticks at 0 to 6 seconds with no initial delay; completion follows
                        // the last, so the slide-out starts about six seconds after show().
                        @Override
                        public void run() throws Exception {
                            // 卡片向上滑出
                            if (card != null) {
                                // Slides up by a screen height in 500 ms; when it ends, dismiss()
                                // removes the card and clears the view references.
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

                                slideOutAnimator.start();
                            }
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * 图片横向滑入并淡入的动画效果
     *
     * @param view       要播放动画的图片视图
     * @param fromXDelta 起始相对于自身宽度的横向偏移
     */
    private static void animateIn(View view, float fromXDelta) {
        // AnimationSet(false) lets the translation and the fade each keep their own interpolator
        // instead of sharing one.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true); // 保持动画结束后的状态

        // 平移动画（横向移动到原位，带回弹效果）
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXDelta,  // fromXDelta
                Animation.RELATIVE_TO_SELF, 0,  // toXDelta
                Animation.RELATIVE_TO_SELF, 0,  // fromYDelta
                Animation.RELATIVE_TO_SELF, 0   // toYDelta
        );
        // fromXDelta is a fraction of the view's own width: with 0.2 and a 300 px wide image the
        // picture starts 60 px to the right and ends at its layout position, the default overshoot
        // tension taking it past 0 and back.
        translateAnimation.setDuration(600);
        translateAnimation.setInterpolator(new android.view.animation.OvershootInterpolator()); // 使用回弹效果

        // 透明度动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Same 600 ms as the translation, so the fade-in and the slide finish together.
        alphaAnimation.setDuration(600);
        alphaAnimation.setInterpolator(new android.view.animation.DecelerateInterpolator());

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        view.startAnimation(animationSet);
    }

    /**
     * 更新推广弹窗内容
     */
    public static void update(final Activity activity, String picUrl, String title, String content, String jumpUrl, String backgroundPic) {
        // jumpUrl is replaced only while a value is stored, so a card shown with a null target
        // keeps a null target here.
        if (PromotionWindow.jumpUrl != null) {
            PromotionWindow.jumpUrl = jumpUrl;
        }

        // Only the multi-line picture, the two backgrounds and the main title and content views
        // are refreshed; the single-line picture and the copy text views keep what show() set.
        if (multiLineImage != null) {
            ImageLoader2.loadImage(multiLineImage, picUrl);
        }
        if (backgroundImage != null && backgroundPic != null && !TextUtils.isEmpty(backgroundPic)) {
            ImageLoader2.loadImage(backgroundImage, backgroundPic);
        }
        if (backgroundImageCopy != null && backgroundPic != null && !TextUtils.isEmpty(backgroundPic)) {
            ImageLoader2.loadImage(backgroundImageCopy, backgroundPic);
        }
        if (titleText != null) {
            titleText.setText(title);
        }
        if (contentText != null) {
            contentText.setText(content);
        }

        // 重新计时7秒
        if (timerDisposable != null) {
            // The timer is restarted only when one exists; the old one is disposed first, so the
            // seven-tick count starts over from zero.
            timerDisposable.dispose();
            timerDisposable = Observable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // 卡片向上滑出
                            if (card != null) {
                                // Same slide-out as in show(): up a screen height in 500 ms, then
                                // dismiss().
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

                                slideOutAnimator.start();
                            }
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * Package-visible alias for release(), called by the click handler after it removes the view.
     */
    static void reset() {
        release();
    }
}
