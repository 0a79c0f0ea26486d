/*
 * Wraps one AdIdBean under ad_device as a Serializable immutable value.
 */
package com.galrafen.you.libs.bean

import annotation.BeanAnnotation
import java.io.Serializable

@BeanAnnotation
data class UploadAdId(
    val ad_device:AdIdBean
):Serializable
