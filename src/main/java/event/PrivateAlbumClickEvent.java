package event;

/** Asks the main screen to switch to the match tab. */
public class PrivateAlbumClickEvent {
}
