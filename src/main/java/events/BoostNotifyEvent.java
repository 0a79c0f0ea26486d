/*
 * Carries a single int scene, set once by the constructor and read through getScene.
 */
package events;

/** Asks for the notification-permission prompt; scene says where it was triggered. */
public class BoostNotifyEvent {
    private int scene;

    public BoostNotifyEvent(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}
