package events;

/** The access token expired (server code 10401); the app logs out. */
public class TokenExpiredEvent {
}
