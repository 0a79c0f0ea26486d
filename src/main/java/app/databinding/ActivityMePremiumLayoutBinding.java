/*
 * Exposes the views of the activity_me_premium_layout screen as typed fields. These include title
 * and icon views, a nested scroll container, two recycler lists, price, discount and offer texts,
 * a countdown timer, several text fields, and buy, restore and bottom areas. The concrete subclass
 * passes every view to the protected constructor, which only stores them. No value is computed or
 * observed in this class. Callers get an instance from the static inflate methods and work with
 * the views through these fields.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galrafen.you.libs.widget.TimerView;

public abstract class ActivityMePremiumLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView crownIcon;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout benefitsLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * A RecyclerView shows no rows until it has an adapter and a layout manager, and nothing in this
   * class supplies them.
   */
  @NonNull
  public final RecyclerView planList;

  /**
   * A NestedScrollView accepts a single direct child, so anything added inside it at runtime must
   * go into that child.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final RelativeLayout buyLayout;

  @NonNull
  public final RelativeLayout restoreLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  /**
   * The same rule as planList applies: rows appear only once an adapter and layout manager are
   * attached.
   */
  @NonNull
  public final RecyclerView benefitList;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView subscribeText;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TimerView countdownTimer;

  @NonNull
  public final TextView offerText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView restoreText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final View dividerView;

  /**
   * Twenty-four views arrive in this order, and a subclass must match it exactly. Many
   * neighbouring parameters share a type, so a swapped pair would still compile.
   */
  protected ActivityMePremiumLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, ImageView backButton, ImageView crownIcon,
      ImageView closeButton, LinearLayout benefitsLayout, LinearLayout contentLayout,
      RecyclerView planList, NestedScrollView scrollContainer, RelativeLayout buyLayout,
      RelativeLayout restoreLayout, RelativeLayout bottomLayout, RecyclerView benefitList,
      TextView priceText, TextView originalPriceText, TextView discountText,
      TextView subscribeText, TextView termsText, TimerView countdownTimer, TextView offerText,
      TextView noteText, TextView footerText, TextView restoreText, TextView privacyText,
      View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.backButton = backButton;
    this.crownIcon = crownIcon;
    this.closeButton = closeButton;
    this.benefitsLayout = benefitsLayout;
    this.contentLayout = contentLayout;
    this.planList = planList;
    this.scrollContainer = scrollContainer;
    this.buyLayout = buyLayout;
    this.restoreLayout = restoreLayout;
    this.bottomLayout = bottomLayout;
    this.benefitList = benefitList;
    this.priceText = priceText;
    this.originalPriceText = originalPriceText;
    this.discountText = discountText;
    this.subscribeText = subscribeText;
    this.termsText = termsText;
    this.countdownTimer = countdownTimer;
    this.offerText = offerText;
    this.noteText = noteText;
    this.footerText = footerText;
    this.restoreText = restoreText;
    this.privacyText = privacyText;
    this.dividerView = dividerView;
  }

  @NonNull
  public static ActivityMePremiumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which is null unless one was registered with DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMePremiumLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToParent false, so the caller receives an unattached root
    // to add itself.
    return ViewDataBinding.inflateInternal(inflater, com.crush.magicmatch.R.layout.activity_me_premium_layout, null, false, component);
  }
}
