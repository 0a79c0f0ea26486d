/*
 * Stand-in for GSYVideoPlayer's ExoPlayer backend, which no registry here serves: the app only names
 * this class to PlayerFactory.setPlayManager to pick the backend; nothing is decoded on a JVM.
 */
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
