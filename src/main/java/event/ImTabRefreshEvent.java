package event;

/** Asks the main screen to switch to the likes tab. */
public class ImTabRefreshEvent {
}
