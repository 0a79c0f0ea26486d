/*
 * Serializable launch configuration: a sensitive-content switch, viewing quotas for VIP, guest and
 * registered users, and a blacklist bean.
 */
package com.norrero.moon.main.model

import com.galrafen.you.libs.bean.SlsBlackBean
import annotation.BeanAnnotation
import java.io.Serializable

@BeanAnnotation
data class LaunchSystemConfigBean(
    val sensitive_switch: Boolean,
    val vip_daily_view_limit: Int, //vip每天的看片额度
    val free_user_view_count: Int, //游客可观看数量
    val user_total_view_limit: Int, //注册用户的总看片额度
    val app_sls: SlsBlackBean //黑名单合集
) : Serializable
