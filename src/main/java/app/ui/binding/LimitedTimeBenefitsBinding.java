/*
 * Exposes the views of R.layout.limited_time_benefits as final fields and declares the giftEntity
 * variable that a concrete subclass binds into them. The protected constructor receives views the
 * subclass has already found; the static inflate methods build the layout with no parent and
 * return it as this type. mGiftEntity is the shared state: setGiftEntity writes it and the
 * subclass reads it when it rebinds.
 */
package app.ui.binding;


import com.crush.magicmatch.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galrafen.you.libs.bean.LimitTimeBenefitsBean;
import com.galrafen.you.libs.widget.TimerView;


/**
 * Binding for R.layout.limited_time_benefits; exposes its views and the giftEntity variable.
 */
public abstract class LimitedTimeBenefitsBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final LinearLayout llPrice;

    @NonNull
    public final TimerView timerView;

    @NonNull
    public final TextView tvActivityName;

    @NonNull
    public final TextView tvDuPrice;

    @NonNull
    public final TextView tvDuPriceSlip;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvPurchase;

    @NonNull
    public final TextView tvTareTips;

    @NonNull
    public final TextView tvTareTxt;

    @NonNull
    public final TextView tvTareYuan;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTips;

    /**
     * Last bean passed to setGiftEntity; it may be null, in which case
     * LimitTimeBenefitsBindingImpl hides tvPurchase and formats a discount of 0.
     */
    protected LimitTimeBenefitsBean mGiftEntity;

    /**
     * Sixteen views are stored in the order the subclass passes them; _localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected LimitedTimeBenefitsBinding(@NonNull Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull ConstraintLayout clContent, @NonNull ImageView close,
        @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull LinearLayout llPrice,
        @NonNull TimerView timerView, @NonNull TextView tvActivityName,
        @NonNull TextView tvDuPrice, @NonNull TextView tvDuPriceSlip, @NonNull TextView tvPrice,
        @NonNull TextView tvPurchase, @NonNull TextView tvTareTips, @NonNull TextView tvTareTxt,
        @NonNull TextView tvTareYuan, @NonNull TextView tvTime, @NonNull TextView tvTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clContent = clContent;
        this.close = close;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.llPrice = llPrice;
        this.timerView = timerView;
        this.tvActivityName = tvActivityName;
        this.tvDuPrice = tvDuPrice;
        this.tvDuPriceSlip = tvDuPriceSlip;
        this.tvPrice = tvPrice;
        this.tvPurchase = tvPurchase;
        this.tvTareTips = tvTareTips;
        this.tvTareTxt = tvTareTxt;
        this.tvTareYuan = tvTareYuan;
        this.tvTime = tvTime;
        this.tvTips = tvTips;
    }

    @NonNull
    public static LimitedTimeBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same result as the two-argument form called with DataBindingUtil.getDefaultComponent().
        return LimitedTimeBenefitsBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the specified {@code component} and should not be used by developers.
     * Use {@link #inflate(LayoutInflater)}
     * @Deprecated Use {@link #inflate(LayoutInflater)} instead.
     */
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static LimitedTimeBenefitsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // The root comes back detached (null parent, attachToParent false), so the caller must add
        // binding.getRoot() to its container.
        return (LimitedTimeBenefitsBinding)inflateInternal(inflater, R.layout.limited_time_benefits, null, false, component);
    }

    /**
     * In LimitTimeBenefitsBindingImpl this stores the bean, marks it dirty and requests a rebind;
     * the views change on the next executeBindings, not during this call.
     */
    public abstract void setGiftEntity(@Nullable LimitTimeBenefitsBean giftEntity);
}
