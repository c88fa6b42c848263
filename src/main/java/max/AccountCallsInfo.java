/*
 * Splits a list of call statuses into connected and ringing sublists once, at construction, and
 * derives summary fields from the first entry of each. Every derived field is fixed after the
 * constructor, so equality, hashing and the string form use only the original list.
 */
package max;

import com.cysadex.call.CallState;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AccountCallsInfo {

    public final List<CallStatus> callStatuses;

    public final List<CallStatus> ringingCalls;

    public final List<CallStatus> connectedCalls;

    public final int connectedCount;

    public final String primaryConnectedName;

    public final ContactIdentifier primaryRingingCaller;

    public final CallStatus singleConnectedCall;

    public final String connectedCallerName;

    /**
     * Both filters keep input order, so "first" below means the earliest matching entry in
     * callStatuses. An empty list leaves both sublists empty, connectedCount at 0 and every
     * derived reference null.
     */
    public AccountCallsInfo(List<CallStatus> callStatuses) {
        Intrinsics.checkNotNullParameter(callStatuses, "callStatuses");
        this.callStatuses = callStatuses;
        List<CallStatus> connected = new ArrayList<>();
        for (CallStatus it : callStatuses) {
            if (it.callState == CallState.CONNECTED) {
                connected.add(it);
            }
        }
        this.connectedCalls = connected;
        List<CallStatus> ringing = new ArrayList<>();
        for (CallStatus it2 : this.callStatuses) {
            if (it2.callState == CallState.RINGING) {
                ringing.add(it2);
            }
        }
        this.ringingCalls = ringing;
        this.connectedCount = this.connectedCalls.size();
        CallStatus obj = CollectionsKt.firstOrNull(this.connectedCalls);
        this.primaryConnectedName = obj == null ? null : obj.number;
        CallStatus obj2 = CollectionsKt.firstOrNull(this.ringingCalls);
        this.primaryRingingCaller = obj2 == null ? null : obj2.diversion;
        // With two connected calls this is null, with exactly one it is that call, and with none
        // firstOrNull yields null.
        this.singleConnectedCall = this.connectedCount > 1 ? null : CollectionsKt.firstOrNull(this.connectedCalls);
        CallStatus obj3 = CollectionsKt.firstOrNull(this.connectedCalls);
        this.connectedCallerName = obj3 == null ? null : obj3.grCorrelator;
    }

    /**
     * Only callStatuses is compared because every other field is computed from it.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccountCallsInfo)) {
            return false;
        }
        AccountCallsInfo that = (AccountCallsInfo) other;
        if (!Intrinsics.areEqual(this.callStatuses, that.callStatuses)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.callStatuses.hashCode();
    }

    @Override
    public String toString() {
        return "AccountCallsInfo(callStatuses=" + this.callStatuses + ")";
    }
}
