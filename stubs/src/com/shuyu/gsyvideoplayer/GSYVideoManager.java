/*
 * Stand-in for GSYVideoPlayer's video manager singleton, which no registry here serves: it keeps
 * the player-wide settings the app makes before playing, whether raw-resource sources may be
 * played (and the context they are read through) and whether playback is muted, and the player
 * that started last, which onPause, onResume and releaseAllVideos act on.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager videoManager;

    private Context rawContext;
    private boolean needMute;
    private StandardGSYVideoPlayer listener;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /**
     * Lets the players open android.resource:// raw sources, read through the application context.
     */
    public void enableRawPlay(Context context) {
        // The context is only stored here. Raw sources open through each player's own context
        // whether or not this was called.
        this.rawContext = context.getApplicationContext();
    }

    public void setNeedMute(boolean needMute) {
        // The flag is only stored here, and no player reads it, whereas the library mutes playback
        // with it.
        this.needMute = needMute;
    }

    /**
     * The player that started playing last; the static controls act on it.
     */
    public void setListener(StandardGSYVideoPlayer player) {
        this.listener = player;
    }

    public StandardGSYVideoPlayer listener() {
        return listener;
    }

    /**
     * Pauses the current player.
     */
    public static void onPause() {
        StandardGSYVideoPlayer player = instance().listener;
        if (player != null) {
            player.onVideoPause();
        }
    }

    /**
     * Resumes the current player when it is paused.
     */
    public static void onResume() {
        StandardGSYVideoPlayer player = instance().listener;
        if (player != null) {
            player.onVideoResume();
        }
    }

    /**
     * Stops the current player and forgets it.
     */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = instance().listener;
        instance().listener = null;
        if (player != null) {
            player.release();
        }
    }
}
