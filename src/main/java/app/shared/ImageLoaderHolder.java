/*
 * Holds one ImageLoader in a public static field that clear() resets to null.
 */
package app.shared;

public final class ImageLoaderHolder {
    /**
     * 不安全更新引用 内部方法并不通过锁访问
     */
    public static ImageLoader loader;

    public static void clear() {
        loader = null;
    }
}
