/*
 * Groups four drawable resource ids as int constants, numbered one to four rather than named after
 * their images.
 */
package app.shared;

/**
 * 存放图片资源
 */
public final class DrawableResIds {

    public static final int DRAWABLE_ID_1 = 0x7f080580;

    public static final int DRAWABLE_ID_2 = 0x7f080585;

    public static final int DRAWABLE_ID_3 = 0x7f080586;

    public static final int DRAWABLE_ID_4 = 0x7f0805ae;
}
