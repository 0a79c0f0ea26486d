/*
 * Stand-in for GSYVideoPlayer's standard player view, which no registry here serves (its decoders
 * are native code): a FrameLayout holding the URL, title, looping flag, cover view and playback
 * state, and telling its VideoAllCallBack in order. startPlayLogic reports onStartPrepared, then,
 * from the main looper, onPrepared once the source can be opened (a file that exists and reads, a
 * content or android.resource URI that opens; network streams are not checked) or onPlayError.
 * No frame is decoded, so playback never reaches its end. A subclass's getLayoutId() layout is
 * inflated into the view; swipes choose seek, brightness or volume through
 * touchSurfaceMoveFullLogic, and a tap is reported as a blank click.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class StandardGSYVideoPlayer extends FrameLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    /** Callers read getCurrentState() == 5 as paused. */
    private static final int STATE_PAUSE = 5;
    private static final int STATE_ERROR = 7;

    /** Set by touchSurfaceMoveFullLogic: the current swipe seeks. */
    protected boolean mChangePosition;
    /** Set by touchSurfaceMoveFullLogic: the current swipe changes the volume. */
    protected boolean mChangeVolume;
    /** Set by touchSurfaceMoveFullLogic: the current swipe changes the brightness. */
    protected boolean mBrightness;
    protected boolean mIfCurrentIsFullscreen;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoAllCallBack videoAllCallBack;
    private String url;
    private String title;
    /**
     * Only stored: no caching happens here, whereas the library caches the stream while it plays
     * when this is true.
     */
    private boolean cacheWithPlay;
    /**
     * Only stored and never read, so setLooping has no effect here. In the library, the video
     * starts again when it completes.
     */
    private boolean looping;
    private int state = STATE_NORMAL;
    /** Bumped by every setUp, startPlayLogic and release, so a preparation already posted for an older one is dropped. */
    private int session;
    private boolean pauseWhenPrepared;
    private View thumbView;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean moved;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
    }

    /**
     * The layout inflated into the player when it is made; 0, the default, inflates none.
     */
    public int getLayoutId() {
        // The library's standard player returns its own control layout here instead. Without a
        // subclass, this view therefore shows no start button, seek bar or title.
        return 0;
    }

    /**
     * Takes a new source and returns to the normal state; false, and nothing changes, for an empty URL.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        cancelPending();
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        setState(STATE_NORMAL);
        return true;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.videoAllCallBack = callBack;
    }

    /**
     * Shows the view as the cover while the video is not playing; tapping it starts playback.
     */
    public void setThumbImageView(View view) {
        if (thumbView != null) {
            removeView(thumbView);
        }
        thumbView = view;
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> {
            notifyCallBack(Event.CLICK_START_THUMB);
            if (state == STATE_NORMAL || state == STATE_ERROR) {
                startPlayLogic();
            }
        });
        updateThumb();
    }

    public int getCurrentState() {
        return state;
    }

    /**
     * Prepares the source set up last: onStartPrepared now, then onPrepared or onPlayError from the main looper.
     */
    public void startPlayLogic() {
        if (url == null) {
            notifyCallBack(Event.CLICK_START_ERROR);
            return;
        }
        cancelPending();
        final int current = session;
        pauseWhenPrepared = false;
        setState(STATE_PREPARING);
        GSYVideoManager.instance().setListener(this);
        notifyCallBack(Event.START_PREPARED);
        handler.post(() -> onSourcePrepared(current));
    }

    public void onVideoPause() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSE);
        } else if (state == STATE_PREPARING) {
            pauseWhenPrepared = true;
        }
    }

    public void onVideoResume() {
        pauseWhenPrepared = false;
        if (state == STATE_PAUSE) {
            setState(STATE_PLAYING);
        }
    }

    /**
     * Stops playback and any preparation under way; the source stays set up.
     */
    public void release() {
        cancelPending();
        pauseWhenPrepared = false;
        setState(STATE_NORMAL);
    }

    /**
     * Decides which gesture a swipe starts once it passes the touch slop: mostly sideways seeks,
     * up or down on the left half changes the brightness, on the right half the volume.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX <= touchSlop && absDeltaY <= touchSlop) {
            return;
        }
        if (absDeltaX >= absDeltaY) {
            mChangePosition = true;
        } else if (downX < getWidth() * 0.5f) {
            mBrightness = true;
        } else {
            mChangeVolume = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                clearGesture();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float absDeltaX = Math.abs(x - downX);
                float absDeltaY = Math.abs(y - downY);
                if (absDeltaX > touchSlop || absDeltaY > touchSlop) {
                    moved = true;
                }
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                // A swipe only reports its kind when the finger lifts. Nothing is sought and no
                // brightness or volume changes here, whereas the library adjusts them during the
                // move.
                if (mChangePosition) {
                    notifyCallBack(Event.TOUCH_SEEK_POSITION);
                } else if (mChangeVolume) {
                    notifyCallBack(Event.TOUCH_SEEK_VOLUME);
                } else if (mBrightness) {
                    notifyCallBack(Event.TOUCH_SEEK_LIGHT);
                } else if (!moved) {
                    performClick();
                    notifyCallBack(mIfCurrentIsFullscreen ? Event.CLICK_BLANK_FULLSCREEN : Event.CLICK_BLANK);
                }
                clearGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearGesture();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void clearGesture() {
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    private void onSourcePrepared(int which) {
        if (which != session) {
            return;
        }
        if (canOpen(url)) {
            setState(pauseWhenPrepared ? STATE_PAUSE : STATE_PLAYING);
            pauseWhenPrepared = false;
            notifyCallBack(Event.PREPARED);
        } else {
            setState(STATE_ERROR);
            notifyCallBack(Event.PLAY_ERROR);
        }
    }

    private boolean canOpen(String source) {
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(scheme == null ? source : uri.getPath());
            return file.isFile() && file.canRead();
        }
        if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return in != null;
            } catch (IOException | RuntimeException e) {
                return false;
            }
        }
        return true;
    }

    private void cancelPending() {
        session++;
        handler.removeCallbacksAndMessages(null);
    }

    private void setState(int newState) {
        state = newState;
        updateThumb();
    }

    private void updateThumb() {
        if (thumbView != null) {
            boolean showing = state == STATE_PLAYING || state == STATE_PAUSE;
            thumbView.setVisibility(showing ? View.GONE : View.VISIBLE);
        }
    }

    private enum Event {
        START_PREPARED, PREPARED, PLAY_ERROR, CLICK_START_ERROR, CLICK_START_THUMB,
        CLICK_BLANK, CLICK_BLANK_FULLSCREEN, TOUCH_SEEK_POSITION, TOUCH_SEEK_VOLUME, TOUCH_SEEK_LIGHT
    }

    private void notifyCallBack(Event event) {
        VideoAllCallBack cb = videoAllCallBack;
        if (cb == null) {
            return;
        }
        // Only these ten events are ever reported. onClickStop, onClickResume, onClickSeekbar,
        // onAutoComplete, onComplete and the fullscreen and small-window callbacks never fire
        // here, since this view has no start button, seek bar, fullscreen or small-window mode.
        switch (event) {
            case START_PREPARED:
                cb.onStartPrepared(url, title, this);
                break;
            case PREPARED:
                cb.onPrepared(url, title, this);
                break;
            case PLAY_ERROR:
                cb.onPlayError(url, title, this);
                break;
            case CLICK_START_ERROR:
                cb.onClickStartError(url, title, this);
                break;
            case CLICK_START_THUMB:
                cb.onClickStartThumb(url, title, this);
                break;
            case CLICK_BLANK:
                cb.onClickBlank(url, title, this);
                break;
            case CLICK_BLANK_FULLSCREEN:
                cb.onClickBlankFullscreen(url, title, this);
                break;
            case TOUCH_SEEK_POSITION:
                cb.onTouchScreenSeekPosition(url, title, this);
                break;
            case TOUCH_SEEK_VOLUME:
                cb.onTouchScreenSeekVolume(url, title, this);
                break;
            case TOUCH_SEEK_LIGHT:
                cb.onTouchScreenSeekLight(url, title, this);
                break;
            default:
                break;
        }
    }
}
