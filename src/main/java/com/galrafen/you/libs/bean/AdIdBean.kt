/*
 * Serializable data class holding three strings, marked with BeanAnnotation.
 */
package com.galrafen.you.libs.bean

import annotation.BeanAnnotation
import java.io.Serializable

@BeanAnnotation
data class AdIdBean constructor(
    val adid: String,
    val uuid: String,
    val tracker_info: String
) : Serializable
