/*
 * Binds the limited-time offer dialog's views once by id when inflate builds it, and exposes them
 * as final fields for the caller to fill and wire. setBean is the only method that writes a view,
 * and it touches only the price text; cycle, regular price, description and countdown stay for the
 * caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.bean.LimitTimeBenefitsBean;
import com.galrafen.you.libs.widget.TimerView;

/**
 * The views of dialog_limited_time_benefits, the limited-time discount offer: discount badge,
 * price, billing cycle, crossed-out regular price, description, countdown, agreement row,
 * purchase button and close icon. setBean shows the offer's price.
 */
public final class LimitedTimeBenefitsBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivDiscount;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvCycle;
    @NonNull
    public final TextView tvOriginPrice;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TimerView timerView;
    @NonNull
    public final LinearLayout llAgreement;
    @NonNull
    public final ImageView ivAgreementCheck;
    @NonNull
    public final TextView tvPaymentAgreement;
    @NonNull
    public final TextView tvDialogPurchase;

    /**
     * Reached only through inflate, so every field refers to a view inside the same
     * dialog_limited_time_benefits tree.
     */
    private LimitedTimeBenefitsBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.ivClose = rootView.findViewById(R.id.iv_benefits_close);
        this.ivDiscount = rootView.findViewById(R.id.iv_benefits_discount);
        this.tvPrice = rootView.findViewById(R.id.tv_benefits_price);
        this.tvCycle = rootView.findViewById(R.id.tv_benefits_cycle);
        this.tvOriginPrice = rootView.findViewById(R.id.tv_benefits_origin_price);
        this.tvDescription = rootView.findViewById(R.id.tv_benefits_description);
        this.timerView = rootView.findViewById(R.id.benefits_timer);
        this.llAgreement = rootView.findViewById(R.id.ll_benefits_agreement);
        this.ivAgreementCheck = rootView.findViewById(R.id.iv_benefits_agreement_check);
        this.tvPaymentAgreement = rootView.findViewById(R.id.tv_benefits_payment_agreement);
        this.tvDialogPurchase = rootView.findViewById(R.id.tv_benefits_purchase);
    }

    /**
     * Shows the offer's discounted price; null leaves the views as they are.
     */
    public void setBean(@Nullable LimitTimeBenefitsBean bean) {
        // Without a premium product there is no price to show, so both null cases return early and
        // keep whatever text tvPrice already has.
        if (bean == null || bean.getPremium_product() == null) {
            return;
        }
        // The price is appended after a dollar sign as is, so a price of 9.99 shows as $9.99; no
        // currency formatting or rounding is applied.
        tvPrice.setText("$" + bean.getPremium_product().getPrice());
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LimitedTimeBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation as in the other bindings: the caller decides where the root goes.
        return new LimitedTimeBenefitsBinding(inflater.inflate(R.layout.dialog_limited_time_benefits, null, false));
    }
}
