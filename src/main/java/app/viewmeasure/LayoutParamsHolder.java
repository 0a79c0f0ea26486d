/*
 * Wraps a view's margin layout params so size and margins can be changed one value at a time. Each
 * setter writes the shared params object back with setLayoutParams, so the view lays out again.
 */
package app.viewmeasure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutParamsHolder {
    private final View view;

    private final ViewGroup.MarginLayoutParams layoutParams;

    public LayoutParamsHolder(View view) {
        this.view = view;
        // The cast requires the view to already carry MarginLayoutParams. For LinearLayout params,
        // a fixed gravity value is also set.
        this.layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        if (this.layoutParams instanceof LinearLayout.LayoutParams)
            ((LinearLayout.LayoutParams)this.layoutParams).gravity = 8388611;
    }

    /**
     * Fractional sizes are rounded to the nearest pixel, e.g. 10.5 becomes 11.
     */
    public void setHeight(float height) {
        this.layoutParams.height = Math.round(height);
        this.view.setLayoutParams(this.layoutParams);
    }

    public void setWidth(float width) {
        this.layoutParams.width = Math.round(width);
        this.view.setLayoutParams(this.layoutParams);
    }

    public void setLeftMargin(int left) {
        this.layoutParams.leftMargin = left;
        this.view.setLayoutParams(this.layoutParams);
    }

    public void setTopMargin(int top) {
        this.layoutParams.topMargin = top;
        this.view.setLayoutParams(this.layoutParams);
    }

}
