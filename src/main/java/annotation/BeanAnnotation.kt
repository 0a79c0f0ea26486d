package annotation

/**
 * desc   : 服务端数据模型的标记注解（由 Gson 填充的 Kotlin 数据类）
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BeanAnnotation
