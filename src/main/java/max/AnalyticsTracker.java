package max;

import com.cysadex.analytics.Analytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

/**
 * An abstraction to send analytics events if any configured providers to track events.
 */
public final class AnalyticsTracker implements KoinComponent {

   public final List<AnalyticsBase> trackers;

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     *
     * @param event Event name.
     * @param params Properties to be associated with analytics Event
     */
    public static void dispatchEvent(final AnalyticsTracker tracker, String event, Analytics params, AnalyticsTrail trail, boolean sync, boolean userOnly, int i) {
        // Bit 8 forces sync to true and bit 16 forces userOnly to false. The usual mask, 24 = 8 |
        // 16, forces both.
        tracker.notifyTrackers(event, params, trail, (i & 8) != 0 ? true : sync, (i & 16) != 0 ? false : userOnly);
    }

    /**
     * @param event Event name.
     */
    public void trackEvent(final String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Mask 24 sends the event with sync true and to always-active trackers only.
        dispatchEvent(this, event, null, null, false, false, 24);
    }


    /**
     * @param event Event name.
     * @param params Properties to be associated with analytics Event
     */
    public static void trackEventWithAnalytics(AnalyticsTracker tracker, String event, Analytics params, boolean sync, boolean userOnly, int i) {
        // This method uses bits 4 and 8, not 8 and 16. trackCrash passes 12 = 4 | 8, so sync
        // becomes true and userOnly false.
        boolean resolvedSync = (i & 4) != 0 ? true : sync;
        boolean resolvedUserOnly = (i & 8) != 0 ? false : userOnly;
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(params, "params");
        tracker.notifyTrackers(event, params, null, resolvedSync, resolvedUserOnly);
    }

    /**
     * @param event Event name.
     * @param label Name of the parameter
     * @param value Value of the parameter
     */
    public static void trackEventWithData(AnalyticsTracker tracker, String event, String label, Object value, boolean sync, int i) {
        // Bit 8 forces userOnly to false, and trackers always receive sync as true.
        boolean userOnly = (i & 8) != 0 ? false : sync;
        Analytics param = new Analytics(1);
        param.put(label, value);
        tracker.notifyTrackers(event, param, null, true, userOnly);
    }

    /**
     * @param event Event name.
     * @param label1 Name of the first parameter
     * @param label2 Name of the second parameter
     * @param value1 Value of the first parameter
     * @param value2 Value of the second parameter
     */
    public void trackEventWithParams(String event, String label1, Object value1, String label2, Object value2) {

        Analytics param = new Analytics(2);
        param.put(label1, value1);
        param.put(label2, value2);
        AnalyticsTracker tracker = this;

        dispatchEvent(tracker,event, param, null, false, false, 24);
    }

    /**
     * @param trail Trail passed to the trackers with the event.
     * @param event Event name.
     * @param params Properties to be associated with analytics Event
     */
    public void trackEventWithTrail(AnalyticsTrail trail, String event, Analytics params) {
        Intrinsics.checkNotNullParameter(trail, "trail");
        dispatchEvent(this, event, params, trail, false, false, 24);
        }

    /**
     * Filters the tracker list first, then calls track on the matches in list order.
     */
    public final void notifyTrackers(String event, Analytics params, AnalyticsTrail trail, boolean sync, boolean userOnly) {
        Iterable allTrackers = this.trackers;

        Collection matchingTrackers = new ArrayList();
        Iterator trackerIterator = allTrackers.iterator();

        Object element;
        while (trackerIterator.hasNext()) {
            element = trackerIterator.next();
            AnalyticsBase it = (AnalyticsBase) element;
            // && binds before ||. Always-active trackers get every event, while user trackers get
            // it only when userOnly is true.
            if (it.isAlwaysActive() || it.isUserTracker() && userOnly) {
                matchingTrackers.add(element);
            }
        }

        Iterator matchingIterator = ((List) matchingTrackers).iterator();

        while (matchingIterator.hasNext()) {
            Object matching = matchingIterator.next();
            AnalyticsBase tracker = (AnalyticsBase) matching;
            tracker.track(event, params, trail, sync);
        }
    }

    /** Tracks the event with the time since the timer started, in milliseconds, under "Elapsed ms". */
    public void trackTimed(EventTimer timer, String event, Analytics params) {
        params.put("Elapsed ms", android.os.SystemClock.elapsedRealtime() - timer.getStartedAt());
        trackEvent(event, params);
    }

    /** Kotlin callers' forms of the calls above, with their default arguments. */
    public void trackEvent(String event, Analytics params) {
        dispatchEvent(this, event, params, null, false, false, 24);
    }

    public void trackEventWithAnalytics(String event, Analytics params) {
        trackEventWithAnalytics(this, event, params, false, false, 12);
    }

    public void trackEventWithData(String event, Analytics params) {
        trackEventWithAnalytics(this, event, params, false, false, 12);
    }

    public void trackEventWithData(String event, String label, Object value) {
        trackEventWithData(this, event, label, value, false, 8);
    }

    public void trackEvent(String event, String label, Object value) {
        trackEventWithData(event, label, value);
    }

    /** The five-argument trackEvent: the event with two labelled values. */
    public void reportEvent(String event, String label1, Object value1, String label2, Object value2) {
        trackEvent(event, label1, value1, label2, value2);
    }

    public void trackEvent(String event, String label1, Object value1, String label2, Object value2) {
        trackEventWithParams(event, label1, value1, label2, value2);
    }

    /**
     * Passes the set of events to the appropriate trackers.
     * @param events The events to pass.
     */
    public void trackEvents(List<QueuedEvent> events) {
        // Each queued event is sent separately with the default mask, in list order.
        for (QueuedEvent event  : events) {
            dispatchEvent(this, event.event, event.params, null, false, false, 24);
        }
    }

    public void trackCrash(Throwable reason, boolean isExceptionCaught) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        // The hash is computed once and shared by the crash event and every crash report.
        int returnCode = ((CallStatsReporter) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : this.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CallStatsReporter.class), null, null)).stackTraceHash(reason);
        Analytics param = new Analytics(3);
        String message = reason.getMessage();
        // A null message is recorded as an empty string.
        if(message == null) message = "";
        param.put("Reason", message);
        param.put("ID", returnCode);
        param.put("Exception caught", isExceptionCaught);

        // The crash event skips user trackers. Afterwards only always-active trackers receive
        // reportCrash.
        trackEventWithAnalytics(this, "Event - Crash", param, false, false, 12);
        Iterable allTrackers = this.trackers;

        Collection activeTrackers = new ArrayList();
        Iterator trackerIterator = allTrackers.iterator();

        Object element;
        while (trackerIterator.hasNext()) {
            element = trackerIterator.next();
            AnalyticsBase it = (AnalyticsBase) element;
            if (it.isAlwaysActive()) {
                activeTrackers.add(element);
            }
        }

        Iterator activeIterator = ((List) activeTrackers).iterator();

        while (activeIterator.hasNext()) {
            element = activeIterator.next();
            AnalyticsBase tracker = (AnalyticsBase) element;
            String className = reason.getClass().toString();
            String crashMessage = reason.getMessage();
            if (crashMessage == null) {
                crashMessage = "";
            }

            tracker.reportCrash(isExceptionCaught, returnCode, className, crashMessage, reason);
        }

    }

    /**
     * Every tracker receives the identifier, whether or not it is active.
     */
    public void setUserIdentifier(String identifier) {
        Iterator<AnalyticsBase> trackerIterator = this.trackers.iterator();

        while(trackerIterator.hasNext()) {
            AnalyticsBase tracker = trackerIterator.next();
            tracker.setIdentifier(identifier);
        }

    }


    public AnalyticsTracker(List<? extends AnalyticsBase> trackers) {
        // Keeps the given list itself, so later changes to it change which trackers receive
        // events.
        this.trackers = (List<AnalyticsBase>) trackers;
    }
}
