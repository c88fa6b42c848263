/*
 * Value object describing one way to reach a server with OkHttp types: the target Address, the
 * Proxy to use and the resolved socket address. Equality and the hash cover all three parts, while
 * toString shows only the socket address.
 */
package max;


import java.net.InetSocketAddress;
import java.net.Proxy;
import okhttp3.Address;
import kotlin.jvm.internal.Intrinsics;

public final class Route {
    public final Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public Route(Address address, Proxy proxy, InetSocketAddress inetSocketAddress) {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(inetSocketAddress, "socketAddress");
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = inetSocketAddress;
    }

    public final boolean requiresTunnel() {
        // A tunnel is needed when the address uses TLS (it has an SSL socket factory) and the
        // traffic goes through an HTTP proxy.
        return this.address.sslSocketFactory() != null && this.proxy.type() == Proxy.Type.HTTP;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Route) {
            Route route = (Route) obj;
            if (Intrinsics.areEqual(route.address, this.address) && Intrinsics.areEqual(route.proxy, this.proxy) && Intrinsics.areEqual(route.socketAddress, this.socketAddress)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // This is the usual multiply-by-31 chain seeded with 17, since 527 = 17 * 31: ((17 * 31 +
        // address) * 31 + proxy) * 31 + socketAddress.
        return this.socketAddress.hashCode() + ((this.proxy.hashCode() + ((this.address.hashCode() + 527) * 31)) * 31);
    }

    @Override
    public String toString() {
        return new StringBuilder().append("Route{").append(this.socketAddress).append('}').toString();
    }
}
