/*
 * Handles a successful HTTP response to a comm request by reading the whole body as text and
 * taking the encrypted token out of its JSON.
 */
package max;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;

public final class EncryptedTokenRequest extends AbstractCommRequest {
    public static final AppLog2 LOG = new AppLog2(EncryptedTokenRequest.class);
    /**
     * Set by handleSuccess from the body's token.Encrypted string.
     */
    public String token;

    public EncryptedTokenRequest(CommPortalSession commPortalSession, String path) {
        super(commPortalSession, path);
    }

    @Override
    public void handleSuccess(Response httpResponse) throws JSONException {
        Intrinsics.checkNotNullParameter(httpResponse, "response");
        ResponseBody textSource = httpResponse.body();
        // A response without a body fails here, before any parsing.
        Intrinsics.checkNotNull(textSource);
        String readText = TextStreamsKt.readText(textSource.charStream());
        try {
            // Expects {"token":{"Encrypted":...}}; a missing key or wrong type throws
            // JSONException.
            this.token = new JSONObject(readText).getJSONObject("token").getString("Encrypted");
        } catch (JSONException e) {
            AppLog2 appLog2 = LOG;
            // The body is logged only as PiiRedactor's hash of it, and the exception is rethrown
            // so the caller still sees the failure.
            String hashed = PiiRedactor.instance.hash(readText);
            appLog2.error("Failed to parse JSON.  Exception: " + e + "\nData: " + hashed);
            throw e;
        }
    }
}
