/*
 * Confirm and cancel callbacks that the dialog builders call after dismissing.
 */
package com.galrafen.you.libs.widget

abstract class DialogClickBack {
    /**
     * 取消
     */
    abstract fun onCancel();

    /**
     * 确定
     */
    abstract fun onConfirm();

}
