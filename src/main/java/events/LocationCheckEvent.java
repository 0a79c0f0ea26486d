package events;

/** A like went through; like lists check the notification permission. */
public class LocationCheckEvent {
}
