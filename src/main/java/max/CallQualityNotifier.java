/*
 * Turns call-quality callbacks into call events on the session's CallFeatures and re-posts the
 * session's current call notification. NetworkStatus is looked up through Koin by
 * NetworkStateProvider the first time it is needed, and later calls reuse it. Each method fetches
 * the logger again from callSession.getLogger() and skips that step when the result is null, so
 * with no logger the events are dropped without error. onItemRemoved runs three steps in order: it
 * logs the long-term no-packets event, runs onItemSelected with false, then reports a connectivity
 * change.
 */
package max;

import android.app.Notification;

import com.cysadex.call.CallEvent;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.Lazy;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class CallQualityNotifier implements SelectionListener, KoinComponent {
    public final AppContextWrapper callSession;
    /**
     * Built with SYNCHRONIZED mode, so concurrent first calls to getValue still resolve
     * NetworkStatus only once.
     */
    public final Lazy networkStatus$delegate;

    public CallQualityNotifier(AppContextWrapper appContextWrapper) {
        this.callSession = appContextWrapper;
        this.networkStatus$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new NetworkStateProvider(this, null, null));
    }

    /**
     * Wi-Fi is checked first, so cellular is considered only off Wi-Fi, and on neither network
     * nothing is raised. True isLocal picks the local event, and false picks the remote one.
     */
    @Override
    public void onItemChecked(int localCallId, boolean isLocal) {
        // Example: on Wi-Fi with isLocal false, the event sent is POOR_QUALITY_ON_WIFI_REMOTE.
        if (((NetworkStatus) this.networkStatus$delegate.getValue()).isWifiConnected()) {
            CallFeatures features = this.callSession.getLogger();
            if (features != null) {
                features.onCallEvent(localCallId, isLocal ? CallEvent.POOR_QUALITY_ON_WIFI : CallEvent.POOR_QUALITY_ON_WIFI_REMOTE);
                return;
            }
            // This return runs even when the logger is null, so the cellular branch below cannot
            // also fire while Wi-Fi is connected.
            return;
        }
        if (((NetworkStatus) this.networkStatus$delegate.getValue()).isMobile()) {
            CallFeatures features2 = this.callSession.getLogger();
            if (features2 != null) {
                features2.onCallEvent(localCallId, isLocal ? CallEvent.POOR_QUALITY_ON_CELL : CallEvent.POOR_QUALITY_ON_CELL_REMOTE);
            }
        }
    }

    @Override
    public void onItemRemoved(int localCallId) {
        CallFeatures features = this.callSession.getLogger();
        if (features != null) {
            features.onCallEvent(localCallId, CallEvent.NO_PACKETS_RECEIVED_LONG_TERM);
        }
        // Passing false marks the call as having had no audio and re-posts the notification before
        // the connectivity change is reported.
        onItemSelected(localCallId, false);
        CallFeatures features2 = this.callSession.getLogger();
        if (features2 != null) {
            features2.onConnectivityChange();
        }
    }

    @Override
    public void onItemSelected(int localCallId, boolean hadAudio) {
        CallFeatures features = this.callSession.getLogger();
        if (features != null) {
            features.markCallAudio(localCallId, hadAudio);
        }
        // This step does not depend on the logger, so the notification is re-posted even when
        // getLogger returns null.
        CallNotificationHelper notificationHelper = this.callSession.getExecutor();
        Notification notification = notificationHelper.notification;
        if (notification != null) {
            // Posting again with currentNotificationId replaces the notification already shown
            // under that id instead of adding a second one.
            notificationHelper.notificationManager.notify(notificationHelper.currentNotificationId, notification);
        }
    }

    /**
     * Unlike onItemChecked, this clears both the cellular and Wi-Fi events whatever the current
     * network. True isLocal picks the local events, and false picks the remote ones.
     */
    @Override
    public void onItemToggled(int localCallId, boolean isLocal) {
        if (isLocal) {
            CallFeatures features = this.callSession.getLogger();
            if (features != null) {
                features.cancelPersistentCallEvent(localCallId, CallEvent.POOR_QUALITY_ON_CELL);
            }
            CallFeatures features2 = this.callSession.getLogger();
            if (features2 != null) {
                features2.cancelPersistentCallEvent(localCallId, CallEvent.POOR_QUALITY_ON_WIFI);
                return;
            }
            // Returning here keeps the local path from also cancelling the remote events below.
            return;
        }
        CallFeatures features3 = this.callSession.getLogger();
        if (features3 != null) {
            features3.cancelPersistentCallEvent(localCallId, CallEvent.POOR_QUALITY_ON_CELL_REMOTE);
        }
        CallFeatures features4 = this.callSession.getLogger();
        if (features4 != null) {
            features4.cancelPersistentCallEvent(localCallId, CallEvent.POOR_QUALITY_ON_WIFI_REMOTE);
        }
    }

    @Override
    public Koin getKoin() {
        // Uses the default KoinComponent lookup of the global Koin instance.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
