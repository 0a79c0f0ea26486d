/*
 * Fills the views of R.layout.limited_time_benefits and keeps two of them in step with a
 * LimitTimeBenefitsBean. Setting giftEntity marks a dirty bit and asks for a rebind;
 * executeBindings later reads the bean, formats its discount into tvTime and its premium product's
 * price into tvPurchase, and hides tvPurchase when the bean is null. The dirtyFlags field is the
 * state shared between setters and the rebind, guarded by synchronized(this) so bits set on one
 * thread are not lost by a rebind on another.
 */
package app.ui.binding;


import com.crush.magicmatch.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.crush.magicmatch.BR;

import com.galrafen.you.libs.bean.LimitTimeBenefitsBean;
import com.galrafen.you.libs.bean.Product;
import com.galrafen.you.libs.widget.TimerView;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class LimitTimeBenefitsBindingImpl extends LimitedTimeBenefitsBinding {

    /**
     * Maps layout view ids to slots in the bindings array; slots 0, 1 and 2 are not listed, so
     * mapBindings fills those views from their own binding tags.
     */
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.benefits_iv_left, 3);
        VIEW_ID_MAP.put(R.id.benefits_tv_tips, 4);
        VIEW_ID_MAP.put(R.id.benefits_timer_view, 5);
        VIEW_ID_MAP.put(R.id.benefits_content, 6);
        VIEW_ID_MAP.put(R.id.benefits_tv_activity_name, 7);
        VIEW_ID_MAP.put(R.id.benefits_tv_du_price, 8);
        VIEW_ID_MAP.put(R.id.benefits_tv_du_price_slip, 9);
        VIEW_ID_MAP.put(R.id.benefits_iv_right, 10);
        VIEW_ID_MAP.put(R.id.benefits_tv_tare_tips, 11);
        VIEW_ID_MAP.put(R.id.benefits_tv_tare_yuan, 12);
        VIEW_ID_MAP.put(R.id.benefits_ll_price, 13);
        VIEW_ID_MAP.put(R.id.benefits_close, 14);
        VIEW_ID_MAP.put(R.id.benefits_tv_price, 15);
        VIEW_ID_MAP.put(R.id.benefits_tv_tare_txt, 16);
    }
    @NonNull
    private final LinearLayout rl;

    public LimitTimeBenefitsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the bindings array size, one more than the highest slot used (16).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, VIEW_ID_MAP));
    }
    private LimitTimeBenefitsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[6]
            , (ImageView) bindings[14]
            , (ImageView) bindings[3]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[13]
            , (TimerView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[15]
            , (TextView) bindings[2]
            , (TextView) bindings[11]
            , (TextView) bindings[16]
            , (TextView) bindings[12]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            );
        this.rl = (LinearLayout) bindings[0];
        // Clearing the tags of the three tag-mapped views removes the markers mapBindings read,
        // and invalidateAll then schedules the first bind so the views show the empty-bean state.
        this.rl.setTag(null);
        this.tvPurchase.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 forces a full recompute: executeBindings tests the mask 0x3, so it runs on
            // either this bit or the giftEntity bit.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setGiftEntity(@Nullable LimitTimeBenefitsBean giftEntity) {
        this.mGiftEntity = giftEntity;
        synchronized(this) {
            // Bit 0x1 records the change; the field is written before the bit, so the rebind that
            // clears the bit reads the new bean.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.giftEntity);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.giftEntity == variableId) {
            // A value of any other type makes this cast throw ClassCastException; null is accepted
            // and binds the empty state.
            setGiftEntity((LimitTimeBenefitsBean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so a field change never
        // triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving while the views are written
            // sets fresh bits and causes another pass.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        LimitTimeBenefitsBean giftEntity = mGiftEntity;
        String tvTimeDiscountText = null;
        boolean giftEntityNull = false;
        int giftEntityNullViewGONEViewVISIBLE = 0;
        String giftEntityPremiumProductPrice = null;
        String tvPurchasePriceText = null;
        Product giftEntityPremiumProduct = null;
        int giftEntityDiscount = 0;

        // Example: a bean with discount 30 and a premium product priced "9.99" gives tvTime the
        // discount_text string formatted with 30 and tvPurchase the text "$9.99" as VISIBLE; a
        // null bean leaves the discount at 0 and sets tvPurchase GONE.
        if ((dirtyFlagsLocal & 0x3L) != 0) {
                    // read giftEntity == null
                    giftEntityNull = (giftEntity) == (null);
                if((dirtyFlagsLocal & 0x3L) != 0) {
                    if(giftEntityNull) {
                            dirtyFlagsLocal |= 0x4L;
                    }
                    else {
                            dirtyFlagsLocal |= 0x8L;
                    }
                }

                if (giftEntity != null) {
                    // read giftEntity.premium_product
                    giftEntityPremiumProduct = giftEntity.getPremium_product();
                    // read giftEntity.discount
                    giftEntityDiscount = giftEntity.getDiscount();
                }

                    // read giftEntity == null ? View.GONE : View.VISIBLE
                    giftEntityNullViewGONEViewVISIBLE = ((giftEntityNull) ? (View.GONE) : (View.VISIBLE));
                // read tvTime.getResources().getString(R.string.discount_text, giftEntity.discount)
                tvTimeDiscountText = tvTime.getResources().getString(R.string.discount_text, giftEntityDiscount);
            if (giftEntityPremiumProduct != null) {
                // read giftEntity.premium_product.getPrice()
                giftEntityPremiumProductPrice = giftEntityPremiumProduct.getPrice();
            }

                // read ("$"+(giftEntity.premium_product.getPrice()))
                tvPurchasePriceText = ("$"+(giftEntityPremiumProductPrice));
        }
        if ((dirtyFlagsLocal & 0x3L) != 0) {
            // Views are written only after every value is computed, and only when bit 0x1 or 0x2
            // was set; otherwise the call leaves them as they are.
            TextViewBindingAdapter.setText(this.tvPurchase, tvPurchasePriceText);
            this.tvPurchase.setVisibility(giftEntityNullViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvTime, tvTimeDiscountText);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): giftEntity
        flag 1 (0x2L): null
        flag 2 (0x4L): giftEntity != null ? View.VISIBLE : View.GONE
        flag 3 (0x8L): giftEntity != null ? View.VISIBLE : View.GONE
    flag mapping end*/
}
