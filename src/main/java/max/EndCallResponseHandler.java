/*
 * Handles a successful end-call HTTP response. It reads the whole body as text, parses it as JSON
 * and checks objectType. An ErrorValue reply is logged, and its operation field is logged as the
 * reason unless it is noSuchCall. Any other object type is accepted with no further action.
 */
package max;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;

public final class EndCallResponseHandler extends AbstractCommRequest {
  public static final AppLog2 logger = new AppLog2(EndCallResponseHandler.class);

  public EndCallResponseHandler(CommPortalSession session, String req) {
    super(session, req);
  }

  @Override
  public void handleSuccess(Response regResponse) throws JSONException {
    Intrinsics.checkNotNullParameter(regResponse, "response");
    ResponseBody textSource = regResponse.body();
    Intrinsics.checkNotNull(textSource);
    // The body is read once and in full. The checkNotNull above makes a missing body fail with
    // NullPointerException before any reading starts.
    String body = TextStreamsKt.readText(textSource.charStream());
    JSONObject regSuccess = new JSONObject(body);

    AppLog2 appLog = logger;
    PiiRedactor.instance.redactJsonObject(regSuccess, null).toString();
    Objects.requireNonNull(appLog);

    // getString throws JSONException if objectType is missing, and handleSuccess declares that
    // exception.
    String str = regSuccess.getString("objectType");
    if (Intrinsics.areEqual("ErrorValue", str)) {
      appLog.info("error ending call");
      String errorMessage = regSuccess.getString("operation");
      if (Intrinsics.areEqual("noSuchCall", errorMessage)) {
        Objects.requireNonNull(appLog);
      } else {
        MessageLogger3.log("call not ended reason: ", errorMessage, appLog);
      }
    }
  }
}
