package uievents;

/** Asks the match screen to show a pending boost notification. */
public class CheckNotifyEvent {
}
