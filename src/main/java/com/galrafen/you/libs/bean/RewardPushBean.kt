/*
 * Wraps a single PopupBean as one Serializable, immutable value.
 */
package com.galrafen.you.libs.bean

import annotation.BeanAnnotation
import java.io.Serializable

@BeanAnnotation
data class RewardPushBean(
    val popup: PopupBean,
):Serializable
