/*
 * A preference store named "CallRating" that saves whether call ratings are enabled and reports
 * each change as a "Setting changed" analytics event. The tracker comes from a synchronized lazy
 * built on AnalyticsLazyInit, so it is resolved from Koin on first use.
 */
package max;

import com.cysadex.analytics.Analytics;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.Lazy;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class CallRatingSettings extends PreferenceStore implements KoinComponent {
    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }


    public final String featureName = "CallRating";

    @Override
    public String getPreferenceName() {
        return featureName;
    }

    public final void logSettingChanged(boolean enabled, String source) {
        // The preference is written before the event is tracked, so it is stored even if tracking
        // fails.
        putBoolean("callRatingEnabled", enabled);
        Analytics analytics = new Analytics()
                .put("Setting changed", "Call ratings enabled")
                .put("Enabled", enabled)
                .put("Source", source);
        AnalyticsTracker.trackEventWithAnalytics((AnalyticsTracker) this.analytics.getValue(), "Setting changed", analytics, false, false, 12);
    }

    /**
     * The lazy is created during construction, but Koin is only queried on the first getValue.
     * SYNCHRONIZED mode lets concurrent first callers share a single resolved tracker.
     */
    public final Lazy analytics = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new AnalyticsLazyInit(this, null, null));
}
