/*
 * Immutable pair of a slot's ViewGroup and the feature name; both are final and returned as given,
 * so the caller still owns the view.
 */
package model;

import android.view.ViewGroup;

/**
 * One feature slot of the feature picker: the slot layout that holds its icon and the feature name.
 */
public class FeatureItem {
    private final ViewGroup layout;
    private final String name;

    public FeatureItem(ViewGroup layout, String name) {
        this.layout = layout;
        this.name = name;
    }

    public ViewGroup getLayout() {
        return layout;
    }

    public String getName() {
        return name;
    }
}
