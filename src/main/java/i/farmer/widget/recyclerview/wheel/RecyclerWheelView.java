/*
 * Fixes a wheel layout on this RecyclerView when it is constructed. The constructor reads the
 * wheel attributes from XML, keeps a local default for any attribute that is absent, and feeds the
 * values into a WheelLayoutManager builder and a WheelItemDecoration builder. Replacing the layout
 * manager afterwards throws, which keeps the cast in getLayoutManager valid. The selected position
 * is read from the layout manager's center item.
 */
package i.farmer.widget.recyclerview.wheel;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;


public class RecyclerWheelView extends RecyclerView {

    public RecyclerWheelView(Context context) {
        this(context, null);
    }

    public RecyclerWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The cast holds because the only manager ever installed is the WheelLayoutManager built in
     * the constructor, and setLayoutManager below refuses any other.
     */
    @Override
    public WheelLayoutManager getLayoutManager() {
        return (WheelLayoutManager) super.getLayoutManager();
    }

    /**
     * Both shorter constructors end here with null attributes or style 0, so every instance gets
     * the same kind of layout manager and decoration.
     */
    public RecyclerWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These values are used when an attribute is absent or reading stops early. The text size
        // default of 16 is in pixels, because getDimensionPixelSize returns its default unchanged.
        int wheelOrientation = LinearLayout.VERTICAL;
        boolean wheelLoop = false;
        int wheelItemCount = 3;
        boolean wheelConstantScale = false;
        float wheelUnselectedAlpha = 1f;
        int wheelBackgroundColor = Color.TRANSPARENT;
        int wheelLineWidth = 1;
        int wheelLineColor = Color.TRANSPARENT;
        int wheelEdgeOffset = 0;
        int wheelEdgeColor = Color.TRANSPARENT;
        String wheelText = null;
        int wheelTextSize = 16;
        int wheelTextColor = 0xff1a1a1a;
        int wheelTextOffset = 0;

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerWheelView);
            wheelOrientation = typedArray.getInt(R.styleable.RecyclerWheelView_wheelOrientation, LinearLayout.VERTICAL);
            wheelUnselectedAlpha = typedArray.getFloat(R.styleable.RecyclerWheelView_wheelUnselectedAlpha, 1f);
            wheelLoop = typedArray.getBoolean(R.styleable.RecyclerWheelView_wheelLoop, false);
            wheelItemCount = typedArray.getInt(R.styleable.RecyclerWheelView_wheelItemCount, 3);
            // The attribute is read as an integer: 2 turns constant scale on, while the default 1
            // or any other value leaves items scaled by their distance from the center.
            wheelConstantScale = typedArray.getInt(R.styleable.RecyclerWheelView_wheelConstantScale, 1) == 2;
            wheelBackgroundColor = typedArray.getColor(R.styleable.RecyclerWheelView_wheelBackgroundColor, Color.TRANSPARENT);
            wheelLineWidth = typedArray.getDimensionPixelOffset(R.styleable.RecyclerWheelView_wheelLineWidth, 1);
            wheelLineColor = typedArray.getColor(R.styleable.RecyclerWheelView_wheelLineColor, Color.TRANSPARENT);
            wheelEdgeOffset = typedArray.getDimensionPixelOffset(R.styleable.RecyclerWheelView_wheelEdgeOffset, 0);
            wheelEdgeColor = typedArray.getColor(R.styleable.RecyclerWheelView_wheelEdgeColor, Color.TRANSPARENT);
            wheelText = typedArray.getString(R.styleable.RecyclerWheelView_wheelText);
            wheelTextSize = typedArray.getDimensionPixelSize(R.styleable.RecyclerWheelView_wheelTextSize, 16);
            wheelTextColor = typedArray.getColor(R.styleable.RecyclerWheelView_wheelTextColor, 0xff1a1a1a);
            wheelTextOffset = typedArray.getDimensionPixelOffset(R.styleable.RecyclerWheelView_wheelTextOffset, 0);
        } catch (Exception e) {
            // keep the values read so far and the defaults for the rest
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        // This goes through super because this class's own setLayoutManager throws. An even item
        // count from XML makes build() throw, and the constructor then fails.
        super.setLayoutManager(new WheelLayoutManager.Builder()
                .setUnselectedAlpha(wheelUnselectedAlpha)
                .setLoop(wheelLoop)
                .setVisibleCount(wheelItemCount)
                .setConstantScale(wheelConstantScale)
                .setOrientation(wheelOrientation)
                .build());
        addItemDecoration(new WheelItemDecoration.Builder()
                .setBackgroundColor(wheelBackgroundColor)
                .setLine(wheelLineWidth, wheelLineColor)
                .setEdge(wheelEdgeOffset, wheelEdgeColor)
                .setText(wheelText, wheelTextSize, wheelTextColor, wheelTextOffset)
                .build());
    }

    /**
     * Adapter position of the item in the center slot, or -1 when no child is attached or no
     * center view is found.
     */
    public int getSelectedPosition() {
        return getLayoutManager().getCenterPosition();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Any later replacement is rejected with IllegalArgumentException, including a call with
        // null.
        throw new IllegalArgumentException("Can not set LayoutManager here.");
    }
}
