package events;

/** Premium state changed; screens refresh their premium banners. */
public class CycleViewEvent {
}
