/*
 * Holds indicator settings: parseConfig overwrites its defaults and applyConfig reads them. Its
 * package-private fields and constructor keep creation and access inside this package.
 */
package com.galrafen.you.libs.widget.indicator;


import com.crush.magicmatch.R;
import android.annotation.SuppressLint;


public class Config {

    int indicatorWidth = -1;

    int indicatorHeight = -1;

    int indicatorMargin = -1;

    @SuppressLint("ResourceType")
    int selectedAnimatorRes = R.anim.indicator_scale;

    int unselectedAnimatorRes = 0;

    int selectedColorRes = R.drawable.indicator_dot;

    int unselectedColorRes;

    int orientation = 0;

    int gravity = 17;

    Config() {}

    public static class Builder {

        private final Config config = new Config();

        public Builder() {

        }
    }

}
