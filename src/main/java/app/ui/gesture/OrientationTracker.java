package app.ui.gesture;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 方向跟踪器类
 * 功能：监听设备方向变化，并将方向变化通过回调通知给上层
 */
public class OrientationTracker extends OrientationEventListener {

    /**
     * 内部定义的方向变化回调接口
     */
    public interface OrientationCallback {
        /**
         * 当方向发生变化时回调的方法
         * @param newRotation 新的方向代码
         */
        void onRotationChanged(int newRotation);
    }

    // 方向变化的回调对象
    private final OrientationCallback callback;

    // 当前的方向代码，初始值为0
    private int orientation = 0;

    /**
     * 构造函数
     * @param context 上下文对象，用于初始化父类
     * @param callback 方向变化的回调对象
     */
    public OrientationTracker(Context context, OrientationCallback callback) {
        // The listener stays off until startListening calls enable().
        super(context);
        this.callback = callback;
    }

    /**
     * 当设备方向发生变化时调用的方法
     * @param rotation 描述设备方向的整数值
     */
    @Override
    public void onOrientationChanged(int rotation) {

        // 如果旋转值为-1，表示无法确定方向，直接返回
        if (rotation == -1) {
            // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, e.g. while the device lies flat;
            // the last code is kept.
            return;
        }

        int nextOrientation = -1;

        // 根据旋转值判断当前的方向，并分配相应的方向代码
        if (80 < rotation && rotation < 100) {
            // Only readings inside the four 20-degree windows map to 0, 1, 2 or 3; angles between
            // windows keep the last code.
            nextOrientation = 3;
        } else if (170 < rotation && rotation < 190) {
            nextOrientation = 2;
        } else if (260 < rotation && rotation < 280) {
            nextOrientation = 1;
        } else if (rotation > 350 || rotation < 10) {
            nextOrientation = 0;
        } else {
            return;
        }

        // 如果新的方向代码与当前方向代码不同，则更新方向并回调通知上层
        if (orientation != nextOrientation) {
            orientation = nextOrientation;
            OrientationCallback callback2 = callback;
            if (callback2 != null) {
                callback2.onRotationChanged(nextOrientation);
            }
        }
    }

    /**
     * 开始监听设备方向变化
     */
    public void startListening() {
        enable();
    }

    /**
     * 停止监听设备方向变化
     */
    public void stopListening() {
        disable();
    }
}
