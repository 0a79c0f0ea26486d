/*
 * Builds the login-out binding. Four ids map to slots 1 to 4, mapBindings fills a 5-slot array
 * from the root view with the root in slot 0, and the private constructor assigns the slots in
 * order to the inherited fields. executeBindings, invalidateAll and hasPendingBindings share only
 * dirtyFlags, guarded by the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityLoginOutLayoutBindingImpl extends ActivityLoginOutLayoutBinding {
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  private long dirtyFlags = -1;

  @NonNull
  private final ConstraintLayout rootLayout;

  static {
    setMappedViewIds(viewIdMap);
  }

  private static void setMappedViewIds(SparseIntArray map) {
    map.put(com.crush.magicmatch.R.id.iv_login_attention, 1);
    map.put(com.crush.magicmatch.R.id.tv_login_attention, 2);
    map.put(com.crush.magicmatch.R.id.tv_login_attention_content, 3);
    map.put(com.crush.magicmatch.R.id.tv_login_email_btn, 4);
  }

    public ActivityLoginOutLayoutBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 is the four mapped ids plus the root. Adding a view to the table means
        // raising this count and widening the constructor casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There are no expressions to evaluate, so a rebind only marks the binding clean.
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
  public boolean setVariable(int variableId, Object variable) {
      // The layout declares no variables.
      return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Setting the flag before requestRebind lets hasPendingBindings report true until the
      // scheduled rebind clears it.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  private ActivityLoginOutLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
