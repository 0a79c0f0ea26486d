/*
 * Fills the MeMyAccountBinding view fields from one inflated layout that binds no variables or
 * expressions. mapBindings walks the tree into a 13-slot array: slot 0 holds the root
 * RelativeLayout and slots 1–12 come from the id table. The private constructor passes the slots
 * to the parent in its parameter order and tags the root. Pending work is one long guarded by this
 * object's monitor: invalidateAll sets it and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class MeMyAccountBindingImpl extends MeMyAccountBinding {

    /**
     * Slot numbers must match the indices in the private constructor; for example, ll_Google is
     * put in slot 5 and becomes llGoogle, while ll_delete_account is put in slot 12 and is the
     * first LinearLayout argument.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.crush.magicmatch.R.id.view, 1);
        sViewsWithIds.put(com.crush.magicmatch.R.id.iv_back, 2);
        sViewsWithIds.put(com.crush.magicmatch.R.id.iv_login_type, 3);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_login_type, 4);
        sViewsWithIds.put(com.crush.magicmatch.R.id.ll_Google, 5);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_google_status, 6);
        sViewsWithIds.put(com.crush.magicmatch.R.id.ll_facebook, 7);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_face_status, 8);
        sViewsWithIds.put(com.crush.magicmatch.R.id.ll_phone, 9);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_phone_status, 10);
        sViewsWithIds.put(com.crush.magicmatch.R.id.ll_logout, 11);
        sViewsWithIds.put(com.crush.magicmatch.R.id.ll_delete_account, 12);
    }
    /**
     * Every bit starts set, so the binding is pending before invalidateAll sets the value to 1;
     * only 0 means nothing is pending.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.RelativeLayout mRootLayout;

    public MeMyAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The length 13 is the twelve listed ids at slots 1–12 plus the root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private MeMyAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: the LinearLayouts come
        // from bindings 12, 7, 5, 11 and 9 for llDeleteAccount, llFacebook, llGoogle, llLogout and
        // llPhone. Because they share a type, a wrong index would compile but assign the wrong
        // row. The 0 means no observables.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[1]
            );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        // Drops the marker tag read by mapBindings, and setRootTag then stores this binding on the
        // root view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Placed after all fields are assigned, so the rebind it schedules sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No variables are bound, so only the dirty state is reset, under the lock that invalidateAll
        // uses.
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same monitor that invalidateAll and executeBindings write under, so
            // the result reflects the latest completed set or clear.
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
        // Requested after the lock is released; the scheduled pass runs executeBindings, which
        // puts the flag back to 0.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
      // The layout declares no variables.
      return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observables are registered (count 0), so a change from outside never marks this binding
      // dirty.
      return false;
    }
}
