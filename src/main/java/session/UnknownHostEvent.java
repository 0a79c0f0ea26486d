package session;

/** The API host could not be resolved; the app logs out and restarts. */
public class UnknownHostEvent {
}
