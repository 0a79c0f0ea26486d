/*
 * Fills the settings binding. Fifteen ids map to slots 1 to 15, and mapBindings collects those
 * views with the RelativeLayout root in slot 0 into a 16-slot array. The private constructor then
 * casts each slot into the inherited fields. As the layout has no variables, binding work only
 * sets and clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MeSettingsBindingImpl extends MeSettingsBinding {
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  private long dirtyFlags = -1;

  @NonNull
  private final RelativeLayout rootLayout;

  static {
    setMappedViewIds(viewIdMap);
  }

  private static void setMappedViewIds(SparseIntArray map) {
    map.put(com.crush.magicmatch.R.id.view, 1);
    map.put(com.crush.magicmatch.R.id.iv_back, 2);
    map.put(com.crush.magicmatch.R.id.ll_settings_account, 3);
    map.put(com.crush.magicmatch.R.id.tv_my, 4);
    map.put(com.crush.magicmatch.R.id.tv_ver, 5);
    map.put(com.crush.magicmatch.R.id.tv_versionName, 6);
    map.put(com.crush.magicmatch.R.id.ll_communti, 7);
    map.put(com.crush.magicmatch.R.id.tv_com, 8);
    map.put(com.crush.magicmatch.R.id.ll_settings_policy, 9);
    map.put(com.crush.magicmatch.R.id.tv_pp, 10);
    map.put(com.crush.magicmatch.R.id.ll_settings_payment, 11);
    map.put(com.crush.magicmatch.R.id.tv_pa, 12);
    map.put(com.crush.magicmatch.R.id.ll_terms, 13);
    map.put(com.crush.magicmatch.R.id.tv_terms, 14);
    map.put(com.crush.magicmatch.R.id.ll_terms_debug, 15);
  }

    public MeSettingsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the fifteen table entries plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, viewIdMap));
    }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There is nothing to compute, so clearing the flags is the whole rebind.
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The flag is set before the rebind is requested, so a hasPendingBindings check made before
      // that rebind runs still sees work.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  private MeSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots follow the table, which places four rows each just before a text (7 and 8, 9 and 10,
    // 11 and 12, 13 and 14). The constructor instead takes all rows before all texts. For example,
    // paymentLayout is slot 11, paymentText slot 12, and they sit far apart in this argument list.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (LinearLayout) bindings[7], (LinearLayout) bindings[3], (LinearLayout) bindings[11], (LinearLayout) bindings[9], (LinearLayout) bindings[13], (LinearLayout) bindings[15], (TextView) bindings[8], (TextView) bindings[4], (TextView) bindings[12], (TextView) bindings[10], (TextView) bindings[14], (TextView) bindings[5], (TextView) bindings[6], (View) bindings[1]);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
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
}
