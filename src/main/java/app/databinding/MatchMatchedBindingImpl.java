/*
 * Fills the MatchMatchedBinding view fields from one inflated layout that has no variables or
 * expressions. mapBindings builds an 11-slot array, with the root RelativeLayout at slot 0 and ten
 * id'd views at slots 1–10. The private constructor passes the slots to the parent in its
 * parameter order and then tags the root. One long guarded by this object's monitor records
 * pending work: invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class MatchMatchedBindingImpl extends MatchMatchedBinding {

    /**
     * Slots are not in left/right order: iv_match_rightavatar is put in slot 3 and
     * iv_match_leftavatar in slot 5. The constructor indices must follow this table.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(io.rong.imkit.R.id.pag_bg, 1);
        sViewsWithIds.put(com.crush.magicmatch.R.id.rl_left, 2);
        sViewsWithIds.put(com.crush.magicmatch.R.id.iv_match_rightavatar, 3);
        sViewsWithIds.put(com.crush.magicmatch.R.id.rl_right, 4);
        sViewsWithIds.put(com.crush.magicmatch.R.id.iv_match_leftavatar, 5);
        sViewsWithIds.put(com.crush.magicmatch.R.id.iv_red_heart, 6);
        sViewsWithIds.put(com.crush.magicmatch.R.id.ll_msg, 7);
        sViewsWithIds.put(com.crush.magicmatch.R.id.et_match_message, 8);
        sViewsWithIds.put(com.crush.magicmatch.R.id.iv_match_send, 9);
        sViewsWithIds.put(com.crush.magicmatch.R.id.tv_finish, 10);
    }
    /**
     * All bits start set, so the binding is pending from construction; invalidateAll narrows it to
     * 1.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.RelativeLayout mRootLayout;

    public MatchMatchedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The length 11 is the ten listed ids at slots 1–10 plus the root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private MatchMatchedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[5] is passed as ivMatchLeftavatar and bindings[3] as ivMatchRightavatar,
        // matching the id table. Both are ShapeImageView, so swapping the indices would still
        // compile but would assign the avatars to the wrong fields. The 0 means no observables.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (com.galrafen.you.libs.widget.image.ShapeImageView) bindings[5]
            , (com.galrafen.you.libs.widget.image.ShapeImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (org.libpag.PAGView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[10]
            );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        // The marker tag mapBindings used is dropped, and setRootTag then records this binding on
        // the root.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Called after every view is assigned, so the scheduled rebind sees the finished object.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Nothing is bound, so this only resets the pending state under the lock that
                // invalidateAll takes.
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
        // Made after the monitor is released; the scheduled pass runs executeBindings, which
        // clears the flag.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this never asks for a rebind.
        return false;
    }
}
