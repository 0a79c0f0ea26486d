/*
 * Pairs an int drawable id with a feature name, both given to the constructor. Unlike the beans
 * around it, it has no JSON parsing, and its setters let either value change later.
 */
package com.galrafen.you.libs.bean;

public class FilterFeatureBean {

    private int drawableId;
    private String featureName;

    public FilterFeatureBean(int drawableId, String featureName) {
        this.drawableId = drawableId;
        this.featureName = featureName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }


}
