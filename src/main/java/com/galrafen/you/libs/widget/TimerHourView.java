/*
 * Overrides only TimerView's padding hook, so the cells always cover hours, minutes and seconds.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TimerView that always shows hours, minutes and seconds ("0203" shows 00:02:03).
 */
public class TimerHourView extends TimerView {

    public TimerHourView(Context context) {
        super(context);
    }

    public TimerHourView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerHourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String pad(String digits) {
        StringBuilder builder = new StringBuilder(digits);
        // Left-fills with zeros up to six digits; a longer string is left as it is, so eight
        // digits give four pairs. The input is already even because setTextContent pads odd counts
        // first.
        while (builder.length() < 6) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }
}
