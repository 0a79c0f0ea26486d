package events;

/** The user accepted the reward/rating dialog; the main screen launches the store review. */
public class RewardSubmittedEvent {
}
