/*
 * Serializable data class holding a residue_time count, an integer discount and a Product.
 */
package com.galrafen.you.libs.bean

import annotation.BeanAnnotation
import java.io.Serializable

@BeanAnnotation
data class LimitTimeBenefitsBean constructor(
    val residue_time: Long,
    val discount: Int,
    val premium_product: Product,
) : Serializable
