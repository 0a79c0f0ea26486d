/*
 * Detects a shake from accelerometer events by comparing each reading with the previous one.
 * Readings closer than 50 ms to the last processed one are dropped; the change in acceleration
 * divided by the elapsed time, scaled by 10000, must reach 5000 to call onShake.
 */
package com.galrafen.you.libs.helper;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 功能：处理摇一摇
 */

public class SensorManagerHelper implements SensorEventListener {

    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastShakeTime;
    private OnShakeListener shakeListener;

    public SensorManagerHelper() {

    }


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastShakeTime;
        if (timeInterval < 50) {
            return;
        }
        lastShakeTime = currentUpdateTime;
        // 传感器信息改变时执行该方法
        float[] values = sensorEvent.values;
        float x = values[0]; // x轴方向的加速度
        float y = values[1]; // y轴方向的加速度
        float z = values[2]; // z轴方向的加速度
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // E.g. a change of magnitude 30 over 60 ms gives 30 / 60 × 10000 = 5000, which just
        // reaches the threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / timeInterval * 10000;
        //达到速度阀值，回调监听
        if (speed >= 5000) {
            // With no listener set, a detected shake is ignored.
            if (shakeListener != null) {
                shakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    public interface OnShakeListener {
        public void onShake();
    }
}
