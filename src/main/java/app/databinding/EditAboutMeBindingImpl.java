/*
 * Binds the about-me editing layout. The id table assigns eight views to slots 1 to 8. The
 * constructor maps the inflated tree into a nine-entry array, casts each slot to its type and
 * passes it to the parent. With no variables or observables, the only state is a lock-guarded
 * dirty flag: invalidateAll sets it and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.crush.magicmatch.R;

public class EditAboutMeBindingImpl extends EditAboutMeBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_profile_bg, 1);
        sViewsWithIds.put(R.id.view, 2);
        // Two ids in this table come from another library's R class instead of the app's. The
        // mapping works the same as long as the layout uses those ids.
        sViewsWithIds.put(io.rong.imkit.R.id.ll_top, 3);
        sViewsWithIds.put(R.id.iv_ed_close, 4);
        sViewsWithIds.put(R.id.ll_out_view, 5);
        sViewsWithIds.put(R.id.et_ed_aboutme, 6);
        sViewsWithIds.put(io.rong.imkit.R.id.tv_edit_num, 7);
        sViewsWithIds.put(R.id.tv_et_about_next, 8);
    }
    // views
    private final RelativeLayout mboundView0;

    public EditAboutMeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 slots: the root plus eight ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private EditAboutMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, slot 6 holds the et_ed_aboutme view and goes in as editAboutMe, and slot 3
        // becomes contentLayout.
        super(bindingComponent, root, 0
            , (EditText) bindings[6]
            , (ImageView) bindings[4]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (View) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the inflation tag on the root before setRootTag attaches this binding to it.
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
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the all-ones start value with 1, then schedules a pass.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
      // The layout declares no variables.
      return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
    }
}
