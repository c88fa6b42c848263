/*
 * Packages one HTTP call's URL, body, headers and options so it can be run later as a Runnable.
 * Running it hands everything to the HttpEngine with this object as the callback, so the engine's
 * onError and onSuccess are forwarded unchanged to the callback given at construction.
 */
package max;

import java.util.Map;

public abstract class AsyncRequest implements Runnable, MarkerInterface, ResultCallback2 {
    public final HttpEngine client;
    public final String url;
    public final String body;
    public final Map<String, String> headers;
    public final HttpEngine.RequestOptions listener;
    public final ResultCallback2 callback;

    public AsyncRequest(HttpEngine httpEngine, String url, String body, Map<String, String> map, HttpEngine.RequestOptions requestOptions, ResultCallback2 resultCallback2) {
        this.client = httpEngine;
        this.url = url;
        this.body = body;
        this.headers = map;
        this.listener = requestOptions;
        this.callback = resultCallback2;
    }

    @Override // max.ResultCallback2
    public void onError(Exception exc) {
        this.callback.onError(exc);
    }

    @Override // max.ResultCallback2
    public void onSuccess(CacheKey cacheKey) {
        this.callback.onSuccess(cacheKey);
    }

    @Override // java.lang.Runnable
    public synchronized void run() {
        this.client.execute(this.url, this.body, this.headers, this.listener, this);
    }
}
