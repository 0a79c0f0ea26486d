package app.annotation

/**
 * desc   : 优先级注解
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Priority2(
    val priority: Int = 0
)
