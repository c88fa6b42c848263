/*
 * Controls call audio: which route is active, audio focus, the media button receiver, and
 * Bluetooth SCO through its CallRouter. Callers bracket audio use with beginAudioContext and
 * endAudioContext. The first begin requests focus and does the setup, and only the end that brings
 * the counter back to zero runs releaseAudio. Route changes go through setRoute, which hands
 * Bluetooth to the CallRouter and applies every other route itself through applyRoute; applyRoute
 * then tells each registered listener the old and new route. The CallRouter is given this manager
 * when it is constructed.
 */
package max;

import androidx.core.content.ContextCompat;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.cysadex.call.AudioRoute;
import com.cysadex.call.CallRouter;
import com.cysadex.call.RemoteControlReceiver;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

/**
 * A class that sets the AudioRoute and notifies its listeners when it changes.
 */
public final class AudioRouteManager implements AudioManager.OnAudioFocusChangeListener {
    public static final AppLog2 LOG = new AppLog2((Class<?>) AudioRouteManager.class);
    /**
     * The current audio route.
     */
    public AudioRoute currentRoute;
    /**
     * Handles Bluetooth routing and SCO state.
     */
    public final CallRouter callRouter;
    public final BrandingUtils brandingUtils;
    public final Context context;
    /**
     * This contains other objects to notify when the AudioRoute changes.
     */
    public final Set<RouteChangeListener> listeners;
    /**
     * Handler used to set audio route after delay
     */
    public final Handler handler;
    /**
     * The current audio focus request, only used on Oreo+
     */
    public AudioFocusRequest focusRequest;
    /**
     * The number of activities that have requested an audio context. Audio focus is only
     * requested and released when the count changes from or to 0.
     */
    public int numActivities;
    /**
     * A reference to the Android AudioManager.
     */
    public final AudioManager audioManager;

    /**
     * Interface for notifying listeners on a RouteChangeListener of audio route changes.
     */
    public interface RouteChangeListener {

        void onRouteChanged(AudioRoute audioRoute, AudioRoute audioRoute2);
    }

    public AudioRouteManager(Context context, BrandingUtils brandingUtils, BluetoothAdapter bluetoothAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(brandingUtils, "brandingUtils");
        this.context = context;
        this.brandingUtils = brandingUtils;
        this.callRouter = new CallRouter(context, bluetoothAdapter, this);
        Object lock = ContextCompat.class;
        // checkNotNull throws if the platform returns no AudioManager, so construction fails
        // instead of leaving a null field.
        Object service = ContextCompat.getSystemService(context, AudioManager.class);
        Intrinsics.checkNotNull(service);
        this.audioManager = (AudioManager) service;
        // The listener set also serves as the lock while applyRoute walks it.
        this.listeners = new HashSet<>(1);
        this.handler = new Handler();
        // On API 26 and later a single AudioFocusRequest is built up front: voice communication
        // usage, speech content, voice call stream, AUDIOFOCUS_GAIN. The same object is then
        // passed both to request focus and to abandon it.
        if (Build.VERSION.SDK_INT >= 26) {
            AudioAttributes build = new AudioAttributes.Builder().setUsage(2).setContentType(1).setLegacyStreamType(0).build();
            this.focusRequest = new AudioFocusRequest.Builder(1).setAudioAttributes(build).setOnAudioFocusChangeListener(this).build();
        }
        // No listener is registered yet, so this only sets currentRoute and turns the speakerphone
        // off.
        applyRoute(AudioRoute.EARPIECE);
    }

    /**
     * Records the new route, turns the speakerphone on only for SPEAKER, and notifies every
     * listener with the previous and the new route, even when the two are equal.
     */
    public final void applyRoute(AudioRoute audioRoute) {
        boolean z;
        AudioRoute prev = this.currentRoute;
        this.currentRoute = audioRoute;
        if (audioRoute == AudioRoute.SPEAKER) {
            // Monkey test runs keep the speakerphone off unless the flag allows it
            boolean blockSpeaker;
            if (ActivityManager.isUserAMonkey()) {
                FeatureFlag.Companion companion = FeatureFlag.Companion;
                blockSpeaker = !FeatureFlag.settings.getBoolean("Banana-SPEAKERPHONE", false);
            } else {
                blockSpeaker = false;
            }
            // Example: SPEAKER during a monkey run with the flag unset gives blockSpeaker true, so
            // the speakerphone stays off even though currentRoute is SPEAKER.
            z = !blockSpeaker;
        } else {
            z = false;
        }
        this.audioManager.setSpeakerphoneOn(z);
        // Listeners are called on the caller's thread while the set's lock is held.
        synchronized (this.listeners) {
            for (RouteChangeListener it : this.listeners) {
                it.onRouteChanged(prev, audioRoute);
            }
        }
    }

    /**
     * Releases any audio resources that were allocated.
     */
    public final void releaseAudio() {
        CallRouter router = this.callRouter;
        // SCO is switched off only if it was not already on when the audio context began, because
        // scoWasOn is captured in beginAudioContext. A connection that existed before the call is
        // therefore left as it was.
        if (!router.scoWasOn) {
            CallRouter.LOG.info("Turn off SCO mode");
            router.audioManager.setBluetoothScoOn(false);
            router.audioManager.stopBluetoothSco();
        }
        router.releaseAudio();
        // Mode 3 is MODE_IN_COMMUNICATION and 2 is MODE_IN_CALL; either one is reset to
        // MODE_NORMAL, and other modes are left alone.
        if (this.audioManager.getMode() == 3 || this.audioManager.getMode() == 2) {
            this.audioManager.setMode(0);
        }
        this.audioManager.unregisterMediaButtonEventReceiver(new ComponentName(this.context, RemoteControlReceiver.class));
        if (Build.VERSION.SDK_INT >= 26) {
            AudioManager audioManager2 = this.audioManager;
            AudioFocusRequest audioFocusRequest = this.focusRequest;
            // focusRequest is assigned in the constructor on API 26 and later, so this check holds
            // on this branch.
            Intrinsics.checkNotNull(audioFocusRequest);
            audioManager2.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            this.audioManager.abandonAudioFocus(this);
        }
        // Always ends on the earpiece, and listeners are notified as usual.
        applyRoute(AudioRoute.EARPIECE);
    }

    /**
     * Sets the audio route to the specified value.
     *
     * @param audioRoute The route to set the audio to; BLUETOOTH is handed to the call router
     */
    public final void setRoute(AudioRoute audioRoute) {
        LOG.info("Set AudioRoute from " + this.currentRoute + " to " + audioRoute);
        // A null route is only logged and changes nothing.
        if (audioRoute != null) {
            // BLUETOOTH does not pass through applyRoute, so this method leaves currentRoute
            // unchanged for it.
            if (audioRoute == AudioRoute.BLUETOOTH) {
                this.callRouter.setBluetoothRoute(true);
                return;
            }
            this.callRouter.setBluetoothRoute(false);
            applyRoute(audioRoute);
        }
    }

    /**
     * Synchronized together with endAudioContext, so the counter and the first-time setup cannot
     * interleave across threads.
     */
    public final synchronized void beginAudioContext(AudioRoute route) {
        AppLog2 appLog2 = LOG;
        appLog2.info("beginAudioContext with numActivities: " + this.numActivities);
        // Only the first context does the setup; nested calls just post the route and increment
        // the count.
        if (this.numActivities == 0) {
            if (Build.VERSION.SDK_INT >= 26) {
                AudioManager audioManager2 = this.audioManager;
                AudioFocusRequest audioFocusRequest = this.focusRequest;
                Intrinsics.checkNotNull(audioFocusRequest);
                audioManager2.requestAudioFocus(audioFocusRequest);
            } else {
                // Path before Oreo: voice call stream (0) with AUDIOFOCUS_GAIN (1).
                this.audioManager.requestAudioFocus(this, 0, 1);
            }
            AudioRoute it = route;
            // BLUETOOTH is applied as EARPIECE for now; the requested route, Bluetooth included,
            // is posted through the handler below.
            if (it == AudioRoute.BLUETOOTH) {
                it = AudioRoute.EARPIECE;
            }
            applyRoute(it);
            this.audioManager.registerMediaButtonEventReceiver(new ComponentName(this.context, RemoteControlReceiver.class));
            CallRouter router = this.callRouter;
            if (router.hasBluetoothAdapter()) {
                // The Bluetooth states are reset to DISCONNECTED before the receiver is
                // registered. The current SCO state is saved so releaseAudio knows whether to turn
                // SCO off.
                CallRouter.BluetoothState disconnected = CallRouter.BluetoothState.DISCONNECTED;
                router.headsetState = disconnected;
                router.scoState = disconnected;
                router.deviceState = disconnected;
                router.scoWasOn = router.audioManager.isBluetoothScoOn();
                router.registerBluetoothReceiver();
            }
        }
        Objects.requireNonNull(this.brandingUtils);
        appLog2.info("Request audio route " + route + " with a delay of 0 ms");
        // Even with zero delay, ActionRunnable runs later on the handler's looper, not within this
        // call.
        this.handler.postDelayed(new ActionRunnable(this, route), 0L);
        // Every call is counted, the first one included; each begin must be matched by one
        // endAudioContext.
        this.numActivities++;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public void onAudioFocusChange(int focusChange) {
        // Negative codes are focus losses (-3 transient with ducking, -2 transient, -1 permanent)
        // and 1 to 3 are gains; any other value returns early.
        if (focusChange != -3 && focusChange != -2 && focusChange != -1) {
            if (focusChange != 1 && focusChange != 2 && focusChange != 3) {
                Objects.requireNonNull(LOG);
                return;
            }
            Objects.requireNonNull(LOG);
        } else if (focusChange == -3) {
            Objects.requireNonNull(LOG);
        } else if (focusChange == -2) {
            Objects.requireNonNull(LOG);
        } else {
            Objects.requireNonNull(LOG);
        }
    }

    public final synchronized void endAudioContext() {
        LOG.info("endAudioContext with numActivities: " + this.numActivities);
        // The decrement happens before the comparison, so the call that takes the count from 1 to
        // 0 releases audio. A call when the count is already 0 takes it to -1 and releases
        // nothing.
        if (--this.numActivities == 0) {
            releaseAudio();
        }
    }
}
