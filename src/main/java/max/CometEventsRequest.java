/*
 * Sends a COMET events request for a CommPortal session and passes the reply to a CometPoll. On
 * success the JSON body is read as text. A non-empty "errors" array is logged and handed to
 * handleErrorArray with the original events payload. Each object in the "events" array then goes,
 * in order, to the CometPoll with its index and the array length, and hasNewEvents is set. The
 * HTTP client comes from Koin, and the timeout extends the configured COMET timeout.
 */
package max;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.io.TextStreamsKt;
import org.koin.core.scope.Scope;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

public final class CometEventsRequest extends AbstractCommRequest {
    public static final AppLog2 log = new AppLog2(CometEventsRequest.class);
    public final CometConfig config;
    /**
     * Becomes true once any event is delivered; nothing here resets it to false.
     */
    public boolean hasNewEvents;
    public final String eventsPayload;
    public final CometPoll eventHandler;

    public CometEventsRequest(CommPortalSession commPortalSession, CometConfig cometConfig, String str, String events, CometPoll cometPoll) {
        super(commPortalSession, str);
        Intrinsics.checkParameterIsNotNull(events, "events");
        this.config = cometConfig;
        this.eventsPayload = events;
        this.eventHandler = cometPoll;
    }

    @Override // max.AbstractCommRequest
    public BrandedInstanceHolder.SwitchableBrandedHolder getHttpClient() {
        Scope scope;
        if ((Object) this instanceof KoinScopeComponent) {
            scope = ((KoinScopeComponent) (Object) this).getScope();
        } else {
            scope = getKoin().getScopeRegistry().getRootScope();
        }
        return (BrandedInstanceHolder.SwitchableBrandedHolder) scope.get(Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.SwitchableBrandedHolder.RestartingBrandedHolder.class), null, null);
    }

    @Override // max.AbstractCommRequest
    public long getTimeout() {
        // Adds 10000 to the configured timeout; for example, 30000 becomes 40000.
        return this.config.timeout + 10000L;
    }

    @Override // max.AbstractCommRequest
    public void handleSuccess(Response httpResponse) {
        Intrinsics.checkParameterIsNotNull(httpResponse, "response");
        AppLog2 appLog2 = log;
        Objects.requireNonNull(appLog2);
        getCommPortalSession().hasLoggedIn = false;
        try {
            ResponseBody textSource = httpResponse.body();
            // A response with no body fails here with a NullPointerException, which the
            // JSONException handler below does not catch.
            Intrinsics.checkNotNull(textSource);
            String readText = TextStreamsKt.readText(textSource.charStream());
            JSONObject jsonObject = new JSONObject(readText);
            JSONArray errors = jsonObject.optJSONArray("errors");
            if (errors != null && errors.length() > 0) {
                appLog2.error("Events errors: " + errors);
                // Errors do not stop processing: events in the same reply are still dispatched
                // afterwards.
                handleErrorArray(this.eventsPayload, errors, getUserId());
            }
            JSONArray events = jsonObject.optJSONArray("events");
            if (events != null) {
                appLog2.debug("Events data: " + PiiRedactor.instance.redactJsonArray(events, null));
                int length = events.length();
                // Loops i from 0 to length-1. For example, three events give handleEvents calls
                // (e0,0,3), (e1,1,3) and (e2,2,3), and the method returns after the last one.
                if (length != 0 && length > 0) {
                    int i = 0;
                    while (true) {
                        int next = i + 1;
                        JSONObject event = events.getJSONObject(i);
                        this.hasNewEvents = true;
                        CometPoll cometPoll = this.eventHandler;
                        Intrinsics.checkExpressionValueIsNotNull(event, "event");
                        cometPoll.handleEvents(event, i, length);
                        if (next >= length) {
                            return;
                        }
                        i = next;
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, or an "events" entry that is not an object, is logged and otherwise
            // ignored; events dispatched before the failure stay dispatched.
            log.errorWithThrowable("error invalid COMET JSON", e);
        }
    }
}
