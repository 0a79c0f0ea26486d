package com.galrafen.you.libs.widget;

import android.widget.Toast;

    /**
     * Posted to the UI thread because the product-details callback may arrive on another thread.
     */
    class AppDialogHelper$23$2$1$4 implements Runnable {
        final AppDialogHelper$23$2$1 this$2;
        AppDialogHelper$23$2$1$4(AppDialogHelper$23$2$1 this$2) {
            this.this$2 = this$2;
        }

        @Override
        public void run() {
            Toast.makeText(this.this$2.this$1.this$0.val$context, "No related products found", Toast.LENGTH_LONG).show();
        }
    }
