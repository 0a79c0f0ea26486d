/*
 * Groups the me_report_choose layout's views: a back icon, six option rows (fake, inappropriate,
 * malicious, sale, scam, underage) and a plain view. The concrete subclass supplies each view
 * through the protected constructor. Callers inflate with the static methods.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class MeReportChooseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout fakeLayout;

  @NonNull
  public final LinearLayout inappropriateLayout;

  @NonNull
  public final LinearLayout maliciousLayout;

  @NonNull
  public final LinearLayout saleLayout;

  @NonNull
  public final LinearLayout scamLayout;

  @NonNull
  public final LinearLayout underageLayout;

  @NonNull
  public final View dividerView;

  /**
   * The six LinearLayout parameters share a type, so a swapped argument still compiles. Their
   * order here is alphabetical by field name, unlike the slot order the subclass uses.
   */
  protected MeReportChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, LinearLayout fakeLayout, LinearLayout inappropriateLayout,
      LinearLayout maliciousLayout, LinearLayout saleLayout, LinearLayout scamLayout,
      LinearLayout underageLayout, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.fakeLayout = fakeLayout;
    this.inappropriateLayout = inappropriateLayout;
    this.maliciousLayout = maliciousLayout;
    this.saleLayout = saleLayout;
    this.scamLayout = scamLayout;
    this.underageLayout = underageLayout;
    this.dividerView = dividerView;
  }

  @NonNull
  public static MeReportChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeReportChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is not attached to anything yet.
    return ViewDataBinding.inflateInternal(inflater, com.crush.magicmatch.R.layout.me_report_choose, null, false, component);
  }
}
