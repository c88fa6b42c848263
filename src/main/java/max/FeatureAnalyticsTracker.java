package max;

import com.cysadex.analytics.Analytics;
import com.cysadex.global.frontend.MainTab;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;

/* FeatureAnalyticsTracker is a helper class to track the time and number of loads for a number of
 * features that are displayed as part of a multi-view. Calling 'onFeatureUsed' records a feature
 * as used. Once every pending feature has been used, the time between the trigger and each
 * feature's use, together with its load count, is sent to analytics.*/
public final class FeatureAnalyticsTracker implements KoinComponent {
    // Boolean used to prevent the tracker from tracking an already complete set of features
    public boolean active;
    /**
     * Must hold a trigger with a non-null time before the last pending feature is used, or the
     * null checks during submission throw.
     */
    public TimeAndTrigger trigger;
    public long earliestTime = -1L;
    public long latestTime = -1L;
    public long lastFeatureTime = -1L;
    // The features we are waiting on to send onto analytics
    public List<MainTab> pendingFeatures = new ArrayList<>();
    /**
     * Holds one entry per feature. A feature leaves pendingFeatures once used, so only its first
     * use while pending is timed.
     */
    public final HashMap<MainTab, FeatureTime> featureTimes = new HashMap<>();

    // Records a use of the given feature. Once all pending features are used, the results are sent to analytics.
    public final void onFeatureUsed(MainTab feature, int count) {
        // An inactive tracker ignores every call. After a submission it stays inactive until
        // active is set and pendingFeatures is refilled.
        if (!active) { return; }
        // A feature that was never pending, or was already used, is ignored.
        if (pendingFeatures.contains(feature)) {
            featureTimes.put(feature, new FeatureTime(count, new Date().getTime()));

            /* Note: We note that the inbox and fax single views are really a part of two separate
             * stacks. We only check for the visit time for the actual view (which is when a
             * fragment is loaded) and not the stack.
             * For this reason if one view is loaded then we remove the other one from
             * our 'pendingFeatures' list. */
            MainTab inbox = MainTab.INBOX;
            if (feature == inbox) {
                pendingFeatures.remove(MainTab.FAXES);
            } else if (feature == MainTab.FAXES) {
                pendingFeatures.remove(inbox);
            }

            // This removal comes after the inbox/fax pairing step, so using either one of that
            // pair satisfies both entries.
            pendingFeatures.remove(feature);
            // If all features have been used, submit the results to analytics.
            if (active && pendingFeatures.isEmpty()) {
                // Should be non-null at this stage
                TimeAndTrigger trigger = this.trigger;
                // If no trigger was set, this throws after the feature has already left
                // pendingFeatures, and the tracker stays active.
                Intrinsics.checkNotNull(trigger);
                String analyticEvent = trigger.analyticEvent;
                Analytics analytics = new Analytics();

                // Each time is measured from the trigger's time. For example, a trigger at 1000 ms
                // and a feature used at 1350 ms sends 350 under that feature's timeParam.
                for (Map.Entry<MainTab, FeatureTime> entry : featureTimes.entrySet()) {
                    long endTime = entry.getValue().endTime;
                    TimeAndTrigger currentTrigger = this.trigger;
                    Intrinsics.checkNotNull(currentTrigger);
                    Long startTime = currentTrigger.time;
                    Intrinsics.checkNotNull(startTime);
                    long totalTime = endTime - startTime;
                    MainTab.AnalyticParams params = entry.getKey().getAnalyticsParams();
                    // Every recorded feature needs analyticsParams. A missing one throws here,
                    // before any event is sent.
                    Intrinsics.checkNotNull(params);
                    analytics.put(params.getTimeParam(), totalTime);
                    analytics.put(params.getCountParam(), entry.getValue().count);
                }
                // The tracker comes from this object's Koin scope when it is a scope component,
                // and from the root scope otherwise.
                AnalyticsTracker.trackEventWithAnalytics((AnalyticsTracker) ((Object) this instanceof KoinScopeComponent
                                ? ((KoinScopeComponent) (Object) this).getScope()
                                : getKoin().getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null),
                        analyticEvent, analytics, false, false, 12);
                // The state is reset and the tracker deactivated, so a completed set is sent once
                // only.
                featureTimes.clear();
                pendingFeatures.clear();
                active = false;
            }
        }
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /* A FeatureTime holds the time at which this feature was visited and the number of
     * loads of this feature. */
    public static final class FeatureTime {
        /**
         * The load count passed by the caller of onFeatureUsed.
         */
        public final int count;
        /**
         * Wall-clock milliseconds at use, on the same clock as the trigger's time.
         */
        public final long endTime;

        public FeatureTime(int count, long endTime) {
            this.count = count;
            this.endTime = endTime;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof FeatureTime)) {
                return false;
            }
            FeatureTime other = (FeatureTime) o;
            if (count != other.count) {
                return false;
            }
            return endTime == other.endTime;
        }

        @Override
        public int hashCode() {
            // This mixes count with both halves of the long, and matches the fields compared in
            // equals.
            int result = count * 31;
            long time = endTime;
            return result + (int) (time ^ time >>> 32);
        }

        @Override
        public String toString() {
            return "FeatureTime(count=" + count + ", endTime=" + endTime + ")";
        }
    }

    /**
     * The start time in milliseconds and the event name under which the feature results are sent.
     * The time may be null.
     */
    public static final class TimeAndTrigger {
        public final Long time;
        public final String analyticEvent;

        public TimeAndTrigger(Long time, String analyticEvent) {
            this.time = time;
            this.analyticEvent = analyticEvent;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TimeAndTrigger)) {
                return false;
            }
            TimeAndTrigger other = (TimeAndTrigger) o;
            // areEqual treats two nulls as equal.
            if (!Intrinsics.areEqual(time, other.time)) {
                return false;
            }
            if (!Intrinsics.areEqual(analyticEvent, other.analyticEvent)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Long currentTime = time;
            int result = (currentTime == null ? 0 : currentTime.hashCode()) * 31;
            return analyticEvent.hashCode() + result;
        }

        @Override
        public String toString() {
            Long currentTime = time;
            String event = analyticEvent;
            return "TimeAndTrigger(time=" + currentTime + ", analyticEvent=" + event + ")";
        }
    }
}
