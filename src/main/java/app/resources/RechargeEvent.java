package app.resources;

/** A purchase succeeded. */
public class RechargeEvent {
}
