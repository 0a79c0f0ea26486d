/*
 * Typed view holder for the nearby screen layout, with a background image, two text buttons and a
 * top bar view. The views are set once through the protected constructor, and the holder is
 * created by the static inflate methods.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.crush.magicmatch.R;

public abstract class NearbyBinding extends ViewDataBinding {

    public final TextView abandonButton;
    public final ImageView backgroundImage;
    public final TextView findButton;
    public final View topBarView;

    /**
     * The order here is backgroundImage, abandonButton, findButton, topBarView. Both buttons are
     * TextView, so passing them reversed compiles but swaps which button is which.
     */
    protected NearbyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backgroundImage, TextView abandonButton, TextView findButton, View topBarView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.abandonButton = abandonButton;
        this.findButton = findButton;
        this.topBarView = topBarView;
    }

    public static NearbyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NearbyBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflated with no parent, so the caller must attach the root.
        return (NearbyBinding) inflateInternal(inflater, R.layout.activity_nearby, null, false, bindingComponent);
    }
}
