package max;

/**
 * The service-indication names to request at one version: those for the "data.js" path in
 * newer, those for the older "data" path in original, each joined by commas.
 */
public final class ServiceIndicationBucket {
    public final Version version;
    public final StringBuilder newer = new StringBuilder();
    public final StringBuilder original = new StringBuilder();

    public ServiceIndicationBucket(Version version) {
        this.version = version;
    }
}
