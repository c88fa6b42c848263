/*
 * Request that checks the session's token. Success only logs, and an error response throws
 * TokenValidationException unless checkRedirect marked the response as redirected. Retries are
 * turned off, so one failed check ends it.
 */
package max;

import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;
public final class TokenValidator extends AbstractCommRequest {
    public static final AppLog2 LOG = new AppLog2(TokenValidator.class);

    public TokenValidator(CommPortalSession commPortalSession) {
        super(commPortalSession, commPortalSession.getDirectoryNumber());
    }

    @Override
    public void handleSuccess(Response httpResponse) {
        Intrinsics.checkNotNullParameter(httpResponse, "response");
        LOG.info("validateToken OK");
    }

    @Override
    public void handleErrorResponse(Response httpResponse) {
        try {
            // checkRedirect runs first so that a redirect response is not taken as a failed
            // validation.
            checkRedirect(httpResponse);
            if (!getRedirected()) {
                LOG.info("validateToken failed");
                throw new TokenValidationException();
            }
        } catch (Throwable t) {
            // Passes the exception on unchanged, checked or not, although handleErrorResponse
            // declares none.
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
