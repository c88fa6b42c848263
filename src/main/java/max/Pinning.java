package max;

import java.util.List;

/**
 * A server's certificate pins: the host they apply to, the pins, and whether subdomains of the
 * host are pinned too.
 */
public final class Pinning {
    public final String host;
    public final List<String> pins;
    public final boolean includeSubdomains;

    public Pinning(String host, List<String> pins, boolean includeSubdomains) {
        this.host = host;
        this.pins = pins;
        this.includeSubdomains = includeSubdomains;
    }
}
