package appevent;

/** Extra matches were granted; the main screen plays the match-count animation. */
public class GiftEvent {
}
