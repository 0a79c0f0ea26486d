package messages;

/** The likes tab was opened; it logs the click for its current page. */
public class UpdateWlmEvent {
}
