package com.cysadex.call;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import max.AppLog2;
import max.AudioRouteManager;

/**
 * Routes call audio to a Bluetooth headset over SCO. It follows the headset connection and the
 * SCO link through broadcasts, and tells the AudioRouteManager when the Bluetooth route starts or
 * ends.
 */
public final class CallRouter {
    public static final AppLog2 LOG = new AppLog2(CallRouter.class);

    public enum BluetoothState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    public final Context context;
    public final BluetoothAdapter bluetoothAdapter;
    public final AudioRouteManager routeManager;
    public final AudioManager audioManager;
    /** Headset profile connection. */
    public BluetoothState headsetState = BluetoothState.DISCONNECTED;
    /** SCO audio link. */
    public BluetoothState scoState = BluetoothState.DISCONNECTED;
    /** Bluetooth route wanted by the user. */
    public BluetoothState deviceState = BluetoothState.DISCONNECTED;
    /** Whether SCO was already on when the audio context began; restored on release. */
    public boolean scoWasOn;
    public boolean receiverRegistered;

    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                onHeadsetState(intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                onScoState(intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED));
            }
        }
    };

    public CallRouter(Context context, BluetoothAdapter bluetoothAdapter, AudioRouteManager routeManager) {
        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
        this.routeManager = routeManager;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean hasBluetoothAdapter() {
        return bluetoothAdapter != null;
    }

    /** The audio route button replaces the speaker button while a headset is connected. */
    public boolean shouldShowButton() {
        return headsetState == BluetoothState.CONNECTED;
    }

    public void registerBluetoothReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            // The sticky SCO and headset broadcasts bring the current state straight away.
            context.registerReceiver(bluetoothReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Asks for the Bluetooth route (SCO on) or leaves it (SCO off). The route changes once the SCO
     * link reports its new state.
     */
    public void setBluetoothRoute(boolean on) {
        LOG.info("Set Bluetooth route " + on + ", headset: " + headsetState + ", SCO: " + scoState);
        if (on) {
            deviceState = BluetoothState.CONNECTING;
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else if (deviceState != BluetoothState.DISCONNECTED || audioManager.isBluetoothScoOn()) {
            deviceState = BluetoothState.DISCONNECTED;
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }

    public void onHeadsetState(int state) {
        LOG.info("Bluetooth headset state: " + state);
        if (state == BluetoothProfile.STATE_CONNECTED) {
            headsetState = BluetoothState.CONNECTED;
        } else if (state == BluetoothProfile.STATE_CONNECTING) {
            headsetState = BluetoothState.CONNECTING;
        } else {
            headsetState = BluetoothState.DISCONNECTED;
            if (routeManager.currentRoute == AudioRoute.BLUETOOTH) {
                setBluetoothRoute(false);
                routeManager.applyRoute(AudioRoute.EARPIECE);
            }
        }
    }

    public void onScoState(int state) {
        LOG.info("Bluetooth SCO state: " + state);
        if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            scoState = BluetoothState.CONNECTED;
            if (deviceState == BluetoothState.CONNECTING) {
                deviceState = BluetoothState.CONNECTED;
            }
            if (deviceState == BluetoothState.CONNECTED && routeManager.currentRoute != AudioRoute.BLUETOOTH) {
                routeManager.applyRoute(AudioRoute.BLUETOOTH);
            }
        } else if (state == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
            scoState = BluetoothState.CONNECTING;
        } else {
            scoState = BluetoothState.DISCONNECTED;
            // The link dropped while in use: fall back to the earpiece.
            if (routeManager.currentRoute == AudioRoute.BLUETOOTH) {
                deviceState = BluetoothState.DISCONNECTED;
                routeManager.applyRoute(AudioRoute.EARPIECE);
            }
        }
    }

    /** Ends the audio context: stops following Bluetooth and forgets its state. */
    public void releaseAudio() {
        if (receiverRegistered) {
            context.unregisterReceiver(bluetoothReceiver);
            receiverRegistered = false;
        }
        headsetState = BluetoothState.DISCONNECTED;
        scoState = BluetoothState.DISCONNECTED;
        deviceState = BluetoothState.DISCONNECTED;
    }

    /** Called when the call service shuts down. */
    public void release() {
        releaseAudio();
    }
}
