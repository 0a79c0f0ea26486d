/*
 * Stand-in for libpag's PAGView, whose renderer is native code that can't load on a JVM: a View
 * that loads a PAG file (from "assets://name" or a file path) and plays it on an animator, telling
 * its listeners of start, each update, each repeat, the end of the last pass, or a cancel from
 * stop(). Without the native decoder nothing is drawn and the file's own length is unknown, so one
 * pass lasts PASS_DURATION_MS. A repeat count of 0 plays without end; n plays n passes.
 */
package org.libpag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PAGView extends View {

    public interface PAGViewListener {

        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    private static final String ASSETS_PREFIX = "assets://";
    private static final long PASS_DURATION_MS = 1000;

    private final List<PAGViewListener> listeners = new CopyOnWriteArrayList<>();
    private String path;
    private int loadedBytes = -1;
    private int repeatCount = 1;
    private ValueAnimator animator;
    private boolean cancelled;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the file, stopping what was playing; false, and nothing to play, when it can't be read.
     */
    public boolean setPath(String path) {
        stop();
        this.path = path;
        // Here any readable file of at least one byte counts as loaded, since its length is
        // measured but the file is never parsed; libpag's own setPath returns false for data it
        // cannot decode as a PAG file.
        loadedBytes = path == null ? -1 : readLength(path);
        return loadedBytes > 0;
    }

    public String getPath() {
        return path;
    }

    /**
     * Frees what the renderer keeps between frames; this stand-in draws nothing, so it keeps nothing.
     */
    public void freeCache() {
    }

    /**
     * How many passes play: 0 or less for no end.
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        if (animator != null) {
            animator.setRepeatCount(animatorRepeats());
        }
    }

    public void addListener(PAGViewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts playing the loaded file from its beginning; does nothing when none is loaded or it is already playing.
     */
    public void play() {
        if (loadedBytes <= 0 || (animator != null && animator.isRunning())) {
            return;
        }
        cancelled = false;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(PASS_DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(animatorRepeats());
        animator.addUpdateListener(a -> {
            invalidate();
            for (PAGViewListener l : listeners) {
                l.onAnimationUpdate(PAGView.this);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                for (PAGViewListener l : listeners) {
                    l.onAnimationStart(PAGView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator a) {
                for (PAGViewListener l : listeners) {
                    l.onAnimationRepeat(PAGView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
                for (PAGViewListener l : listeners) {
                    l.onAnimationCancel(PAGView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                // a stopped animation was already reported as cancelled
                if (cancelled) {
                    return;
                }
                for (PAGViewListener l : listeners) {
                    l.onAnimationEnd(PAGView.this);
                }
            }
        });
        animator.start();
    }

    /**
     * Stops playing; listeners hear onAnimationCancel.
     */
    public void stop() {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private int animatorRepeats() {
        return repeatCount <= 0 ? ValueAnimator.INFINITE : repeatCount - 1;
    }

    private int readLength(String source) {
        try (InputStream in = open(source)) {
            byte[] buffer = new byte[8192];
            int total = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                total += n;
            }
            return total;
        } catch (IOException e) {
            return -1;
        }
    }

    private InputStream open(String source) throws IOException {
        if (source.startsWith(ASSETS_PREFIX)) {
            return getContext().getAssets().open(source.substring(ASSETS_PREFIX.length()));
        }
        return new FileInputStream(new File(source));
    }
}
