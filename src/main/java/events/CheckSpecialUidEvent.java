package events;

/** Asks the special list to check its first user. */
public class CheckSpecialUidEvent {
}
