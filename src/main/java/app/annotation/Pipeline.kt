package app.annotation

/**
 * desc   : 管道注解
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Pipeline(
    vararg val process: String
)
