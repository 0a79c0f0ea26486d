/*
 * Binds the age selection layout to RegisterBirthdayBinding. Seven ids map to slots 1 to 7, and
 * the constructor maps the inflated tree into an eight-entry array and passes the typed slots to
 * the parent. A lock-guarded dirty flag drives the bind cycle, since the layout has no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.crush.magicmatch.R;

public class SelectAgeBindingImpl extends RegisterBirthdayBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The plain view in slot 1 is passed last to the parent; slot 0 is kept for the root.
        sViewsWithIds.put(R.id.view, 1);
        sViewsWithIds.put(io.rong.imkit.R.id.ll_top, 2);
        sViewsWithIds.put(R.id.iv_register_close, 3);
        sViewsWithIds.put(R.id.tv_register_title, 4);
        sViewsWithIds.put(R.id.tv_selectage_birth, 5);
        sViewsWithIds.put(R.id.tv_selectage_tips, 6);
        sViewsWithIds.put(R.id.tv_selectage_next, 7);
    }
    // views
    private final RelativeLayout mboundView0;

    public SelectAgeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 = the root plus seven ids. The null argument means no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private SelectAgeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent order differs from slot order: slot 3 (close image), slot 2 (top RelativeLayout),
        // then TextView slots 4, 5, 7, 6, then the plain View in slot 1. Slots 7 and 6 are both
        // TextView, so their order must match the parent parameters exactly.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (View) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removes the inflation tag from the root before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Sets the flag to 1 and asks the library for a pass that ends in executeBindings.
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
