/*
 * Holds typed references to the views of the activity_debug layout: a host text field, a radio
 * group with two radio buttons, and a save text. Callers reach these views without findViewById. A
 * caller gets an instance from one of the static inflate methods, and the concrete subclass fills
 * these fields from the inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.crush.magicmatch.R;

public abstract class ActivityDebugBinding extends ViewDataBinding {
  @NonNull
  public final EditText hostEdit;

  @NonNull
  public final RadioButton debugRadio;

  @NonNull
  public final RadioButton releaseRadio;

  @NonNull
  public final RadioGroup hostGroup;

  @NonNull
  public final TextView saveHostText;

  /**
   * Only a subclass calls this. It hands the component and root to the base class, then keeps each
   * view it was given.
   */
  protected ActivityDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText hostEdit, RadioButton debugRadio, RadioButton releaseRadio, RadioGroup hostGroup,
      TextView saveHostText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hostEdit = hostEdit;
    this.debugRadio = debugRadio;
    this.releaseRadio = releaseRadio;
    this.hostGroup = hostGroup;
    this.saveHostText = saveHostText;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToParent false, so the returned root is detached and the
    // caller must place it, for example with setContentView.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_debug, null, false, component);
  }
}
