package event;

/** The user became VIP; the likes upsell hides. */
public class VipStatusChangedEvent {
}
