/*
 * Sends a call-jump request through the comm portal base request and turns the reply into a
 * CallJumpStatus kept in the public status field. A successful HTTP reply is read as JSON. Its
 * objectType picks either SUCCESS or an error value, and that error's operation string maps to a
 * specific status. An HTTP error reply sets NETWORK. Callers read status after the request
 * finishes. It starts as FAILED and keeps that value unless a handler sets another.
 */
package max;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CallJumpRequest extends AbstractCommRequest {
    public static final AppLog2 LOG = new AppLog2(CallJumpRequest.class);

    /**
     * Fixed at 3000 ms by the constructor and returned from getTimeout.
     */
    public final long timeoutMillis;
    /**
     * A reply whose objectType is neither of the two handled values leaves this unchanged, so it
     * stays FAILED.
     */
    public CallJumpStatus status = CallJumpStatus.FAILED;

    public CallJumpRequest(CommPortalSession session, String dialledNumber) {
        super(session, dialledNumber);
        this.timeoutMillis = 3000L;
    }

    @Override
    public long getTimeout() {
        return this.timeoutMillis;
    }

    @Override
    public void handleSuccess(Response response) throws JSONException {
        Intrinsics.checkNotNullParameter(response, "response");

        ResponseBody textSource = response.body();
        Intrinsics.checkNotNull(textSource);
        // The whole body is read into one string before parsing. Malformed text makes JSONObject
        // throw JSONException, which this method declares rather than catches, so status is not
        // changed in that case.
        JSONObject jsonObject = new JSONObject(TextStreamsKt.readText(textSource.charStream()));

        LOG.info("handleOKResponse for call jump with data "
                + PiiRedactor.instance.redactJsonObject(jsonObject, null));

        // getString throws JSONException if the key is missing, so a reply without objectType also
        // leaves status unchanged.
        String objectType = jsonObject.getString("objectType");
        if (Intrinsics.areEqual("SingleStepTransferCallResponse", objectType)) {
            Objects.requireNonNull(LOG);
            this.status = CallJumpStatus.SUCCESS;

        } else if (Intrinsics.areEqual("ErrorValue", objectType)) {
            CallJumpStatus callJumpStatus;
            // The operation string selects the status. For example, "noSuchCall" gives NO_CALL,
            // while any value not listed is logged and gives FAILED.
            String operation = jsonObject.getString("operation");
            if (operation != null) {
                switch (operation) {
                    case "serviceNotSupported":
                        callJumpStatus = CallJumpStatus.SERVICE_NOT_SUPPORTED;
                        Objects.requireNonNull(LOG);
                        break;

                    case "featureAlreadySet":
                        callJumpStatus = CallJumpStatus.FEATURE_ALREADY_SET;
                        Objects.requireNonNull(LOG);
                        break;

                    case "invalidCalledNumber":
                        callJumpStatus = CallJumpStatus.INVALID_TARGET;
                        Objects.requireNonNull(LOG);
                        break;

                    case "noSuchCall":
                        callJumpStatus = CallJumpStatus.NO_CALL;
                        Objects.requireNonNull(LOG);
                        break;

                    default:
                        callJumpStatus = CallJumpStatus.FAILED;
                        MessageLogger3.logConcatenated("call jump error ", operation, LOG);
                }
            } else {
                callJumpStatus = CallJumpStatus.FAILED;
                MessageLogger3.logConcatenated("call jump error ", operation, LOG);
            }
            this.status = callJumpStatus;
        }
    }

    @Override
    public void handleErrorResponse(Response response) {
        Objects.requireNonNull(LOG);
        super.handleErrorResponse(response);

        // Set after the base handler runs, so every HTTP error reply ends as NETWORK whatever its
        // body holds.
        this.status = CallJumpStatus.NETWORK;
    }
}
