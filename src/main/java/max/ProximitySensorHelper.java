/*
 * Ties an activity to the proximity sensor and, unless useSensorOnly is set, to a platform
 * proximity wake lock. The constructor looks up the sensor manager, the default proximity sensor
 * and the wake lock; acquire registers a sensor listener and takes the lock, and release removes
 * the listener and either releases the lock or clears screenLocked and notifies
 * proximityInterface. destroy releases everything and sets destroyed, after which acquire and
 * release only log a warning and return.
 */
package max;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint({"Wakelock"})
public final class ProximitySensorHelper {
    public static final AppLog2 LOG = new AppLog2(ProximitySensorHelper.class);

    public Activity activity;
    public boolean destroyed;

    public PowerManager.WakeLock wakeLock;

    public SensorManager sensorManager;

    public Sensor proximitySensor;

    public SensorEventListener sensorListener;

    public ProximityInterface proximityInterface;
    public boolean listening;
    public boolean screenLocked;
    public boolean pendingRelease;
    // When true no wake lock is created, and release reports through screenLocked and
    // proximityInterface instead.
    public final boolean useSensorOnly;

    public ProximitySensorHelper(Activity activity, ProximityInterface proximityInterface, boolean useSensorOnly) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(proximityInterface, "proximityInterface");
        this.activity = activity;
        this.proximityInterface = proximityInterface;
        this.useSensorOnly = useSensorOnly;

        AppLog2 log = LOG;
        log.info("Initialise sensor");

        Activity activityContext = this.activity;
        Object sensorService = ContextCompat.getSystemService(activityContext, SensorManager.class);
        // Throws if the activity cannot supply a SensorManager, so sensorManager is non-null after
        // construction.
        Intrinsics.checkNotNull(sensorService);
        this.sensorManager = (SensorManager) sensorService;
        // 8 is Sensor.TYPE_PROXIMITY; the result is null on devices without one, and acquire then
        // skips the listener.
        this.proximitySensor = sensorManager.getDefaultSensor(8);

        if (!useSensorOnly) {
            log.info("Prepare native proximity lock");
            String lockTag = this.activity.getClass() + ":ProximityLock";
            MessageLogger3.log("Initialise native proximity lock with tag: ", lockTag, LOG);

            Object powerService = ContextCompat.getSystemService(this.activity, PowerManager.class);
            Intrinsics.checkNotNull(powerService);
            PowerManager powerManager = (PowerManager) powerService;
            // 32 is PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK; the tag combines the activity's
            // class with a fixed suffix.
            wakeLock = powerManager.newWakeLock(32, lockTag);
        }
    }

    public final void acquire() {
        LOG.info("Acquire proximity lock");
        if (destroyed) {
            LOG.warn("Already destroyed");
            return;
        }
        if (proximitySensor != null) {
            Sensor sensor = proximitySensor;
            // Registers only once; repeated acquire calls keep the first listener until
            // unregisterSensorListener clears it.
            if (sensorListener == null) {
                listening = true;
                ProximitySensorListener listener = new ProximitySensorListener(this);
                sensorListener = listener;
                SensorManager manager = sensorManager;
                if (manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sensorManager");
                    throw null;
                }
                // The boolean result is only logged; a failed registration still leaves
                // sensorListener set and listening true.
                boolean success = manager.registerListener(listener, sensor, 2);
                LogHelper.log("Listener registered OK ", success, LOG);
            }
        }
        if (!useSensorOnly) {
            PowerManager.WakeLock lock = wakeLock;
            if (lock != null) {
                Intrinsics.checkNotNull(lock);
                // Wake locks count acquisitions by default, so checking isHeld avoids needing
                // several releases after repeated acquire calls.
                if (!lock.isHeld()) {
                    LOG.info("Acquire native proximity lock");
                    PowerManager.WakeLock lock2 = wakeLock;
                    Intrinsics.checkNotNull(lock2);
                    lock2.acquire();
                }
            }
            // Logged even when wakeLock is null.
            LOG.info("Acquired native proximity lock");
        }
    }

    public final void destroy() {
        LOG.info("destroy called on ProximityHelper instance");
        // Unlike release, does not check destroyed, and sets the flag only after both steps have
        // run.
        releaseWakeLock();
        unregisterSensorListener();
        destroyed = true;
    }

    // Bit 1 of flags forces includeScreenLock to true and bit 2 forces includeProxInterface; for
    // example flags 3 calls release(true, true), while flags 0 passes both arguments through.
    public static void releaseWithDefaults(ProximitySensorHelper helper, boolean includeScreenLock, boolean includeProxInterface, int flags) {
        if ((flags & 1) != 0) {
            includeScreenLock = true;
        }
        if ((flags & 2) != 0) {
            includeProxInterface = true;
        }
        boolean release = includeScreenLock;
        boolean unlock = includeProxInterface;
        helper.release(release, unlock);
    }

    public final void release(boolean includeScreenLock, boolean includeProxInterface) {
        LOG.info("Release proximity lock");
        if (destroyed) {
            LOG.warn("Already destroyed");
            return;
        }
        // The listener is removed in both modes; the two flags matter only when useSensorOnly is
        // true.
        unregisterSensorListener();
        if (useSensorOnly) {
            if (includeScreenLock) {
                screenLocked = false;
            }
            if (includeProxInterface) {
                proximityInterface.onProximityChanged(false);
            }
        } else {
            releaseWakeLock();
        }
    }

    public final void releaseWakeLock() {
        PowerManager.WakeLock lock = wakeLock;
        if (lock != null) {
            Intrinsics.checkNotNull(lock);
            if (lock.isHeld()) {
                LOG.info("Release proximity wake lock");
                PowerManager.WakeLock lock2 = wakeLock;
                Intrinsics.checkNotNull(lock2);
                lock2.release();
                Activity activityContext = activity;
                Object service = ContextCompat.getSystemService(activityContext, PowerManager.class);
                Intrinsics.checkNotNull(service);
                PowerManager powerManager = (PowerManager) service;
                String proxWakeName = activity.getClass() + ":ProxWakeUp";
                // Briefly turn the screen back on once the proximity lock is gone
                PowerManager.WakeLock proxWakeLock = powerManager.newWakeLock(805306394, proxWakeName);
                // Timeout in milliseconds; the lock releases itself afterwards, so no release call
                // follows.
                long proxWakeDurationMillis = 10;
                proxWakeLock.acquire(proxWakeDurationMillis);
            }
        }
    }

    public final void unregisterSensorListener() {
        // No-op when no listener is registered, so calling it twice has no further effect.
        if (sensorListener != null) {
            LOG.info("Unregister listener to trigger proximity lock");
            listening = false;
            SensorManager manager = sensorManager;
            if (manager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sensorManager");
                throw null;
            }
            SensorEventListener listener = sensorListener;
            // Removes the listener from every sensor it was registered for.
            manager.unregisterListener(listener);
            sensorListener = null;
        }
    }
}
