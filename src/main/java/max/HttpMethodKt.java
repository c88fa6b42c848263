/*
 * Tells whether an HTTP method may carry a request body. The answer is false only for the exact
 * strings "GET" and "HEAD"; the match is case-sensitive, so "get" gives true.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class HttpMethodKt {
    public static final boolean isBodyAllowed(String method) {
        Intrinsics.checkNotNullParameter(method, "method");
        return !Intrinsics.areEqual(method, "GET") && !Intrinsics.areEqual(method, "HEAD");
    }
}
