/*
 * Declares one client telemetry Feature, built with the value 1, and exposes it as the only entry
 * of FEATURES.
 */
package max;

public final class ClientTelemetryTypes {
    public static final Feature CLIENT_TELEMETRY;
    public static final Feature[] FEATURES;

    static {
        Feature feature = new Feature("CLIENT_TELEMETRY", 1L);
        CLIENT_TELEMETRY = feature;
        FEATURES = new Feature[]{feature};
    }
}
