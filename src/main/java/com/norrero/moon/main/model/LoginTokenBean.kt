package com.norrero.moon.main.model

import com.galrafen.you.libs.bean.PrivillegeChildBean
import annotation.BeanAnnotation
import java.io.Serializable

/**
 * The sign-in reply (phone, Google, Facebook, token refresh): the tokens, the user and its rights.
 */
@BeanAnnotation
data class LoginTokenBean(
    val access_token: String,
    val refresh_token: String,
    val user_id: String,
    val activated: Boolean, //是否已完成注册资料
    val privileges: PrivillegeChildBean
) : Serializable
