package app.ui.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 手势处理类，用于处理双击、单击和缩放事件。
 */
public class GestureHandler implements View.OnTouchListener {

    // 手势检测器
    private final GestureDetector gestureDetector;

    // 缩放手势检测器
    private final ScaleGestureDetector scaleDetector;

    // 手势监听器
    private GestureListener listener;

    // 单击和双击手势监听器
    GestureDetector.SimpleOnGestureListener tapListener;

    // 缩放手势监听器
    ScaleGestureDetector.OnScaleGestureListener scaleListener;

    /**
     * 定义手势监听器接口。
     */
    public interface GestureListener {
        /**
         * 单击
         * @param x 触摸点的X坐标
         * @param y 触摸点的Y坐标
         */
        void onSingleTap(float x, float y);

        /**
         * 双击
         * @param x 双击触摸点的X坐标
         * @param y 双击触摸点的Y坐标
         */
        void onDoubleTap2(float x, float y);

        /**
         * 缩放
         * @param scaleFactor 缩放因子
         */
        void onScale2(float scaleFactor);
    }

    /**
     * 构造函数，初始化手势检测器。
     * @param context 应用程序上下文
     */
    public GestureHandler(Context context) {
        // Instance initializer blocks run before this constructor body, so tapListener and
        // scaleListener are already assigned here; moving them into fields initialized later would
        // hand null to the detectors.
        gestureDetector = new GestureDetector(context, tapListener);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    /**
     * 处理触摸事件：先交给缩放检测器，未在缩放时再交给手势检测器。
     * @param view 触发事件的视图
     * @param event 事件对象
     * @return 是否消耗了事件
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The scale detector sees every event so it can track the second pointer; the tap detector
        // is skipped while a pinch is in progress.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
            // Both paths return true, so views underneath never receive these touches.
            return true;
        }
        return true;
    }

    /**
     * 设置手势监听器。
     * @param listener 要设置的手势监听器
     */
    public void setListener(GestureListener listener) {
        // May be set or replaced at any time; the callbacks read the field on each event and skip
        // it while null.
        this.listener = listener;
    }

    /**
     * 定义单击和双击手势的简单监听器。
     */
    {

        // Single taps are reported only after the double-tap timeout, so a double tap never also
        // produces onSingleTap.
        tapListener = new GestureDetector.SimpleOnGestureListener() {
            /**
             * 单击
             * @param e 触摸事件
             * @return 是否消耗了事件
             */
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap(e.getX(), e.getY());
                }
                return true;
            }

            /**
             * 双击
             * @param e 触摸事件
             * @return 是否消耗了事件
             */
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap2(e.getX(), e.getY());
                }
                return true;
            }

            /**
             * 处理滑动事件。
             * @param e1 触摸的第一个事件
             * @param e2 触摸的第二个事件
             * @param velocityX X轴方向的速度
             * @param velocityY Y轴方向的速度
             * @return 是否消耗了事件
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returning true marks flings as consumed even though nothing is done with them.
                return true;
            }

            /**
             * 处理长按事件。
             * @param e 触摸事件
             */
            @Override
            public void onLongPress(MotionEvent e) {

            }
        };
    }

    /**
     * 定义缩放手势的简单监听器。
     */
    {
        scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            /**
             * 缩放
             * @param detector 缩放手势检测器
             */
            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                // Factor is relative to the previous scale event, not to the start of the pinch,
                // e.g. 1.05 means 5% larger since the last call.
                float scaleFactor = detector.getScaleFactor();
                if (listener != null) {
                    // 当检测到缩放时，通知监听器
                    listener.onScale2(scaleFactor);
                }
                // Returning true lets the detector reset its baseline, keeping each reported
                // factor incremental.
                return true;
            }
        };
    }

}
