package app.gatekeeper

/**
 * desc   : 用于表示命名的布尔设置项，包含键名与开关状态
 */
data class GateKeeper(
    val name: String,
    val value: Boolean
)
