/*
 * Finds the views of R.layout.dialog by id and hands them to DialogBinding, keeping the root
 * RelativeLayout in a private field. The layout binds no variables, so the dirty-flag cycle only
 * tracks whether a bind is pending: the constructor calls invalidateAll to set it, and
 * executeBindings just clears it.
 */
package app.ui.binding;


import com.crush.magicmatch.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.galrafen.you.libs.widget.image.ShapeImageView;

import org.libpag.PAGView;


public class PageDialogBindingImpl extends DialogBinding {

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, which mapBindings
     * fills without an id.
     */
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.dialog_show_image_hd, 1);
        VIEW_ID_MAP.put(R.id.dialog_sub, 2);
        VIEW_ID_MAP.put(R.id.dialog_left, 3);
        VIEW_ID_MAP.put(R.id.dialog_close, 4);
        VIEW_ID_MAP.put(R.id.dialog_tv_unlock_using, 5);
        VIEW_ID_MAP.put(R.id.dialog_tv_current, 6);
        VIEW_ID_MAP.put(R.id.dialog_image_filter, 7);
        VIEW_ID_MAP.put(R.id.dialog_tv_by, 8);
        VIEW_ID_MAP.put(R.id.dialog_rl, 9);
        VIEW_ID_MAP.put(R.id.dialog_pag_view, 10);
        VIEW_ID_MAP.put(R.id.dialog_title, 11);
        VIEW_ID_MAP.put(R.id.dialog_vip_tips, 12);
        VIEW_ID_MAP.put(R.id.dialog_tv_price, 13);
        VIEW_ID_MAP.put(R.id.dialog_tv_style_name, 14);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public PageDialogBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root at index 0 plus the fourteen mapped views at 1 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, VIEW_ID_MAP));
    }
    private PageDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[2]
            , (RecyclerView) bindings[7]
            , (PAGView) bindings[10]
            , (RelativeLayout) bindings[9]
            , (ShapeImageView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[5]
            , (TextView) bindings[12]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the marker tag mapBindings read from the root, then setRootTag links the root
        // view to this binding.
        this.rootLayout.setTag(null);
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
            // Only bit 0x1 exists; setting it keeps hasPendingBindings true until executeBindings
            // runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Every variable id is rejected with false, so a caller setting variables generically learns
     * nothing was bound.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a rebind only ends the pending state.
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
