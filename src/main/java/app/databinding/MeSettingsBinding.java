/*
 * Holds the me_settings layout's views: a back icon, six LinearLayout rows, seven texts including
 * versionText and versionNameText, and a plain view. Each instance is created by the static
 * inflate methods. The concrete subclass passes the views it found by id to the protected
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class MeSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout communityLayout;

  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final LinearLayout paymentLayout;

  @NonNull
  public final LinearLayout policyLayout;

  @NonNull
  public final LinearLayout termsLayout;

  @NonNull
  public final LinearLayout termsDebugLayout;

  @NonNull
  public final TextView communityText;

  @NonNull
  public final TextView myText;

  @NonNull
  public final TextView paymentText;

  @NonNull
  public final TextView policyText;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView versionNameText;

  @NonNull
  public final View dividerView;

  /**
   * Fifteen views arrive here, with six LinearLayouts and then seven TextViews in a row. Argument
   * order is the only thing keeping each field on its view.
   */
  protected MeSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, LinearLayout communityLayout, LinearLayout accountLayout,
      LinearLayout paymentLayout, LinearLayout policyLayout, LinearLayout termsLayout,
      LinearLayout termsDebugLayout, TextView communityText, TextView myText, TextView paymentText,
      TextView policyText, TextView termsText, TextView versionText, TextView versionNameText,
      View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.communityLayout = communityLayout;
    this.accountLayout = accountLayout;
    this.paymentLayout = paymentLayout;
    this.policyLayout = policyLayout;
    this.termsLayout = termsLayout;
    this.termsDebugLayout = termsDebugLayout;
    this.communityText = communityText;
    this.myText = myText;
    this.paymentText = paymentText;
    this.policyText = policyText;
    this.termsText = termsText;
    this.versionText = versionText;
    this.versionNameText = versionNameText;
    this.dividerView = dividerView;
  }

  @NonNull
  public static MeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, which is null when none was registered.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root comes back detached, so attach it with setContentView or addView before use.
    return ViewDataBinding.inflateInternal(inflater, com.crush.magicmatch.R.layout.me_settings, null, false, component);
  }
}
