/*
 * Exposes seven views of R.layout.product_item as final fields, set once by a subclass through the
 * protected constructor. The static inflate methods build the layout without a parent and return
 * it cast to this type. No variables are declared, so callers fill the views directly.
 */
package app.ui.binding;


import com.crush.magicmatch.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


/**
 * Binding for R.layout.product_item; fields are views with no bound variables.
 */
public abstract class ProductItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvDuPrice;

    @NonNull
    public final TextView tvDuPriceSlip;

    @NonNull
    public final TextView tvTareTips;

    @NonNull
    public final TextView tvTareTxt;

    /**
     * Stores the seven views as passed; _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ProductItemBinding(@NonNull Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
        @NonNull TextView title, @NonNull TextView tvDuPrice, @NonNull TextView tvDuPriceSlip,
        @NonNull TextView tvTareTips, @NonNull TextView tvTareTxt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.title = title;
        this.tvDuPrice = tvDuPrice;
        this.tvDuPriceSlip = tvDuPriceSlip;
        this.tvTareTips = tvTareTips;
        this.tvTareTxt = tvTareTxt;
    }

    @NonNull
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same result as the two-argument form called with DataBindingUtil.getDefaultComponent().
        return ProductItemBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the specified {@code component} and should not be used by developers.
     * Use {@link #inflate(LayoutInflater)}
     * @Deprecated Use {@link #inflate(LayoutInflater)} instead.
     */
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // The returned root is detached (null parent, attachToParent false), so an adapter or
        // caller must attach binding.getRoot() itself.
        return (ProductItemBinding)inflateInternal(inflater, R.layout.product_item, null, false, component);
    }
}
