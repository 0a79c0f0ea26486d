package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.filter.ui.FilterAdapter;

import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.widget.rangeseekbar.OnRangeChangedListener;
import com.galrafen.you.libs.widget.rangeseekbar.RangeSeekBar;
import com.galrafen.you.libs.widget.rangeseekbar.SeekBar;

/**
 * Distance bar listener. Shows the value as kilometres (bar value × 10), marking the maximum 10 as
 * "100km+", and triggers a server location check on programmatic changes after setup.
 */
class AppDialogHelper$28 implements OnRangeChangedListener {
	final Boolean[] val$isInitizling;
	final Activity val$activity;
	final AppDialogHelper.DialogCallBack val$onclick;
	final AlertDialog[] val$dialog;
	final TextView val$distanceText;
	final RangeSeekBar val$ageSeekBar;
	final RangeSeekBar val$distanceSeekBar;
	final ImageView val$ageReset;
	final FilterAdapter val$adapter;
	final FilterAdapter val$filterAdapter2;
	final TextView val$clearText;
	final ImageView val$iv_vip_lock;
	final LinearLayout val$ll_age_all;
	final ImageView val$premiumBadge;
	final LockableNestedScrollView val$nestedScrollView;
	final ImageView val$overlay;

	@Override
	public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
		// User drags never trigger the check; only later programmatic changes, such as resets, do.
		if (!this.val$isInitizling[0] && !isFromUser) {
			HttpRequest.singleGet("v1/verify_location_check", new AppDialogHelper$28$1(this));
		}
		SeekBar leftSeekBar = view.getLeftSeekBar();
		StringBuilder builder;
		if (leftValue == 10.0F) {
			builder = new StringBuilder();
			builder.append((int) leftValue * 10);
			builder.append("km+");
		} else {
			builder = new StringBuilder();
			builder.append((int) leftValue * 10);
			builder.append("km");
		}
		leftSeekBar.setIndicatorText(builder.toString());
		TextView distanceText = this.val$distanceText;
		StringBuilder builder1;
		if (leftValue == 10.0F) {
			builder1 = new StringBuilder();
			builder1.append((int) leftValue * 10);
			builder1.append("km+");
		} else {
			builder1 = new StringBuilder();
			builder1.append((int) leftValue * 10);
			builder1.append("km");
		}
		distanceText.setText(builder1.toString());
		AppDialogHelper.updateResetButton(this.val$ageSeekBar, this.val$distanceSeekBar, this.val$ageReset, this.val$adapter, this.val$filterAdapter2, this.val$clearText, this.val$activity, this.val$iv_vip_lock, this.val$ll_age_all, this.val$onclick, this.val$premiumBadge, this.val$nestedScrollView, this.val$overlay);
	}

	AppDialogHelper$28(Boolean[] isInitizling, Activity activity, AppDialogHelper.DialogCallBack onclick,
			AlertDialog[] dialog, TextView distanceText, RangeSeekBar ageSeekBar,
			RangeSeekBar distanceSeekBar, ImageView ageReset, FilterAdapter adapter,
			FilterAdapter filterAdapter2, TextView clearText, ImageView iv_vip_lock,
			LinearLayout ll_age_all, ImageView premiumBadge, LockableNestedScrollView nestedScrollView,
			ImageView overlay) {
		this.val$isInitizling = isInitizling;
		this.val$activity = activity;
		this.val$onclick = onclick;
		this.val$dialog = dialog;
		this.val$distanceText = distanceText;
		this.val$ageSeekBar = ageSeekBar;
		this.val$distanceSeekBar = distanceSeekBar;
		this.val$ageReset = ageReset;
		this.val$adapter = adapter;
		this.val$filterAdapter2 = filterAdapter2;
		this.val$clearText = clearText;
		this.val$iv_vip_lock = iv_vip_lock;
		this.val$ll_age_all = ll_age_all;
		this.val$premiumBadge = premiumBadge;
		this.val$nestedScrollView = nestedScrollView;
		this.val$overlay = overlay;
	}

	@Override
	public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft){}

	@Override
	public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft){}

}
