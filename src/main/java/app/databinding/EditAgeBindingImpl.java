/*
 * Connects the views of one inflated layout to the view fields of the EditBirthdayBinding parent;
 * the layout has no bound variables or expressions. The public constructor has
 * ViewDataBinding.mapBindings walk the inflated tree into an 8-slot array: slot 0 holds the root
 * RelativeLayout and slots 1–7 come from the id table. The private constructor passes those slots
 * to the parent and tags the root. Pending work is one long guarded by this object's monitor:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class EditAgeBindingImpl extends EditBirthdayBinding {

    /**
     * Gives each view id its slot in the bindings array. The slot numbers must match the indices
     * the private constructor reads; for example, iv_ed_close is put in slot 4, and bindings[4] is
     * passed as the second ImageView argument.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.crush.magicmatch.R.id.iv_, 1);
        sViewsWithIds.put(com.crush.magicmatch.R.id.view, 2);
        sViewsWithIds.put(io.rong.imkit.R.id.ll_top, 3);
        sViewsWithIds.put(com.crush.magicmatch.R.id.iv_ed_close, 4);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_edage_birth, 5);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_edage_tips, 6);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_edage_next, 7);
    }
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to 1. Any nonzero value means a rebind is due.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.RelativeLayout mRootLayout;

    public EditAgeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The length 8 is the seven listed ids at slots 1–7 plus the root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private EditAgeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order; for example,
        // bindings[3] (ll_top) is the RelativeLayout argument. The 0 means no observable fields
        // are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[2]
            );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        // The marker tag that mapBindings read is dropped once the array is built. setRootTag then
        // records this binding on the root view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, so the executeBindings it schedules sees
        // a complete binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions, so the only work is clearing the dirty state under the
        // same lock that invalidateAll uses.
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        // The rebind is requested after the monitor is released; the scheduled executeBindings
        // clears the flag again.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
      // The layout declares no variables.
      return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observables are registered (field count 0), so a change from outside never marks this
      // binding dirty.
      return false;
    }
}
