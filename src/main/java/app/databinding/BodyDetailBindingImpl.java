/*
 * Concrete binding for the body detail layout. A static table maps each view id to an array slot.
 * The public constructor has the library walk the inflated tree into an array of views, and the
 * private constructor hands those slots to the parent in its fixed parameter order. The layout has
 * no variables, so the bind cycle only tracks a dirty flag: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is set. The flag is
 * read and written under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norrero.moon.custom.simple.collision.JBCollisionView;
import com.crush.magicmatch.R;

public class BodyDetailBindingImpl extends BodyDetailBinding {

    /**
     * Maps a view id to its index in the bindings array. Index 0 is kept for the root, so the ids
     * take slots 1 to 31.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Shows how slots are used: view_top_bar goes to slot 1, and bindings[1] is later passed
        // as topDivider.
        sViewsWithIds.put(R.id.view_top_bar, 1);
        sViewsWithIds.put(R.id.iv_close_select, 2);
        sViewsWithIds.put(R.id.ll_register_select, 3);
        sViewsWithIds.put(R.id.ll_register_select_2, 4);
        sViewsWithIds.put(R.id.ll_register_select_3, 5);
        sViewsWithIds.put(R.id.ll_register_select_4, 6);
        sViewsWithIds.put(R.id.ll_register_select_5, 7);
        sViewsWithIds.put(R.id.ll_register_select_6, 8);
        sViewsWithIds.put(R.id.ll_register_select_7, 9);
        sViewsWithIds.put(R.id.ll_register_select_8, 10);
        sViewsWithIds.put(R.id.ll_register_select_9, 11);
        // Slot 12 becomes selectOption10, because the parent parameter list puts option 10 right
        // after option 1.
        sViewsWithIds.put(R.id.ll_register_select10, 12);
        sViewsWithIds.put(R.id.ll_register_select_11, 13);
        sViewsWithIds.put(R.id.ll_register_select12, 14);
        sViewsWithIds.put(R.id.ll_register_select_13, 15);
        sViewsWithIds.put(R.id.ll_register_select_14, 16);
        sViewsWithIds.put(R.id.ll_register_select_15, 17);
        sViewsWithIds.put(R.id.ll_register_select_16, 18);
        sViewsWithIds.put(R.id.ll_register_select_17, 19);
        sViewsWithIds.put(R.id.ll_register_select_18, 20);
        sViewsWithIds.put(R.id.ll_register_select_19, 21);
        sViewsWithIds.put(R.id.ll_register_select_20, 22);
        sViewsWithIds.put(R.id.ll_register_select21, 23);
        sViewsWithIds.put(R.id.ll_register_select_22, 24);
        sViewsWithIds.put(R.id.ll_register_select_23, 25);
        sViewsWithIds.put(R.id.ll_register_select_24, 26);
        sViewsWithIds.put(R.id.ll_register_select_25, 27);
        sViewsWithIds.put(R.id.ll_register_select_26, 28);
        sViewsWithIds.put(R.id.jbColView, 29);
        sViewsWithIds.put(R.id.tv_register_good_btn, 30);
        sViewsWithIds.put(R.id.bottom_view, 31);
    }
    // views
    private final LinearLayout mboundView0;

    public BodyDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 32 is the array size: the root in slot 0 plus the 31 ids in the table. The null argument
        // means there are no included layouts to map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, null, sViewsWithIds));
    }
    private BodyDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields. Each cast must match the real view class in the layout, or a
        // ClassCastException is thrown here during construction.
        super(bindingComponent, root, 0
            , (View) bindings[31]
            , (ImageView) bindings[2]
            , (JBCollisionView) bindings[29]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[20]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[25]
            , (LinearLayout) bindings[26]
            , (LinearLayout) bindings[27]
            , (LinearLayout) bindings[28]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[30]
            , (View) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag the library put on the root during inflation. setRootTag then records
        // this binding on the root view so it can be looked up from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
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
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
