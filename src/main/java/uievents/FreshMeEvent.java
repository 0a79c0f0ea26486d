package uievents;

/** The match tab was selected; the match screen refreshes its no-count view. */
public class FreshMeEvent {
}
