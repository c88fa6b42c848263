/*
 * Predicate over reported call events. invoke returns true only when the event's callId equals the
 * stored eventType and its event is not in ignoredCallTypes.
 */
package max;

import com.cysadex.call.CallEvent;
import com.cysadex.call.frontend.InAudioCallActivity;

import java.util.Set;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EventTypeFilter extends Lambda implements Function1 {
    public final int eventType;
    public final Set<CallEvent> ignoredCallTypes;

    @Override
    public Object invoke(Object obj) {
        InAudioCallActivity.ReportedCallEvent reportedCallEvent = (InAudioCallActivity.ReportedCallEvent) obj;
        Intrinsics.checkNotNullParameter(reportedCallEvent, "reportedCallEvent");
        return Boolean.valueOf(reportedCallEvent.callId == this.eventType && !this.ignoredCallTypes.contains(reportedCallEvent.event));
    }

    public EventTypeFilter(int i, Set<? extends CallEvent> set) {
        super(1);
        this.eventType = i;
        // The set is only read here, so the unchecked cast to a Set of CallEvent never writes into
        // it.
        this.ignoredCallTypes = (Set<CallEvent>) set;
    }
}
