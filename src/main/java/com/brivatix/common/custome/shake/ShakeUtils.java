package com.brivatix.common.custome.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测: listens to the accelerometer between register() and unregister(). A reading whose
 * acceleration on any axis is above SENSOR_VALUE (m/s², gravity alone is about 9.8) calls
 * doShake(); the first calmer reading after such a shake calls stopShake().
 */
public class ShakeUtils implements SensorEventListener {

    private static final int SENSOR_VALUE = 15;

    private SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;
    /** True from a strong reading until the next calm one. */
    private boolean isShaking = false;

    public ShakeUtils(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        mOnShakeListener = onShakeListener;
    }

    /**
     * Starts listening; a device without an accelerometer never reports a shake.
     */
    public void register() {
        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void unregister() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        isShaking = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float[] values = event.values;
        if (Math.abs(values[0]) > SENSOR_VALUE || Math.abs(values[1]) > SENSOR_VALUE
                || Math.abs(values[2]) > SENSOR_VALUE) {
            isShaking = true;
            if (mOnShakeListener != null) {
                mOnShakeListener.doShake();
            }
        } else if (isShaking) {
            isShaking = false;
            if (mOnShakeListener != null) {
                mOnShakeListener.stopShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        /** 开始摇动 */
        void doShake();

        /** 停止摇动 */
        void stopShake();
    }
}
