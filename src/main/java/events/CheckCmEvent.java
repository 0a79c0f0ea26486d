package events;

/** Asks the main screen to show a pending push comment/rating prompt. */
public class CheckCmEvent {
}
