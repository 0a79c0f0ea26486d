/*
 * Fills the EditNameBinding view fields from one inflated layout; there are no variables or
 * expressions to bind. mapBindings collects the root and six id'd views into a 7-slot array, and
 * the private constructor passes the slots to the parent in its parameter order. One
 * monitor-guarded long tracks pending work: invalidateAll sets it and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class EditNameBindingImpl extends EditNameBinding {

    /**
     * Slot numbers here must match the indices used in the private constructor; for example,
     * et_ed_name is put in slot 4 and ends up in etEdName.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.crush.magicmatch.R.id.view, 1);
        sViewsWithIds.put(io.rong.imkit.R.id.ll_top, 2);
        sViewsWithIds.put(com.crush.magicmatch.R.id.iv_ed_close, 3);
        sViewsWithIds.put(com.crush.magicmatch.R.id.et_ed_name, 4);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_ed_name_tip, 5);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_et_name_next, 6);
    }
    /**
     * All bits start set, so hasPendingBindings is true from construction; invalidateAll then sets
     * it to 1, which is still nonzero.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.RelativeLayout mRootLayout;

    public EditNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The length 7 is the six listed ids plus the root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private EditNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order: bindings[2] (ll_top) becomes topRl and
        // bindings[1] becomes view. The 0 registers no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[1]
            );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        // Drops the marker tag mapBindings used, then stores this binding on the root so it can be
        // found from the view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Comes after all fields are set, so the rebind it schedules sees every view.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Nothing is bound, so the only effect is clearing the pending state under the
                // lock that invalidateAll takes.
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
        // Called outside the synchronized block; the rebind it schedules runs executeBindings,
        // which resets the flag to 0.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
      // The layout declares no variables.
      return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // With no observables registered, no outside change can mark this binding dirty.
      return false;
    }
}
