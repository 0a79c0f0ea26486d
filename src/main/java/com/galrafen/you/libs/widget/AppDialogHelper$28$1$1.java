package com.galrafen.you.libs.widget;

import core.AppEventBus;

import event.NotifyPermissionEvent;

    /**
     * Confirm posts NotifyPermissionEvent for listeners elsewhere to handle the permission
     * request; cancel does nothing.
     */
    class AppDialogHelper$28$1$1 extends DialogClickBack {
        final AppDialogHelper$28$1 this$1;
        AppDialogHelper$28$1$1(AppDialogHelper$28$1 this$1) {
            this.this$1 = this$1;
        }

        @Override
        public void onCancel() {}

        @Override
        public void onConfirm() {
            AppEventBus.getInstance().post(new NotifyPermissionEvent());
        }
    }
