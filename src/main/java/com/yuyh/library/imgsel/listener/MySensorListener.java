package com.yuyh.library.imgsel.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Keeps the last accelerometer reading, so the camera screen can tell how the phone is held when
 * the shutter is pressed. Readings stay 0 until the sensor reports.
 */
public class MySensorListener implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private float lastX, lastY, lastZ;

    public MySensorListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void enableSensor() {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void disableSensor() {
        sensorManager.unregisterListener(this);
    }

    public float getLastX() {
        return lastX;
    }

    public float getLastY() {
        return lastY;
    }

    public float getLastZ() {
        return lastZ;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        lastX = event.values[0];
        lastY = event.values[1];
        lastZ = event.values[2];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
