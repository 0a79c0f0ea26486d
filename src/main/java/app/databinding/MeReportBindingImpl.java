/*
 * Fills the report binding from an inflated tree whose root is a ScrollView. Six ids map to slots
 * 1 to 6, mapBindings gathers them with the root into a 7-slot array, and the private constructor
 * casts each slot into the inherited fields. The binding has no variables, so its only state is
 * dirtyFlags, set on invalidation and cleared when bindings run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MeReportBindingImpl extends MeReportBinding {
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  private long dirtyFlags = -1;

  @NonNull
  private final ScrollView scrollRoot;

  static {
    setMappedViewIds(viewIdMap);
  }

  private static void setMappedViewIds(SparseIntArray map) {
    map.put(com.crush.magicmatch.R.id.view, 1);
    // Two ids here come from the io.rong.imkit R class. Matching is by numeric id, and a slot
    // whose id is absent from the tree stays null.
    map.put(io.rong.imkit.R.id.ll_top, 2);
    map.put(com.crush.magicmatch.R.id.iv_ed_close, 3);
    map.put(com.crush.magicmatch.R.id.et_report, 4);
    map.put(io.rong.imkit.R.id.tv_edit_num, 5);
    map.put(com.crush.magicmatch.R.id.tv_report_submit, 6);
  }

    public MeReportBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdMap));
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

  private MeReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // editReport takes slot 4 though it is the first view argument, and reportView takes slot 1
    // though it is last. The casts follow the id table, not field order.
    super(bindingComponent, root, 0, (EditText) bindings[4], (ImageView) bindings[3], (RelativeLayout) bindings[2], (TextView) bindings[5], (TextView) bindings[6], (View) bindings[1]);
    this.scrollRoot = (ScrollView) bindings[0];
    this.scrollRoot.setTag(null);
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
