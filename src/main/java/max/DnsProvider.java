/*
 * Resolves route and response info into a request, and DEFAULT and initialized are set once when
 * the interface is first initialized.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public interface DnsProvider {
    RequestInfo resolve(RouteInfo route, ResponseInfo response);

    DnsProvider DEFAULT = new DefaultDnsProvider();
    boolean initialized = initialize();

    static boolean initialize() {
        Intrinsics.checkParameterIsNotNull((1 & 1) != 0 ? DefaultDns.INSTANCE : null, "defaultDns");
        return true;
    }
}
