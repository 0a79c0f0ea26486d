/*
 * Serializable data class holding a from and a to user, each as an id and URL, plus a type string.
 */
package com.galrafen.you.libs.bean

import annotation.BeanAnnotation
import java.io.Serializable

@BeanAnnotation
data class MatchSuccessImBean constructor(
    val from_user_id: String,
    val from_user_url: String,
    val to_user_id: String,
    val to_user_url: String,
    val type: String
) : Serializable
