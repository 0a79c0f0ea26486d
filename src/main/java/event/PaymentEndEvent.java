package event;

/** The payment dialog flow ended. */
public class PaymentEndEvent {
}
