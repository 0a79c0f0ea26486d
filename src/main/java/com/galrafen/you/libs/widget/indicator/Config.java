package com.galrafen.you.libs.widget.indicator;

import android.annotation.SuppressLint;

import res.AnimRes;
import res.DrawableIds;

public class Config {

    int indicatorWidth = -1;

    int indicatorHeight = -1;

    int indicatorMargin = -1;

    @SuppressLint("ResourceType")
    int selectedAnimatorRes = AnimRes.indicator_scale;

    int unselectedAnimatorRes = 0;

    int selectedColorRes = DrawableIds.indicator_dot;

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
