package events;

/** Premium discount timer push from the server. */
public class PremiumTimerEvent {
}
