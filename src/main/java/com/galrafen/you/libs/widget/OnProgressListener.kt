/*
 * Single callback the progress bar calls when progress reaches its completion value.
 */
package com.galrafen.you.libs.widget

/**
 * 进度监听器
 */
interface OnProgressListener {

    fun onComplete()
}
