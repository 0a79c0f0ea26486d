/*
 * Holds the register_birthday layout's views: a back icon, a RelativeLayout, four texts and a
 * plain view. The static inflate methods build the tree and binding together. A concrete subclass
 * passes the found views to the protected constructor, which stores them unchanged.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class RegisterBirthdayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout birthdayLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View dividerView;

  /**
   * Four TextView parameters sit side by side, so only their order keeps the title, subtitle, date
   * and hint text fields on the right views.
   */
  protected RegisterBirthdayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, RelativeLayout birthdayLayout, TextView titleText,
      TextView subtitleText, TextView dateText, TextView hintText, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.birthdayLayout = birthdayLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.hintText = hintText;
    this.dividerView = dividerView;
  }

  @NonNull
  public static RegisterBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RegisterBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is not attached to anything yet.
    return ViewDataBinding.inflateInternal(inflater, com.crush.magicmatch.R.layout.register_birthday, null, false, component);
  }
}
