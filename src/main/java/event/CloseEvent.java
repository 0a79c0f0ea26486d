package event;

/** Asks the big-image screen to close. */
public class CloseEvent {
}
