/*
 * Carries one flag set by the constructor and returned by isFromProfile. False means the request
 * did not come from the detail page.
 */
package events;

/** Asks the match screen to fling the top card right (a like); fromProfile when sent from the detail page. */
public class FavoriteRefreshEvent {
    private boolean fromProfile;

    public FavoriteRefreshEvent(boolean fromProfile) {
        this.fromProfile = fromProfile;
    }

    public boolean isFromProfile() {
        return fromProfile;
    }
}
