/*
 * Typed view holder for the name registration layout: an EditText for the name, three TextViews
 * and a divider view. The views are set once through the protected constructor, and the holder is
 * built by the static inflate methods.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.crush.magicmatch.R;

public abstract class RegisterNameBinding extends ViewDataBinding {

    public final EditText editName;
    public final TextView nextButton;
    public final TextView tipText;
    public final TextView titleText;
    public final View dividerView;

    /**
     * Subclasses must pass views in this order. nextButton, tipText and titleText are all
     * TextView, so a swapped argument compiles and silently mislabels them.
     */
    protected RegisterNameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText editName, TextView nextButton, TextView tipText, TextView titleText, View dividerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editName = editName;
        this.nextButton = nextButton;
        this.tipText = tipText;
        this.titleText = titleText;
        this.dividerView = dividerView;
    }

    public static RegisterNameBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RegisterNameBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // No parent and no attach, so the caller must add the root.
        return (RegisterNameBinding) inflateInternal(inflater, R.layout.register_name, null, false, bindingComponent);
    }
}
