/*
 * Wraps one boolean fixed at construction and read back through getValue; there is no setter.
 */
package event;

/** Premium discount state: true starts the discount timer, false hides it. */
public class BooleanEvent {
    private boolean value;

    public BooleanEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
