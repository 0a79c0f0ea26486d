package events;

/** The API server was switched on the debug screen; the session restarts. */
public class ServerChangedEvent {
}
