/*
 * Fills the launch binding from an inflated tree. The static table assigns twelve view ids to
 * slots 1 to 12, mapBindings collects those views into a 13-slot array with the root at slot 0,
 * and the private constructor casts each slot into the inherited fields. With no variables or
 * observed fields, binding work reduces to setting and clearing dirtyFlags under the instance
 * lock.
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

import com.galrafen.you.libs.widget.EmptyControlVideo;
import com.galrafen.you.libs.widget.image.ShapeImageView;

public class ActivityLaunchBindingImpl extends ActivityLaunchBinding {
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  private long dirtyFlags = -1;

  @NonNull
  private final RelativeLayout rootLayout;

  static {
    setMappedViewIds(viewIdMap);
  }

  private static void setMappedViewIds(SparseIntArray map) {
    map.put(com.crush.magicmatch.R.id.vplayer, 1);
    map.put(com.crush.magicmatch.R.id.mview, 2);
    map.put(com.crush.magicmatch.R.id.iv_login_logo, 3);
    map.put(com.crush.magicmatch.R.id.ll_launch_sign, 4);
    map.put(com.crush.magicmatch.R.id.ll_launch_facebook_sign, 5);
    map.put(com.crush.magicmatch.R.id.ll_launch_phone_sign, 6);
    map.put(com.crush.magicmatch.R.id.ll_login_agreement, 7);
    // Three ids here come from the io.rong.imkit R class. mapBindings matches on the numeric id
    // only, so a slot whose id no view in the tree carries stays null.
    map.put(io.rong.imkit.R.id.ll_agreement, 8);
    map.put(io.rong.imkit.R.id.iv_login_check, 9);
    map.put(io.rong.imkit.R.id.tv_login_agreement, 10);
    map.put(com.crush.magicmatch.R.id.tv_login_pravicy, 11);
    map.put(com.crush.magicmatch.R.id.tv_launch_sign_jump, 12);
  }

    public ActivityLaunchBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, viewIdMap));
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
      dirtyFlags = 1;
    }
    requestRebind();
  }

  private ActivityLaunchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order and field order differ here. For example, the check image is slot 9 but the first
    // view argument, and the video player is slot 1 but the last.
    super(bindingComponent, root, 0, (ImageView) bindings[9], (ShapeImageView) bindings[3], (LinearLayout) bindings[8], (RelativeLayout) bindings[5], (RelativeLayout) bindings[6], (RelativeLayout) bindings[4], (LinearLayout) bindings[7], (View) bindings[2], (TextView) bindings[12], (TextView) bindings[10], (TextView) bindings[11], (EmptyControlVideo) bindings[1]);
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clearing the root's tag removes the marker mapBindings used to recognise it. setRootTag then
    // stores this binding on the root for later lookup.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
