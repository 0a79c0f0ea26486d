/*
 * Serializable data class holding a pop_discount flag and a residue_time value.
 */
package com.galrafen.you.libs.bean

import annotation.BeanAnnotation
import java.io.Serializable

@BeanAnnotation
data class PremiumPayFailBean constructor(
    val pop_discount: Boolean,
    val residue_time: Long,
) : Serializable
