/*
 * Holds the views of the me_report layout: an edit text, a close icon, a container layout, two
 * texts named editNumText and submitText, and a plain view. Instances come from the static inflate
 * methods, and the concrete subclass passes in the views it found by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class MeReportBinding extends ViewDataBinding {
  @NonNull
  public final EditText editReport;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout reportContainer;

  @NonNull
  public final TextView editNumText;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final View reportView;

  /**
   * Arguments are stored unchanged; the subclass decides which slot feeds each one.
   */
  protected MeReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editReport, ImageView closeButton, RelativeLayout reportContainer,
      TextView editNumText, TextView submitText, View reportView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editReport = editReport;
    this.closeButton = closeButton;
    this.reportContainer = reportContainer;
    this.editNumText = editNumText;
    this.submitText = submitText;
    this.reportView = reportView;
  }

  @NonNull
  public static MeReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns the root unattached, so the caller adds it to a window or parent.
    return ViewDataBinding.inflateInternal(inflater, com.crush.magicmatch.R.layout.me_report, null, false, component);
  }
}
