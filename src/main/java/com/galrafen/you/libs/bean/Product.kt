/*
 * Holds a product's pricing, timing and offer fields as one immutable value; prices and time
 * fields stay strings, while the flags are Boolean and saving is Int.
 */
package com.galrafen.you.libs.bean

import annotation.BeanAnnotation
import java.io.Serializable

@BeanAnnotation
data class Product (
    val product_id: String,

    val origin_price: String,

    val price: String,

    val promotion:String,

    val category:String,

    val recommend:String,

    val time_limit:String,

    val time_unit: String,

    val week_price: String,

    val sorting: String,

    val is_current: Boolean,

    val is_discounted: Boolean,

    val saving: Int,

    val offer_id: String,

    val description: String,
):Serializable
