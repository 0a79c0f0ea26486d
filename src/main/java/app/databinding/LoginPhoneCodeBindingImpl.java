/*
 * Fills the LoginPhoneCodeBinding view fields from one inflated layout; there are no variables or
 * expressions. mapBindings collects the root at slot 0 and eight id'd views at slots 1–8 into a
 * 9-slot array. The private constructor passes them to the parent in its parameter order and tags
 * the root. Pending work is a single long guarded by this object's monitor: invalidateAll sets it
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class LoginPhoneCodeBindingImpl extends LoginPhoneCodeBinding {

    /**
     * Each slot here must match an index in the private constructor; for example, mv goes to slot
     * 6 and is cast to MobileVerifyView there.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.crush.magicmatch.R.id.view, 1);
        sViewsWithIds.put(io.rong.imkit.R.id.ll_top, 2);
        sViewsWithIds.put(com.crush.magicmatch.R.id.iv_phone_close, 3);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_signin, 4);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_register_title, 5);
        sViewsWithIds.put(com.crush.magicmatch.R.id.mv, 6);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_login_phone_sendcode, 7);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_login_phone_next, 8);
    }
    /**
     * Every bit is set initially, so the binding is pending from the start; invalidateAll then
     * sets it to 1.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.RelativeLayout mRootLayout;

    public LoginPhoneCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The length 9 is the eight listed ids plus the root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private LoginPhoneCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order: bindings[3] (iv_phone_close) comes first,
        // then bindings[2] (ll_top) as topRl. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.galrafen.you.libs.widget.MobileVerifyView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[1]
            );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the marker tag mapBindings relied on; setRootTag then links this binding to the
        // root.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Runs only after all views are handed to the parent, so the scheduled rebind sees
        // complete state.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // With no bound variables, the work is clearing the pending state under the shared
                // lock.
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables were registered, so no outside field change marks this binding dirty.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        // Issued outside the lock; the rebind it schedules ends in executeBindings, which sets the
        // flag back to 0.
        requestRebind();
    }
}
