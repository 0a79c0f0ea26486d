/*
 * Builds the report-choice binding. Eight ids map to slots 1 to 8, mapBindings collects those
 * views and the RelativeLayout root into a 9-slot array, and the private constructor casts each
 * slot into the inherited fields. No variables exist, so binding reduces to setting and clearing
 * dirtyFlags under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MeReportChooseBindingImpl extends MeReportChooseBinding {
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
    map.put(com.crush.magicmatch.R.id.ll_re_fake, 3);
    map.put(com.crush.magicmatch.R.id.ll_re_inappro, 4);
    map.put(com.crush.magicmatch.R.id.ll_re_scam, 5);
    map.put(com.crush.magicmatch.R.id.ll_re_malici, 6);
    map.put(com.crush.magicmatch.R.id.ll_re_underage, 7);
    map.put(com.crush.magicmatch.R.id.ll_re_sale, 8);
  }

    public MeReportChooseBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIdMap));
    }

  @Override
  protected void executeBindings() {
    synchronized (this) {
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
      dirtyFlags = 1;
    }
    requestRebind();
  }

  private MeReportChooseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the table, not field order: maliciousLayout is slot 6, saleLayout slot 8,
    // scamLayout slot 5 and underageLayout slot 7. Reordering the map without the casts would put
    // rows in the wrong fields with no cast error, since all are LinearLayouts.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (LinearLayout) bindings[3], (LinearLayout) bindings[4], (LinearLayout) bindings[6], (LinearLayout) bindings[8], (LinearLayout) bindings[5], (LinearLayout) bindings[7], (View) bindings[1]);
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the marker tag on the root, then registers this binding on the root view.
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
