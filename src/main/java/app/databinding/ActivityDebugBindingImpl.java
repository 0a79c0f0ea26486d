/*
 * Builds the concrete debug binding. A static table maps each view id to a slot, mapBindings walks
 * the inflated root into an array of that size, and the private constructor casts each slot into
 * the inherited fields. With no variables or expressions, the binding cycle only sets and clears
 * the dirtyFlags word.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityDebugBindingImpl extends ActivityDebugBinding {
  /**
   * The key is a view resource id and the value is its slot in the bindings array. Slot 0 is
   * reserved for the root, so the five entries use slots 1 to 5 and mapBindings is asked for 6
   * slots.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Starting at -1 makes hasPendingBindings report true until the first executeBindings.
   */
  private long dirtyFlags = -1;

  @NonNull
  private final ConstraintLayout rootLayout;

  static {
    setMappedViewIds(viewIdMap);
  }

  private static void setMappedViewIds(SparseIntArray map) {
    map.put(com.crush.magicmatch.R.id.et_change_host, 1);
    map.put(com.crush.magicmatch.R.id.rg_change_host, 2);
    map.put(com.crush.magicmatch.R.id.rb_host_release, 3);
    map.put(com.crush.magicmatch.R.id.rb_host_debug, 4);
    map.put(com.crush.magicmatch.R.id.tv_save_host, 5);
  }

    public ActivityDebugBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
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

  private ActivityDebugBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the table, not field order: debugRadio takes slot 4 and releaseRadio slot
    // 3. A change to either side must keep both in step.
    super(bindingComponent, root, 0, (EditText) bindings[1], (RadioButton) bindings[4], (RadioButton) bindings[3], (RadioGroup) bindings[2], (TextView) bindings[5]);
    this.rootLayout = (ConstraintLayout) bindings[0];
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
