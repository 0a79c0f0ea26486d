/*
 * Gives typed access to the four views of the activity_login_out_layout screen: an attention icon,
 * two attention texts, and an email button text. Instances come from the static inflate methods,
 * which build the view tree and the concrete binding in one step.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.crush.magicmatch.R;

public abstract class ActivityLoginOutLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView attentionIcon;

  @NonNull
  public final TextView attentionTitle;

  @NonNull
  public final TextView attentionContent;

  @NonNull
  public final TextView emailButton;

  /**
   * Called by the concrete subclass with views already cast from their mapped slots.
   */
  protected ActivityLoginOutLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView attentionIcon, TextView attentionTitle,
      TextView attentionContent, TextView emailButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attentionIcon = attentionIcon;
    this.attentionTitle = attentionTitle;
    this.attentionContent = attentionContent;
    this.emailButton = emailButton;
  }

  @NonNull
  public static ActivityLoginOutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginOutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached root, because no parent is passed.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_login_out_layout, null, false, component);
  }
}
