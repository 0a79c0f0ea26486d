/*
 * Binds the nearby layout. Four ids map to slots 1 to 4, and the constructor maps the inflated
 * tree into a five-entry array and passes the typed slots to the parent. The layout has no
 * variables, so the bind cycle only sets and clears a dirty flag under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.crush.magicmatch.R;

public class NearbyBindingImpl extends NearbyBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_nearby_bg, 1);
        sViewsWithIds.put(R.id.view_top_bar, 2);
        sViewsWithIds.put(R.id.tv_find_button, 3);
        sViewsWithIds.put(R.id.tv_abandon_button, 4);
    }
    // views
    private final ConstraintLayout mboundView0;

    public NearbyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 = the root plus four ids. The null argument means no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private NearbyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots cross over here: slot 4 (tv_abandon_button) is passed as abandonButton and
        // slot 3 (tv_find_button) as findButton. This follows the parent's parameter order, not
        // slot order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (View) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root so it can be retrieved from the view.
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
        // Sets the flag to 1 and requests a pass that ends in executeBindings.
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
