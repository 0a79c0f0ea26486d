/*
 * Binds the name registration layout. Five ids map to slots 1 to 5, and the constructor maps the
 * inflated tree into a six-entry array and passes the typed slots to the parent in its parameter
 * order. Because the layout has no variables, a dirty flag guarded by the instance lock is all the
 * bind cycle tracks.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.crush.magicmatch.R;

public class RegisterNameBindingImpl extends RegisterNameBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 becomes dividerView; the other four slots go to titleText, editName, tipText and
        // nextButton.
        sViewsWithIds.put(R.id.view, 1);
        sViewsWithIds.put(R.id.tv_register_title, 2);
        sViewsWithIds.put(R.id.et_register_name, 3);
        sViewsWithIds.put(R.id.tv_register_name_tip, 4);
        sViewsWithIds.put(R.id.tv_register_name_next, 5);
    }
    // views
    private final RelativeLayout mboundView0;

    public RegisterNameBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 slots: the root plus five ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private RegisterNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in as 3, 5, 4, 2, 1 to fit the parent order: et_register_name to editName,
        // tv_register_name_next to nextButton, tv_register_name_tip to tipText, and
        // tv_register_title to titleText.
        super(bindingComponent, root, 0
            , (EditText) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (View) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's inflation tag, then setRootTag attaches this binding to the root.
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
        // Sets the flag to 1, replacing the all-ones start value, and schedules a pass.
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
