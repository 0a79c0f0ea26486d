/*
 * Serializable pair of type and text strings; PopupBean keeps a list of these as buttons.
 */
package com.galrafen.you.libs.bean

import annotation.BeanAnnotation
import java.io.Serializable

@BeanAnnotation
data class ButtonType constructor(
    val type: String,
    val text: String,
) : Serializable
