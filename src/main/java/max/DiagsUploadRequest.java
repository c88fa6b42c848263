/*
 * A comm-portal request for diagnostics: the session and request path go straight to the base
 * class, and success handling only logs that the upload reached SAS.
 */
package max;

import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;
public final class DiagsUploadRequest extends AbstractCommRequest {
    public DiagsUploadRequest(CommPortalSession commPortalSession, String requestPath) {
        super(commPortalSession, requestPath);
    }

    @Override
    public void handleSuccess(Response response) {
        Intrinsics.checkNotNullParameter(response, "response");
        CommPortalSession.LOG.info("Diags successfully uploaded to SAS");
    }
}
