/*
 * Handles the HTTP reply to a CTD make-call request. A successful body is parsed as JSON. A
 * MakeCallResponse stores the returned call ID, while an ErrorValue clears it and broadcasts a
 * CTD_STATUS_CHANGED intent whose ctdstatus code depends on the error's operation. A failed HTTP
 * response broadcasts the generic code 11 and then defers to the base class's handling.
 */
package max;

import android.content.Intent;

import com.cysadex.global.App;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CallRequest extends AbstractCommRequest {
    public static final AppLog2 LOGGER = new AppLog2(CallRequest.class);

    /**
     * Set from callingDevice.callID on a MakeCallResponse and reset to null on an ErrorValue; any
     * other objectType leaves it unchanged.
     */
    public String callId;

    public CallRequest(CommPortalSession session, String param) {
        super(session, param);
    }

    @Override
	public void handleSuccess(Response response) throws JSONException {
        ResponseBody body = response.body();
        // Throws when the response has no body, so the text read below never starts from null.
        Intrinsics.checkNotNull(body);
        String mainResponseData = TextStreamsKt.readText(body.charStream());
		JSONObject responseJson = new JSONObject(mainResponseData);
        LOGGER.info("Got OK response for CTD make call with data " + PiiRedactor.instance.redactJsonObject(responseJson, null));
        // getString throws JSONException when objectType is absent, and that exception propagates
        // out of this method.
        String objectType = responseJson.getString("objectType");

        if (Intrinsics.areEqual("MakeCallResponse", objectType)) {
            Objects.requireNonNull(LOGGER);

            this.callId = responseJson.getJSONObject("callingDevice").getString("callID");
            PiiRedactor.instance.hash(this.callId);

            Objects.requireNonNull(LOGGER);
        } else if (Intrinsics.areEqual("ErrorValue", objectType)) {
            String operation = responseJson.getString("operation");
            this.callId = null;
            Objects.requireNonNull(LOGGER);
			Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.CTD_STATUS_CHANGED");
            // Maps the server's operation to a status code: invalidCallingNumber gives 15,
            // invalidCalledNumber gives 16, and any other operation is logged and gives 11.
            if (Intrinsics.areEqual(operation, "invalidCallingNumber")) {
                LOGGER.info("user tried to ring from an invalid number");
				intent.putExtra("ctdstatus", 15);
            } else if (Intrinsics.areEqual(operation, "invalidCalledNumber")) {
                LOGGER.info("user tried to ring an invalid number");
				intent.putExtra("ctdstatus", 16);
            } else {
                MessageLogger3.log("CTD make call error ", operation, LOGGER);
				intent.putExtra("ctdstatus", 11);
            }

			App app = App.instance;
			// The intent goes out only for ErrorValue; a MakeCallResponse sends no broadcast here.
			Broadcaster.getInstance(App.getContext()).send(intent);
        }
	}

	/**
	 * Reports the same generic status 11 as an unrecognised error operation, broadcasting before
	 * the base class processes the response; callId is not touched.
	 */
	@Override
	public void handleErrorResponse(Response response) {
        Objects.requireNonNull(LOGGER);
		Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.CTD_STATUS_CHANGED");
		intent.putExtra("ctdstatus", 11);
		App app = App.instance;
		Broadcaster.getInstance(App.getContext()).send(intent);
		super.handleErrorResponse(response);
	}
}
