/*
 * Fills the LoginPhoneBinding view fields from one inflated layout with no variables or
 * expressions. mapBindings walks the tree into a 12-slot array, with the root RelativeLayout at
 * slot 0 and eleven id'd views at slots 1–11. The private constructor passes the slots to the
 * parent in its parameter order and then tags the root. A single long guarded by this object's
 * monitor records pending work: invalidateAll sets it and asks for a rebind, executeBindings
 * clears it, and hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class LoginPhoneBindingImpl extends LoginPhoneBinding {

    /**
     * The slot numbers must agree with the indices in the private constructor; for example,
     * et_phone is put in slot 10 and is passed first, as etPhone.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.crush.magicmatch.R.id.view, 1);
        sViewsWithIds.put(io.rong.imkit.R.id.ll_top, 2);
        sViewsWithIds.put(com.crush.magicmatch.R.id.iv_phone_close, 3);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_signin, 4);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_register_title, 5);
        sViewsWithIds.put(com.crush.magicmatch.R.id.ll_country, 6);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_topnum, 7);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_country_image, 8);
        sViewsWithIds.put(com.crush.magicmatch.R.id.iv_arrow, 9);
        sViewsWithIds.put(com.crush.magicmatch.R.id.et_phone, 10);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_login_phone_next, 11);
    }
    /**
     * Starts as all bits set so the binding is pending before invalidateAll sets it to 1. Only 0
     * means nothing is pending.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.RelativeLayout mRootLayout;

    public LoginPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The length 12 is the eleven listed ids at slots 1–11 plus the root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private LoginPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in the parent's parameter order, not slot order; for example, bindings[9]
        // (iv_arrow) is the first ImageView and bindings[3] (iv_phone_close) is the second. The 0
        // means no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[1]
            );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        // The marker tag consumed by mapBindings is removed, and setRootTag then attaches this
        // binding to the root view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Placed after every field assignment, so the rebind it schedules works on a fully built
        // object.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Nothing is bound here; the pending state is simply reset under the lock that
                // invalidateAll uses.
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
        // No observables are registered (count 0), so this never reports a change that would
        // require a rebind.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        // Made after leaving the synchronized block; the scheduled pass ends in executeBindings,
        // which resets the flag.
        requestRebind();
    }
}
