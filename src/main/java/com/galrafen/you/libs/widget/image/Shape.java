/*
 * Shape choices for the view: rounded rectangle, the default, or circle.
 */
package com.galrafen.you.libs.widget.image;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        Shape.SHAPE_ROUND,
        Shape.SHAPE_CIRCLE,
})
@Retention(RetentionPolicy.SOURCE)
@interface Shape {
    int SHAPE_ROUND = 0;
    int SHAPE_CIRCLE = 1;
}
