/*
 * Predicate over a key and value string pair, returning whether the pair passes.
 */
package dialog;

public interface StringPairFilter {

    boolean test(String key, String value);
}
