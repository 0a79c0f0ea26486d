package events;

/** A paged list got its last page; the like list shows its footer. */
public class WlmFooterEvent {
}
