/*
 * Geometry for pinch gestures: distance and angle between the first two pointers of a touch event,
 * or between two points.
 */
package com.galrafen.you.libs.widget.sticker;

import android.view.MotionEvent;

/**
 * @func 用于将触摸事件转换为坐标信息
 */
public class StickerUtil {

    static float getEventSpacing(MotionEvent event) {
        // A null event or one with fewer than two pointers gives 0 instead of a distance.
        if (event == null || event.getPointerCount() < 2) {
            return 0f;
        }
        return getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    static float getDistance(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    static float getAngle(float x1, float y1, float x2, float y2) {
        double delta_x = x1 - x2;
        double delta_y = y1 - y2;
        // atan2 of the difference from the second point to the first, in degrees from -180 to 180;
        // (1,1) against (0,0) gives 45.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    static float getEventAngle(MotionEvent event) {
        // Gives 0 with fewer than two pointers, the same as an actual zero angle.
        if (event == null || event.getPointerCount() < 2) {
            return 0f;
        }
        return getAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }
}
