/*
 * Wraps an HTTP engine so that requests are sent only while the stored allowedNetworkRequests flag
 * is true, which it is by default when unset. Close and release pass straight through to the
 * engine.
 */
package max;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Map;

public abstract class OfflineAwareNetworkClient implements ChannelManager2 {
    public HttpEngine client;
    public String endpoint;

    public OfflineAwareNetworkClient(HttpEngine httpEngine, String str) {
        this.endpoint = str;
        this.client = httpEngine;
    }

    public MarkerInterface sendRequest(String str, String str2, Map<String, String> map, HttpEngine.RequestOptions requestOptions, ResponseCallback2 responseCallback2) {
        if (PrefsStore.getBoolean("allowedNetworkRequests", true)) {
            return this.client.send(str, str2, map, requestOptions, responseCallback2);
        }
        // In offline mode the callback receives a ConnectException at once, and the caller gets
        // null instead of a request handle.
        responseCallback2.onError(new ConnectException("SDK is in offline mode."));
        return null;
    }

    @Override
    public void close() throws IOException {
        this.client.close();
    }

    @Override
    public void release() {
        this.client.release();
    }

    @Override
    public boolean isEnabled() {
        // The flag is read again on each call, so a change takes effect on the next request
        // without rebuilding the client.
        return PrefsStore.getBoolean("allowedNetworkRequests", true);
    }
}
