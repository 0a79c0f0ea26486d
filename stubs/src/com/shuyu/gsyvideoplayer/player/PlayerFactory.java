/*
 * Stand-in for GSYVideoPlayer's player-backend switch, which no registry here serves: it records
 * which playback backend class the app picked for the players made after it.
 */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> playManager;

    private PlayerFactory() {
    }

    public static synchronized void setPlayManager(Class<?> manager) {
        // The class is only stored here, and no player uses it, unlike the library, which builds
        // its playback backend from it.
        playManager = manager;
    }

    /**
     * The backend class last picked, or null while none was.
     */
    public static synchronized Class<?> getPlayManager() {
        return playManager;
    }
}
