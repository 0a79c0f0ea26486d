/*
 * Parcelable snapshot of a range seek bar's limits, step, precision and both thumb positions,
 * stored on top of the parent view state. The parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so the two must change together.
 */
package com.galrafen.you.libs.widget.rangeseekbar;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class SavedState extends View.BaseSavedState {

    public float minValue;
    public float maxValue;
    public float stepValue;
    public int precision;
    public float leftPosition;
    public float rightPosition;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Private, so instances are rebuilt from a parcel only through CREATOR.
     */
    private SavedState(Parcel in) {
        super(in);
        minValue = in.readFloat();
        maxValue = in.readFloat();
        stepValue = in.readFloat();
        precision = in.readInt();
        leftPosition = in.readFloat();
        rightPosition = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeFloat(minValue);
        out.writeFloat(maxValue);
        out.writeFloat(stepValue);
        out.writeInt(precision);
        out.writeFloat(leftPosition);
        out.writeFloat(rightPosition);
    }

    /**
     * The platform finds this static CREATOR by name to rebuild the state when it is restored.
     */
    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
