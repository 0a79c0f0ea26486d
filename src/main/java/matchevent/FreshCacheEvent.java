package matchevent;

/** Asks the match screen to reload the current user. */
public class FreshCacheEvent {
}
