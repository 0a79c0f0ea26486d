package event;

/** The like-you window was closed; the special list reloads. */
public class HideEvent {
}
