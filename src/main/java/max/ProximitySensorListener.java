package max;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Proximity sensor readings for ProximitySensorHelper: a distance below the sensor's maximum range
 * means the phone is near the user's face. While near, the helper's screen counts as locked (its
 * activity ignores touches), and each change is told to the helper's ProximityInterface.
 */
public final class ProximitySensorListener implements SensorEventListener {
    public final ProximitySensorHelper helper;

    public ProximitySensorListener(ProximitySensorHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        ProximitySensorHelper helper = this.helper;
        // Readings still queued after unregistering are ignored.
        if (!helper.listening || event.values.length == 0) {
            return;
        }
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        if (near != helper.screenLocked) {
            ProximitySensorHelper.LOG.info("Proximity changed, near: " + near);
            helper.screenLocked = near;
            helper.proximityInterface.onProximityChanged(near);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
