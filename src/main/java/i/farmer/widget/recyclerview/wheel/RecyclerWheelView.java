package i.farmer.widget.recyclerview.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import res.WheelStyleable;

/**
 * RecyclerView that always runs a WheelLayoutManager and a WheelItemDecoration, both built from
 * the attributes read in the constructor.
 */
public class RecyclerWheelView extends RecyclerView {

    public RecyclerWheelView(Context context) {
        this(context, null);
    }

    public RecyclerWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public WheelLayoutManager getLayoutManager() {
        // The cast holds because the constructor installs a WheelLayoutManager and
        // setLayoutManager below refuses any replacement.
        return (WheelLayoutManager) super.getLayoutManager();
    }

    public RecyclerWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int wheelOrientation = LinearLayout.VERTICAL;
        boolean wheelLoop = false;
        // Must be odd; WheelLayoutManager throws on an even count, so an even item count attribute
        // makes the view constructor throw.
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
            // A failure here or in any read below is caught, so the fields read before it keep
            // their values and the rest keep the defaults above.
            typedArray = context.obtainStyledAttributes(attrs, WheelStyleable.ATTRS);
            wheelOrientation = typedArray.getInt(WheelStyleable.ORIENTATION, LinearLayout.VERTICAL);
            wheelUnselectedAlpha = typedArray.getFloat(WheelStyleable.UNSELECTED_ALPHA, 1f);
            wheelLoop = typedArray.getBoolean(WheelStyleable.LOOP, false);
            wheelItemCount = typedArray.getInt(WheelStyleable.ITEM_COUNT, 3);
            // Only the value 2 turns constant scale on; the default 1 or any other value leaves it
            // off.
            wheelConstantScale = typedArray.getInt(WheelStyleable.CONSTANT_SCALE, 1) == 2;
            wheelBackgroundColor = typedArray.getColor(WheelStyleable.BACKGROUND_COLOR, Color.TRANSPARENT);
            wheelLineWidth = typedArray.getDimensionPixelOffset(WheelStyleable.LINE_WIDTH, 1);
            wheelLineColor = typedArray.getColor(WheelStyleable.LINE_COLOR, Color.TRANSPARENT);
            wheelEdgeOffset = typedArray.getDimensionPixelOffset(WheelStyleable.EDGE_OFFSET, 0);
            wheelEdgeColor = typedArray.getColor(WheelStyleable.EDGE_COLOR, Color.TRANSPARENT);
            wheelText = typedArray.getString(WheelStyleable.TEXT);
            wheelTextSize = typedArray.getDimensionPixelSize(WheelStyleable.TEXT_SIZE, 16);
            wheelTextColor = typedArray.getColor(WheelStyleable.TEXT_COLOR, 0xff1a1a1a);
            wheelTextOffset = typedArray.getDimensionPixelOffset(WheelStyleable.TEXT_OFFSET, 0);
        } catch (Exception e) {
            // keep the values read so far and the defaults for the rest
        } finally {
            // Recycled in finally so the TypedArray is returned even when a read throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        // Goes to super because this class's own setLayoutManager always throws.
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

    public int getSelectedPosition() {
        // Returns -1 while no children are laid out.
        return getLayoutManager().getCenterPosition();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Blocks replacing the manager, since getLayoutManager casts to WheelLayoutManager and
        // other code here depends on it.
        throw new IllegalArgumentException("Can not set LayoutManager here.");
    }
}
