/*
 * Binds the premium subscription layout to its parent binding class. Twenty-three view ids map to
 * slots 1 to 23. The public constructor maps the inflated tree into a twenty-four-entry array, and
 * the private constructor casts each slot and passes it on in the parent's parameter order. Unlike
 * the other bindings here, the root view in slot 0 is passed to the parent as a RelativeLayout
 * argument instead of being kept in a local field. The layout has no variables, so the bind cycle
 * only sets and clears a lock-guarded dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.widget.TimerView;

public class PremiumBindingImpl extends ActivityMePremiumLayoutBinding {

    /**
     * Slot 0 is kept for the root, so the ids start at 1.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view, 1);
        sViewsWithIds.put(R.id.rl_top, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.rl_vip, 4);
        sViewsWithIds.put(R.id.tv_top_title, 5);
        sViewsWithIds.put(R.id.tv_vip_day_title, 6);
        sViewsWithIds.put(R.id.tv_subscribed, 7);
        sViewsWithIds.put(R.id.fl_premium_limit_time_tip, 8);
        sViewsWithIds.put(R.id.tv_congratulation, 9);
        // Slot 10 is cast to TimerView, a custom class, so the layout must use that class for this
        // id.
        sViewsWithIds.put(R.id.tv_premium_timer, 10);
        sViewsWithIds.put(R.id.tv_premium_timer_tip, 11);
        sViewsWithIds.put(R.id.ns_scroll_view, 12);
        // Several ids come from another library's R class; they are mapped just like the app's own
        // ids.
        sViewsWithIds.put(io.rong.imkit.R.id.mVipRecyclerView, 13);
        sViewsWithIds.put(R.id.tv_premium_cycle, 14);
        sViewsWithIds.put(R.id.rv_me_privilege, 15);
        sViewsWithIds.put(io.rong.imkit.R.id.ll_agreement, 16);
        sViewsWithIds.put(io.rong.imkit.R.id.iv_login_check, 17);
        sViewsWithIds.put(io.rong.imkit.R.id.tv_login_agreement, 18);
        sViewsWithIds.put(io.rong.imkit.R.id.tv_vip_pravicy, 19);
        sViewsWithIds.put(io.rong.imkit.R.id.ll_bottom, 20);
        sViewsWithIds.put(R.id.tv_premium_discount, 21);
        sViewsWithIds.put(R.id.tv_confirm, 22);
        sViewsWithIds.put(R.id.iv_premium_limit_discount, 23);
    }

    public PremiumBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 24 = the root plus 23 ids. The null argument means no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
    }
    private PremiumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, not slot order. For example, bindings[8],
        // the limit-time tip, comes first as a TextView, and bindings[0], the root, is the ninth
        // argument. A wrong cast throws a ClassCastException during construction.
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (ImageView) bindings[3]
            , (ImageView) bindings[17]
            , (ImageView) bindings[23]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[20]
            , (RecyclerView) bindings[13]
            , (NestedScrollView) bindings[12]
            , (RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[4]
            , (RecyclerView) bindings[15]
            , (TextView) bindings[22]
            , (TextView) bindings[9]
            , (TextView) bindings[18]
            , (TextView) bindings[14]
            , (TextView) bindings[21]
            , (TimerView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[19]
            , (View) bindings[1]
            );
        // Clears the tag on the parent's buyLayout view, then setRootTag records this binding on
        // the root view.
        this.buyLayout.setTag(null);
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
        // Replaces the all-ones start value with 1 and schedules a pass.
        synchronized(this) {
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
