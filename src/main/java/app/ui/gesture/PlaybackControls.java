/*
 * Drives playback: pause, play, seek, and set length, position and speed.
 */
package app.ui.gesture;

public interface PlaybackControls {
    void pause();
    void play();
    void seekTo(long t);
    void setLength(long duration);
    void setPosition(long progress);
    void setSpeed(float speed);
}
