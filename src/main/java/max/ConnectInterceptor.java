/*
 * Opens a connection for an HTTP call inside an interceptor chain. It first checks that the call
 * can still take an exchange. It then asks the call's connection finder for a healthy connection
 * and codec, wraps them in an exchange recorded on the call, and passes the request on to the rest
 * of the chain. Connection failures are recorded on the finder before being rethrown as route
 * failures, and checked exceptions leave through sneakyThrow because intercept declares none.
 */
package max;

import java.io.IOException;
import okhttp3.Interceptor;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectInterceptor implements Interceptor {
    public static final ConnectInterceptor INSTANCE = new ConnectInterceptor();

    @Override
    public HttpResponse intercept(Interceptor.Chain chain) {
        try {
            InterceptorChain realChain = (InterceptorChain) chain;
            HttpCall call = realChain.call;
            // Under the call's lock, this refuses to go on if the call no longer expects
            // exchanges, or if a request or response body from an earlier exchange is still open.
            synchronized (call) {
                if (!call.expectMoreExchanges) {
                    throw new IllegalStateException("released".toString());
                }
                if (!(!call.responseBodyOpen)) {
                    throw new IllegalStateException("Check failed.".toString());
                }
                if (!(!call.requestBodyOpen)) {
                    throw new IllegalStateException("Check failed.".toString());
                }
            }
            ConnectionFinder exchangeFinder = call.exchangeFinder;
            Intrinsics.checkNotNull(exchangeFinder);
            BrandedSession brandedSession = call.client;
            Intrinsics.checkNotNullParameter(brandedSession, "client");
            StreamCodec codec;
            try {
                // The last argument is true for any method other than GET, and the client's
                // retryOnConnectionFailure decides whether failed routes may be retried.
                codec = exchangeFinder.findHealthyConnection(realChain.connectTimeoutMillis, realChain.readTimeoutMillis, realChain.writeTimeoutMillis, 0, brandedSession.retryOnConnectionFailure, !Intrinsics.areEqual(realChain.request.method, "GET")).newCodec(brandedSession, realChain);
            } catch (RouteFailureException e) {
                // A route failure is recorded with its last connect exception and rethrown as is,
                // while any other IOException is recorded and then wrapped in a
                // RouteFailureException.
                exchangeFinder.trackFailure(e.lastConnectException);
                throw e;
            } catch (IOException e) {
                exchangeFinder.trackFailure(e);
                throw new RouteFailureException(e);
            }
            CallExchange exchange = new CallExchange(call, call.eventListener, exchangeFinder, codec);
            call.interceptorScopedExchange = exchange;
            call.exchange = exchange;
            // Both body flags are set, so another connect on this call fails the checks above
            // until the flags are cleared again.
            synchronized (call) {
                call.requestBodyOpen = true;
                call.responseBodyOpen = true;
            }
            // Cancellation is checked only after the exchange is attached, so the call already
            // holds the exchange when the IOException surfaces.
            if (call.canceled) {
                throw new IOException("Canceled");
            }
            // Continues with a copy of the chain that carries the new exchange.
            return InterceptorChain.copy(realChain, 0, exchange, null, 0, 0, 0, 61).proceed(realChain.request);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
