/*
 * Finds the views of R.layout.product_item by id and passes them to ProductItemBinding, keeping
 * the root ConstraintLayout in a private field. With no variables, the only binding work is
 * clearing the pending flag that invalidateAll sets in the constructor, after which
 * hasPendingBindings returns false.
 */
package app.ui.binding;


import com.crush.magicmatch.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;


public class ProductItemBindingImpl extends ProductItemBinding {

    /**
     * Maps view ids to slots 1 to 7; slot 0 is the root, which mapBindings fills without an id.
     */
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.product_iv_right, 1);
        VIEW_ID_MAP.put(R.id.product_tv_du_price, 2);
        VIEW_ID_MAP.put(R.id.product_tv_tare_txt, 3);
        VIEW_ID_MAP.put(R.id.product_title, 4);
        VIEW_ID_MAP.put(R.id.product_iv_left, 5);
        VIEW_ID_MAP.put(R.id.product_tv_tare_tips, 6);
        VIEW_ID_MAP.put(R.id.product_tv_du_price_slip, 7);
    }
    @NonNull
    private final ConstraintLayout rl;

    public ProductItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_ID_MAP));
    }
    private ProductItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            );
        this.rl = (ConstraintLayout) bindings[0];
        // Clears the marker tag mapBindings read from the root before setRootTag links the root to
        // this binding.
        this.rl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns false for every id, so generic setters learn nothing was bound.
     */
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
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views; clearing the flag ends the pending state.
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
