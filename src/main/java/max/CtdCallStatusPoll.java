/*
 * Polls the call-status service for one CTD call and turns each returned event into a status
 * broadcast. execute first reads the shared CtdCallStateHolder state under its lock. If the call
 * has both device IDs and is not terminal, execute copies the call ID, waits once if that ID is
 * missing, and then runs CometPoll.execute. getServicePath, handleEvents, getTimeout and getEvents
 * are the CometPoll hooks: handleEvents maps eventType and cause to a ctdstatus code, sets
 * ctdActive and broadcasts, and getTimeout keeps polling only while ctdActive is true, otherwise
 * clearing the shared call state.
 */
package max;

import android.content.Intent;

import java.io.IOException;
import java.net.SocketException;

import kotlin.LazyThreadSafetyMode;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

public final class CtdCallStatusPoll extends CometPoll {
    /**
     * Resolved on the first getBroadcaster call. SYNCHRONIZED mode makes concurrent first calls
     * share a single lookup.
     */
    public final Lazy broadcasterLazy;
    /**
     * Set by handleEvents: true after a ringing or answered event, false after an end, a failure
     * or an unknown event. getTimeout reads it to decide whether to keep polling.
     */
    public boolean ctdActive;
    /**
     * Local copy of the shared call ID, taken under the callStatus lock so that getServicePath
     * works from a stable value.
     */
    public String callId;
    /**
     * The shared holder instance, used both as the call data and as the monitor for the
     * synchronized blocks here.
     */
    public final CtdCallState callStatus;

    // Resolves the Broadcaster from the dependency scope on first use.
    public static final class BroadcasterProvider extends Lambda implements Function0 {

        public final KoinComponent component;

        public BroadcasterProvider(KoinComponent dependencyComponent, Qualifier qualifier, Function0 parameters) {
            super(0);
            this.component = dependencyComponent;
        }

        @Override
        public final Object invoke() {
            KoinComponent dependencyComponent = this.component;
            // A scoped component resolves from its own scope. Any other component falls back to
            // the root scope of its Koin instance.
            Scope scope = dependencyComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) dependencyComponent).getScope() : dependencyComponent.getKoin().getScopeRegistry().getRootScope();
            return scope.get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null);
        }
    }

    public CtdCallStatusPoll(MailboxSyncThread callMonitorConfig) {
        // Names this poll callStatusPoll and passes 16384, the same value getTimeout returns while
        // the call is active.
        super(callMonitorConfig, "callStatusPoll", 16384L);
        this.broadcasterLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new BroadcasterProvider(this, null, null));
        this.callStatus = CtdCallStateHolder.callState;
    }

    @Override // max.CometPoll
    @lombok.SneakyThrows
    public long execute() throws IOException, ServiceException {
        boolean callInProgress;
        long jExecute;
        this.log.getClass();
        synchronized (this.callStatus) {
            // A call counts as in progress only when both device IDs are present and the state is
            // not terminal. For example, a set primary ID with a null secondary ID gives false,
            // and execute returns 0 without polling.
            callInProgress = (this.callStatus.primaryDeviceId == null || this.callStatus.secondaryDeviceId == null || this.callStatus.isTerminal()) ? false : true;
            if (callInProgress) {
                this.callId = this.callStatus.callId;
            }
        }
        if (!callInProgress) {
            return 0L;
        }
        this.log.getClass();
        if (this.callId == null) {
            // No call ID yet: wait once, then give up unless interrupted.
            try {
                this.log.getClass();
                // Blocks this thread for five seconds. Reaching the next line means no interrupt
                // came, so the call is treated as timed out.
                Thread.sleep(5000L);
                this.log.info("CTD call: timed-out waiting for call ID");
                this.ctdActive = false;
                // Marks the shared state as timed out and drops its call ID. this.callId stays
                // null, so the check below returns 0.
                synchronized (this.callStatus) {
                    this.callStatus.timedOut = true;
                    this.callStatus.callId = null;
                }
                Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.CTD_STATUS_CHANGED");
                // Broadcasts status 12, the same code handleEvents sends for an unknown state.
                intent.putExtra("ctdstatus", 12);
                getBroadcaster().send(intent);
            } catch (InterruptedException unused) {
                this.log.getClass();
                // After an interrupt the ID is read again under the lock. If it is still null, the
                // method returns 0 below.
                synchronized (this.callStatus) {
                    this.callId = this.callStatus.callId;
                }
            }
        }
        if (this.callId == null) {
            return 0L;
        }
        try {
            // Exceptions other than the two caught below propagate to the caller.
            jExecute = super.execute();
        } catch (NoSuchObjectException e) {
            this.log.info("call doesn't exist");
            Intent intent2 = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.CTD_STATUS_CHANGED");
            intent2.putExtra("ctdstatus", 4);
            getBroadcaster().send(intent2);
            CtdCallStateHolder.callState.clear();
            jExecute = 0;
        } catch (SocketException e2) {
            this.log.info("lost network " + e2);
            Intent intent3 = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.CTD_STATUS_CHANGED");
            intent3.putExtra("ctdstatus", 1);
            getBroadcaster().send(intent3);
            CtdCallStateHolder.callState.clear();
            jExecute = 0;
        }
        return jExecute;
    }

    @Override // max.CometPoll
    public long getTimeout() {
        // While the call is active the fixed value 16384 is returned. Otherwise each call clears
        // the shared call state and returns 0.
        if (this.ctdActive) {
            this.log.getClass();
            return 16384L;
        }
        this.log.info("stop monitoring and clear stored CTD call data");
        CtdCallStateHolder.callState.clear();
        return 0L;
    }

    @Override // max.CometPoll
    public String getServicePath() {
        AppLog2 appLog2 = this.log;
        PiiRedactor.INSTANCE.redact(this.callId);
        appLog2.getClass();
        String str2 = this.callId;
        // checkNotNull throws NullPointerException if no ID was captured. execute reaches
        // super.execute only with a non-null ID.
        Intrinsics.checkNotNull(str2);
        // The ID is appended with no separator: callId "abc" gives "/callabc".
        return "/call".concat(str2);
    }

    @Override // max.CometPoll
    public void handleEvents(JSONObject jSONObject, int i, int i2) {
        // optJSONObject gives null when data is absent or is not an object. org.json optString
        // returns an empty string, not null, for a missing eventType, so that case ends in the
        // default branch.
        JSONObject jSONObjectOptJSONObject = jSONObject.optJSONObject("data");
        String strOptString = jSONObject.optString("eventType");
        AppLog2 appLog2 = this.log;
        appLog2.info("Process the returned data: " + PiiRedactor.INSTANCE.redactJsonObject(jSONObjectOptJSONObject, null) + " eventType: " + strOptString);
        // One intent is built here and sent once at the end. Each branch only adds the ctdstatus
        // extra.
        Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.CTD_STATUS_CHANGED");
        if (strOptString == null) {
            this.log.warn("CTD call returned unknown state");
            intent.putExtra("ctdstatus", 12);
            this.ctdActive = false;
        } else {
            switch (strOptString) {
                // Ringing and answered events keep monitoring alive. They store the code in the
                // shared statusCode as well as broadcasting it.
                case "CallingPhoneAnswered":
                    this.log.getClass();
                    intent.putExtra("ctdstatus", 5);
                    this.ctdActive = true;
                    this.callStatus.statusCode = 5;
                    break;
                case "CallEnded":
                    AppLog2 appLog22 = this.log;
                    // Throws NullPointerException if the event has no data object.
                    Intrinsics.checkNotNull(jSONObjectOptJSONObject);
                    String strOptString2 = jSONObjectOptJSONObject.optString("cause");
                    // A cause other than pathReplacement or normal adds no extra, so the fallback
                    // below sends 11. For example, cause "other" gives 11 and ends monitoring.
                    if (strOptString2 == null || strOptString2.length() == 0) {
                        appLog22.warn("call ended without providing cause");
                    } else {
                        appLog22.getClass();
                        Intrinsics.checkNotNullParameter(strOptString2, "cause");
                        if (Intrinsics.areEqual(strOptString2, "pathReplacement")) {
                            appLog22.getClass();
                            intent.putExtra("ctdstatus", 14);
                        } else if (Intrinsics.areEqual(strOptString2, "normal")) {
                            appLog22.getClass();
                            intent.putExtra("ctdstatus", 10);
                        } else {
                            appLog22.warn("call ended with unrecognized cause");
                        }
                    }
                    this.ctdActive = false;
                    break;
                case "CallingPhoneRinging":
                    this.log.getClass();
                    intent.putExtra("ctdstatus", 2);
                    this.ctdActive = true;
                    this.callStatus.statusCode = 2;
                    break;
                case "CalledPhoneAnswered":
                    this.log.getClass();
                    intent.putExtra("ctdstatus", 8);
                    this.ctdActive = true;
                    this.callStatus.statusCode = 8;
                    break;
                case "CalledPhoneRinging":
                    this.log.getClass();
                    intent.putExtra("ctdstatus", 5);
                    this.ctdActive = true;
                    this.callStatus.statusCode = 5;
                    break;
                case "CallFailed":
                    AppLog2 appLog23 = this.log;
                    Intrinsics.checkNotNull(jSONObjectOptJSONObject);
                    // An empty cause broadcasts 13. For busy, callNotAnswered and
                    // invalidNumberFormat, the failing device ID selects the code by matching the
                    // primary or the secondary device, and a match with neither adds nothing.
                    String strOptString3 = jSONObjectOptJSONObject.optString("cause");
                    if (strOptString3 == null || strOptString3.length() == 0) {
                        appLog23.getClass();
                        intent.putExtra("ctdstatus", 13);
                    } else {
                        appLog23.getClass();
                        if (Intrinsics.areEqual("busy", strOptString3)) {
                            // Primary gives 4 and secondary gives 7. A missing failingDevice
                            // object leaves the ID null and adds no extra, so busy without
                            // failingDevice ends as 11.
                            JSONObject jSONObjectOptJSONObject2 = jSONObjectOptJSONObject.optJSONObject("failingDevice");
                            appLog23.getClass();
                            String strOptString4 = jSONObjectOptJSONObject2 != null ? jSONObjectOptJSONObject2.optString("deviceIdentifier") : null;
                            if (strOptString4 != null) {
                                appLog23.getClass();
                                if (Intrinsics.areEqual(strOptString4, this.callStatus.primaryDeviceId)) {
                                    appLog23.getClass();
                                    intent.putExtra("ctdstatus", 4);
                                } else if (Intrinsics.areEqual(strOptString4, this.callStatus.secondaryDeviceId)) {
                                    appLog23.getClass();
                                    intent.putExtra("ctdstatus", 7);
                                } else {
                                    appLog23.warn("call failure with unrecognized device ID");
                                }
                            }
                        } else {
                            if (Intrinsics.areEqual("callNotAnswered", strOptString3)) {
                                // Same device lookup: primary gives 3, secondary gives 6.
                                JSONObject jSONObjectOptJSONObject3 = jSONObjectOptJSONObject.optJSONObject("failingDevice");
                                appLog23.getClass();
                                String strOptString5 = jSONObjectOptJSONObject3 != null ? jSONObjectOptJSONObject3.optString("deviceIdentifier") : null;
                                if (strOptString5 != null) {
                                    appLog23.getClass();
                                    if (Intrinsics.areEqual(strOptString5, this.callStatus.primaryDeviceId)) {
                                        appLog23.getClass();
                                        intent.putExtra("ctdstatus", 3);
                                    } else if (Intrinsics.areEqual(strOptString5, this.callStatus.secondaryDeviceId)) {
                                        appLog23.getClass();
                                        intent.putExtra("ctdstatus", 6);
                                    } else {
                                        appLog23.warn("call failure with unrecognized device ID");
                                    }
                                }
                            } else {
                                if (Intrinsics.areEqual("invalidNumberFormat", strOptString3)) {
                                    // Same device lookup: primary gives 15, secondary gives 16.
                                    JSONObject jSONObjectOptJSONObject4 = jSONObjectOptJSONObject.optJSONObject("failingDevice");
                                    appLog23.getClass();
                                    String strOptString6 = jSONObjectOptJSONObject4 != null ? jSONObjectOptJSONObject4.optString("deviceIdentifier") : null;
                                    if (strOptString6 != null) {
                                        appLog23.getClass();
                                        if (Intrinsics.areEqual(strOptString6, this.callStatus.primaryDeviceId)) {
                                            appLog23.getClass();
                                            intent.putExtra("ctdstatus", 15);
                                        } else if (Intrinsics.areEqual(strOptString6, this.callStatus.secondaryDeviceId)) {
                                            appLog23.getClass();
                                            intent.putExtra("ctdstatus", 16);
                                        } else {
                                            appLog23.warn("invalid number format with unrecognized device ID");
                                        }
                                    }
                                } else {
                                    if (Intrinsics.areEqual("callEnded", strOptString3)) {
                                        appLog23.info("call ended (probably couldn't setup a call leg)");
                                        // A callEnded cause maps to 10, the same code that
                                        // CallEnded with cause normal sends.
                                        intent.putExtra("ctdstatus", 10);
                                    } else {
                                        appLog23.warn("unrecognized call failure cause");
                                    }
                                }
                            }
                        }
                    }
                    // Every failure ends monitoring, whichever code was chosen.
                    this.ctdActive = false;
                    break;
                default:
                    this.log.warn("CTD call returned unknown state");
                    intent.putExtra("ctdstatus", 12);
                    this.ctdActive = false;
                    break;
            }
        }
        // Fallback for every path that set no extra: code 11 is sent and monitoring stops.
        if (!intent.hasExtra("ctdstatus")) {
            this.log.warn("we've failed to extract any information from the JSON");
            intent.putExtra("ctdstatus", 11);
            this.ctdActive = false;
        }
        getBroadcaster().send(intent);
    }

    public final Broadcaster getBroadcaster() {
        // The first call triggers the lazy lookup. Later calls return the same instance.
        return (Broadcaster) this.broadcasterLazy.getValue();
    }

    @Override // max.CometPoll
    public String getEvents() {
        // Always the fixed name Connection.
        return "Connection";
    }
}
