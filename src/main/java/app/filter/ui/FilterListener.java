/*
 * A single callback through which filter screens learn that the user's filter choice changed.
 */
package app.filter.ui;

/**
 * Told by {@link FilterAdapter} after a tap has changed the selection and its label.
 */
public interface FilterListener {
    void onFilterChanged();
}
