/*
 * Pairs a request with its response. The static isCacheable decides whether a response may be
 * cached, based on its status code and the Cache-Control of both the response and the request.
 */
package max;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Request;
import okhttp3.Response;

public final class ResponseCacheRule
{
    public ResponseCacheRule(Request request, Response response) {
        this.request = request;
        this.response = response;
    }

    /**
     * 200, 203, 204, 300, 301, 308, 404, 405, 410, 414 and 501 are cacheable unless either side
     * says no-store. 302 and 307 also need Expires, max-age, public or private, and all other
     * codes are refused. For example, 302 with max-age=60 gives true, a bare 302 gives false, and
     * 500 gives false.
     */
    public static final boolean isCacheable(Response response, Request request) {
        Intrinsics.checkNotNullParameter(response, "response");
        Intrinsics.checkNotNullParameter(request, "request");
        int statusCode = response.code();
        boolean cacheable = false;
        if (statusCode != 200 && statusCode != 410 && statusCode != 414 && statusCode != 501
            && statusCode != 203 && statusCode != 204) {
            if (statusCode != 307) {
                if (statusCode == 308 || statusCode == 404 || statusCode == 405) {
                    return !response.cacheControl().noStore() && !request.cacheControl().noStore() ? true : cacheable;
                }
                switch (statusCode) {
                    case 300:
                    case 301:
                        return !response.cacheControl().noStore() && !request.cacheControl().noStore() ? true : cacheable;
                    case 302:
                        break;
                    default:
                        return false;
                }
            }
            if (response.header("Expires") == null
                && response.cacheControl().maxAgeSeconds() == -1
                && !response.cacheControl().isPublic() && !response.cacheControl().isPrivate()) {
                return false;
            }
        }
        return !response.cacheControl().noStore() && !request.cacheControl().noStore() ? true : cacheable;
    }

    public final Request request;
    public final Response response;
}
