/*
 * Builds keys by joining a fixed prefix, a colon, and either a string or a class name.
 */
package app.startup

import com.rousetime.android_startup.c_2

/**
 * desc   : 用于返回唯一标识字符串的帮助方法
 */
private const val KEY_DEFAULT_PREFIX = "com.rousetime.android_startup.defaultKey"

fun String.getUniqueKey() = "$KEY_DEFAULT_PREFIX:$this"

fun Class<out c_2<*>>.getUniqueKey() = "$KEY_DEFAULT_PREFIX:$name"
