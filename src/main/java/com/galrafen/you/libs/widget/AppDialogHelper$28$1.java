package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.HttpSingleSubscriber;

import io.reactivex.rxjava3.disposables.Disposable;

import app.utils.ViewUtils;

    /**
     * If the server says a location check is needed and the activity is still live, it notifies
     * the caller and shows the location permission dialog, creating it once and re-showing it
     * after that. Failures are ignored.
     */
    class AppDialogHelper$28$1 extends HttpSingleSubscriber<JSONObject> {
        final AppDialogHelper$28 this$0;
        AppDialogHelper$28$1(AppDialogHelper$28 this$0) {
            this.this$0 = this$0;
        }

        @Override
        protected void onSuccess(JSONObject entity, String msg) {
            if (entity.getBooleanValue("location_check")){
                Activity activity = this.this$0.val$activity;
                if (activity != null && !ViewUtils.isActivityFinishing(activity)) {
                    this.this$0.val$onclick.onLocationCheck();
                    AppDialogHelper$28 outer = this.this$0;
                    AlertDialog[] dialogs = outer.val$dialog;
                    if (dialogs[0] == null) {
                        dialogs[0] = AppDialogKtHelperKt.showLocationPermissionDialog(outer.val$activity, new AppDialogHelper$28$1$1(this), "filter", false);
                    } else {
                        dialogs[0].show();
                    }
                }
            }
        }

        @Override
        protected void onFailure(int errorCode, String message) {}

        @Override
        protected void onSubscribeOuter(Disposable disposable) {}
    }
