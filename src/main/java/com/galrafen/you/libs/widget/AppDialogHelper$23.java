package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.ui.VipPriceAdapter;

import billing.OrderPaymentHelper;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.j_2;
import com.galrafen.you.libs.bean.PreminumDescriptionBean;
import com.galrafen.you.libs.bean.PremiumFatherBean;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.widget.list.CarouselRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import res.DrawableIds;

import app.utils.JsonUtil;
import app.utils.ViewUtils;

/**
 * Handles the premiums response: fills the upgrade label, carousel, benefit count and price list,
 * then wires the agreement toggle and the throttled purchase button. The val$ fields are the
 * values shared with showVipDialog, and the arrays there are shared by reference.
 */
class AppDialogHelper$23 extends EmptyHttpSubscriber<JSONObject> {
	/**
	 * Filled once product details load; reused by the pay-failed discount dialog.
	 */
	j_2 selectedProduct;
	final PremiumFatherBean[] val$vipDatas;
	final TextView val$tv_vip_upgrade;
	final String[] val$title;
	final Activity val$context;
	final CarouselRecyclerView val$cr_top_carousel;
	final int val$discount;
	final TextView val$tvVipBenefits;
	final VipPriceAdapter[] val$priceAdapter;
	final RecyclerView val$rv_vip_product;
	final String val$from;
	final TextView val$tvVipDesc;
	final ImageView val$iv_confirm_flag;
	final boolean[] val$hasPay;
	final LinearLayout val$llPayAgreement;
	final OrderPaymentHelper val$orderPaymentHelper;
	final AlertDialog val$dialog;
	final AppDialogHelper.PayCallBack val$callBack;
	final String val$rommTargetUid;

	// 切换首次支付服务协议的同意状态
	private static void toggleAgreement(boolean[] hasPay, ImageView iv_confirm_flag, View v) {
		if (!hasPay[0]) {
			iv_confirm_flag.setImageResource(DrawableIds.ic_agreement_checked);
			hasPay[0] = true;
		} else {
			hasPay[0] = false;
			iv_confirm_flag.setImageResource(DrawableIds.ic_agreement_unchecked);
		}
	}

	@Override
	protected void onSuccess(JSONObject entity, String msg) {
		super.onSuccess(entity, msg);
		this.val$vipDatas[0] = JsonUtil.toBean(entity, PremiumFatherBean.class);
		// A positive expiry means the user had VIP before, so the button reads Renew and no title
		// is stored, which keeps showLimit from firing on close.
		if (this.val$vipDatas[0].getUser().getVip_expired_at() > 0L) {
			this.val$tv_vip_upgrade.setText("Renew");
		} else {
			this.val$tv_vip_upgrade.setText("Purchase Now");
			if (!TextUtils.isEmpty(this.val$vipDatas[0].getTitle())) {
				this.val$title[0] = this.val$vipDatas[0].getTitle();
			}
		}
		List carouselLocalItems = new ArrayList<>();
		List premiumDescriptions = this.val$vipDatas[0].getPremium_descriptions();
		for (int i = 0; i < premiumDescriptions.size(); i++) {
			carouselLocalItems
					.add(new CarouselRecyclerView.CarouselLocalItem(((PreminumDescriptionBean) premiumDescriptions.get(i)).getLogo(),
							((PreminumDescriptionBean) premiumDescriptions.get(i)).getTitle(),
							((PreminumDescriptionBean) premiumDescriptions.get(i)).getDescription()));
		}
		// Only the carousel is guarded for a finished activity; the other views are still updated.
		if (ViewUtils.isActivityAlive(this.val$context)) {
			this.val$cr_top_carousel.setItems(carouselLocalItems, this.val$discount);
			this.val$cr_top_carousel.start();
		}
		this.val$tvVipBenefits.setText("Enjoy " + premiumDescriptions.size() + " Premium Benefits");
		this.val$priceAdapter[0] = new VipPriceAdapter<>(this.val$rv_vip_product, false,
				new VipPriceAdapter.SelectionListener() {
					@Override
					public void onSelectionChanged() {
						// Every selection change logs "<from>/vip/<category>" and shows that
						// product's description.
						HttpRequest.post("v1/events", new EmptyHttpSubscriber(), "event_name",
								AppDialogHelper$23.this.val$from + "/vip/"
										+ AppDialogHelper$23.this.val$priceAdapter[0].getSelectedItem().getCategory(),
								"ts", Long.valueOf(System.currentTimeMillis()));
						AppDialogHelper$23 outer = AppDialogHelper$23.this;
						outer.val$tvVipDesc.setText(outer.val$priceAdapter[0].getSelectedItem().getDescription());
					}
				});
		// A null is_discounted counts as false, so regular products are listed.
		if (this.val$vipDatas[0].getIs_discounted() != null && this.val$vipDatas[0].getIs_discounted()) {
			this.val$priceAdapter[0].setData(this.val$vipDatas[0].getOffer_premium_products());
		} else {
			this.val$priceAdapter[0].setData(this.val$vipDatas[0].getPremium_products());
		}
		ImageView iv_confirm_flag = this.val$iv_confirm_flag;
		iv_confirm_flag.setOnClickListener(v -> toggleAgreement(this.val$hasPay, iv_confirm_flag, v));
		// 购买按钮点击，1秒内只响应一次
		fb.a_2.a(this.val$tv_vip_upgrade).H(1L, TimeUnit.SECONDS).C(new AppDialogHelper$23$2(this));
	}

	AppDialogHelper$23(PremiumFatherBean[] vipDatas, TextView tv_vip_upgrade, String[] title, Activity context,
			CarouselRecyclerView cr_top_carousel, int discount, TextView tvVipBenefits, VipPriceAdapter[] priceAdapter,
			RecyclerView rv_vip_product, String from, TextView tvVipDesc, ImageView iv_confirm_flag, boolean[] hasPay,
			LinearLayout llPayAgreement, OrderPaymentHelper orderPaymentHelper, AlertDialog dialog,
			AppDialogHelper.PayCallBack callBack, String rommTargetUid) {
		this.val$vipDatas = vipDatas;
		this.val$tv_vip_upgrade = tv_vip_upgrade;
		this.val$title = title;
		this.val$context = context;
		this.val$cr_top_carousel = cr_top_carousel;
		this.val$discount = discount;
		this.val$tvVipBenefits = tvVipBenefits;
		this.val$priceAdapter = priceAdapter;
		this.val$rv_vip_product = rv_vip_product;
		this.val$from = from;
		this.val$tvVipDesc = tvVipDesc;
		this.val$iv_confirm_flag = iv_confirm_flag;
		this.val$hasPay = hasPay;
		this.val$llPayAgreement = llPayAgreement;
		this.val$orderPaymentHelper = orderPaymentHelper;
		this.val$dialog = dialog;
		this.val$callBack = callBack;
		this.val$rommTargetUid = rommTargetUid;
	}
}
