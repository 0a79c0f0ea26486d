/*
 * Exposes the views of the edit_name layout as public final fields, which the protected
 * constructor fills once from the array a subclass builds by mapping the inflated tree. Callers
 * get an instance through inflate, which inflates edit_name with no parent and casts the result to
 * this type. The concrete object therefore comes from the data binding machinery behind
 * inflateInternal, using the given or default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditNameBinding extends ViewDataBinding {
    public final EditText etEdName;
    public final ImageView ivEdClose;
    public final TextView tvEtNameNext;
    public final TextView tvEdNameTip;
    public final View view;
    public final RelativeLayout topRl;

    /**
     * Parameters are not in field declaration order (topRl comes third here). A subclass must pass
     * views in this parameter order, or the casts will put the wrong views in the fields.
     */
    protected EditNameBinding(Object _bindingComponent, View _root, int _localFieldCount
            , EditText etEdName
            , ImageView ivEdClose
            , RelativeLayout topRl
            , TextView tvEdNameTip
            , TextView tvEtNameNext
            , View view
         ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etEdName = etEdName;
        this.ivEdClose = ivEdClose;
        this.topRl = topRl;
        this.tvEdNameTip = tvEdNameTip;
        this.tvEtNameNext = tvEtNameNext;
        this.view = view;
    }
    public static EditNameBinding inflate(LayoutInflater inflater) {
        // Uses the process-wide default component from DataBindingUtil.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EditNameBinding inflate(LayoutInflater inflater, Object component) {
        // The parent is null and attachToRoot is false, so the root gets no layout params from a
        // container, and the caller must add it to a view hierarchy.
        return (EditNameBinding) ViewDataBinding.inflateInternal(inflater, com.crush.magicmatch.R.layout.edit_name, null, false, component);
    }
}
