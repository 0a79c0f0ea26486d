/*
 * Exposes the views of the activity_launch layout as typed fields: a video player, a plain view, a
 * logo, three sign-in layouts, two agreement layouts, a check image, and agreement, privacy and
 * skip texts. Two of the widget types, EmptyControlVideo and ShapeImageView, come from a separate
 * widget library. Callers inflate through the static methods and read the fields, while the
 * concrete subclass supplies the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galrafen.you.libs.widget.EmptyControlVideo;
import com.galrafen.you.libs.widget.image.ShapeImageView;

public abstract class ActivityLaunchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final ShapeImageView loginLogo;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final RelativeLayout facebookSignLayout;

  @NonNull
  public final RelativeLayout phoneSignLayout;

  @NonNull
  public final RelativeLayout signLayout;

  @NonNull
  public final LinearLayout loginAgreementLayout;

  @NonNull
  public final View overlayView;

  @NonNull
  public final TextView skipText;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final EmptyControlVideo videoPlayer;

  /**
   * The subclass passes views in this parameter order, which differs from their slot order in its
   * id table, so both sides must change together.
   */
  protected ActivityLaunchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkImage, ShapeImageView loginLogo, LinearLayout agreementLayout,
      RelativeLayout facebookSignLayout, RelativeLayout phoneSignLayout,
      RelativeLayout signLayout, LinearLayout loginAgreementLayout, View overlayView,
      TextView skipText, TextView agreementText, TextView privacyText,
      EmptyControlVideo videoPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkImage = checkImage;
    this.loginLogo = loginLogo;
    this.agreementLayout = agreementLayout;
    this.facebookSignLayout = facebookSignLayout;
    this.phoneSignLayout = phoneSignLayout;
    this.signLayout = signLayout;
    this.loginAgreementLayout = loginAgreementLayout;
    this.overlayView = overlayView;
    this.skipText = skipText;
    this.agreementText = agreementText;
    this.privacyText = privacyText;
    this.videoPlayer = videoPlayer;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component registered with DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's layout parameters have no
    // parent to apply to and the caller adds the root itself.
    return ViewDataBinding.inflateInternal(inflater, com.crush.magicmatch.R.layout.activity_launch, null, false, component);
  }
}
