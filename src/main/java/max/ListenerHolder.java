/*
 * Immutable value that groups an ApiClient listener with a c instance and an int id, all fixed at
 * construction.
 */
package max;

public final class ListenerHolder {

    public final ApiClient<?> listener;

    public final com.google.android.gms.common.api.internal.c client;

    public final int clientId;

    public ListenerHolder(com.google.android.gms.common.api.internal.c cVar, int i, ApiClient<?> apiClient) {
        this.client = cVar;
        this.clientId = i;
        this.listener = apiClient;
    }
}
