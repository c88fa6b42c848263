/*
 * Tracks whether any network offers internet access and reports changes to a listener. The
 * constructor registers a callback for internet-capable networks. On each available or lost event,
 * updateState rescans all networks, taking the event's state for the changed network and
 * capabilities for the rest, then reports the combined result. isOnline performs the same scan on
 * demand, and shutdown unregisters the callback.
 */
package max;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import kotlin.jvm.internal.Intrinsics;
import coil.network.NetworkObserver;

@SuppressWarnings("SpellCheckingInspection")
@SuppressLint("MissingPermission")
public final class NetworkConnectivityMonitor implements NetworkObserver {
    public final ConnectivityManager connectivityManager;
    public final NetworkObserver.Listener listener;

    public NetworkConnectivityMonitor(ConnectivityManager connectivityManager, NetworkObserver.Listener listener) {
        this.connectivityManager = connectivityManager;
        this.listener = listener;
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        // Field initializers run before the constructor body, so networkCallback is already set
        // when it is registered here.
        this.connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
    }

    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            Intrinsics.checkNotNullParameter(network, "network");
            updateState(NetworkConnectivityMonitor.this, network, true);
        }

        @Override
        public void onLost(Network network) {
            Intrinsics.checkNotNullParameter(network, "network");
            updateState(NetworkConnectivityMonitor.this, network, false);
        }
    };

    // The changed network may not yet be reflected in its capabilities, so its state is taken from
    // the callback instead.
    public static final void updateState(NetworkConnectivityMonitor this$0, Network network, boolean available) {
        Network[] allWNetworks = this$0.connectivityManager.getAllNetworks();
        Intrinsics.checkNotNullExpressionValue(allWNetworks, "connectivityManager.allNetworks");
        boolean anyOnline = false;
        // The scan stops at the first online network. For example, network A with a lost event
        // plus network B with INTERNET gives true, while a lone lost network gives false.
        for (Network subNetwork : allWNetworks) {
            boolean output;
            if (Intrinsics.areEqual(subNetwork, network)) {
                output = available;
            } else {
                Intrinsics.checkNotNullExpressionValue(subNetwork, "it");
                output = (this$0.hasInternet(subNetwork));
            }
            if (output) {
                anyOnline = true;
                break;
            }
        }
        // The listener is called on every event, even when the overall online state has not
        // changed.
        this$0.listener.onConnectivityChange(anyOnline);
    }

    @Override
    public boolean isOnline() {
        Network[] allWNetworks = this.connectivityManager.getAllNetworks();
        Intrinsics.checkNotNullExpressionValue(allWNetworks, "connectivityManager.allNetworks");
        boolean anyOnline = false;
        for (Network subNetwork : allWNetworks) {
            Intrinsics.checkNotNullExpressionValue(subNetwork, "it");
            if (this.hasInternet(subNetwork)) {
                anyOnline = true;
                break;
            }
        }
        return anyOnline;
    }

    @Override
    public void shutdown() {
        // Until this runs, the callback stays registered and keeps triggering updateState.
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
    }

    public final boolean hasInternet(Network it) {
        Boolean bool = null;
        // Capabilities can be null for a network that is no longer known, and such a network
        // counts as offline.
        NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(it);
        if (networkCapabilities != null) {
            bool = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        // Boolean.TRUE.equals maps the null left by missing capabilities to false.
        return Boolean.TRUE.equals(bool);
    }
}
