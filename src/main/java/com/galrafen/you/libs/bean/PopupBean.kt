/*
 * Serializable data class with title, content, ButtonType entries and gift strings; both lists are
 * serializable.
 */
package com.galrafen.you.libs.bean

import annotation.BeanAnnotation
import java.io.Serializable

@BeanAnnotation
data class PopupBean constructor(
    val title: String,
    val content: String,
    val buttons: ArrayList<ButtonType>,
    val gifts: ArrayList<String>,
) : Serializable
