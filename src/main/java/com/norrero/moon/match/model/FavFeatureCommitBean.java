/*
 * Serializable holder for a list of favourite feature names, set and read as a whole, with no
 * parsing logic of its own.
 */
package com.norrero.moon.match.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FavFeatureCommitBean implements Serializable {
    private ArrayList<String> favfeatures;

    public ArrayList<String> getFavfeatures() {
        return favfeatures;
    }

    public void setFavfeatures(ArrayList<String> favfeatures) {
        this.favfeatures = favfeatures;
    }
}
