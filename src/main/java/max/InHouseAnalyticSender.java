/*
 * Configures an analytics uploader that sends events to an endpoint taken from a brand resource
 * string. The constructor fixes the bucket, per-bucket and interval values that the base class
 * reads through the getters. The sender counts as configured only when that endpoint string is
 * non-empty. buildEventJson turns each event into a JSON object with a name, an id and filtered
 * params. getExtraParams later joins the first bucket's event JSON with the environment into one
 * upload body, which throws if the environment was never set.
 */
package max;

import android.content.Context;
import android.util.Log;

import com.cysadex.analytics.Analytics;
import com.cysadex.analytics.AnalyticsEnvironment;
import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinComponent;

public final class InHouseAnalyticSender extends AnalyticsUploader {
    /**
     * Returned as the bucket count by getMaxBuckets; the limit on events within a bucket is
     * maxEvents.
     */
    public final int batchSize;
    public final boolean enabled;
    /**
     * Five minutes, so getUploadIntervalMillis returns 300000.
     */
    public final long flushIntervalMillis;
    public final int maxEvents;
    public final String storageKey;
    /**
     * Fully qualified class name, returned as the worker name.
     */
    public final String tag;
    /**
     * Set by setIdentifier. buildEventJson combines it with the username to form the event id, and
     * writes "Logged out" while it is null or empty.
     */
    public String userId;

    public InHouseAnalyticSender(ServiceClient analyticSender) {
        super(analyticSender);
        Intrinsics.checkNotNullParameter(analyticSender, "analyticSender");
        this.batchSize = 10;
        this.enabled = true;
        this.flushIntervalMillis = DEFAULT_FLUSH_MILLIS;
        this.maxEvents = 1000;
        this.storageKey = "persistedAnalyticsData";
        this.tag = InHouseAnalyticSender.class.getName();
    }

    public static final AppLog2 LOG = new AppLog2(InHouseAnalyticSender.class);

    public static final Companion Companion = new Companion();

    /** Holds the sender's constants (LOG, DEFAULT_FLUSH_MILLIS) in the Kotlin original. */
    public static final class Companion {
    }

    public static final long DEFAULT_FLUSH_MILLIS = TimeUnit.MINUTES.toMillis(5L);

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean isConfigured() {
        // Reads the branded resource on every call, so a brand whose URL string is empty leaves
        // this sender unconfigured.
        return getUploadUrl().length() > 0;
    }

    @Override
    public void initialise(Context context, AnalyticsEnvironment environment) {
        setUp(context, environment, LOG);
    }

    @Override
    public void reportCrash(boolean exceptionCaught, int level, String error, String message, Throwable throwable) {
        Analytics analytics = new Analytics(4);
        analytics.put("Error", error);
        analytics.put("Message", message);
        analytics.put("Callstack", Log.getStackTraceString(throwable));
        analytics.put("Exception caught", exceptionCaught);
        // Crash details go through the normal event path under the event name "Crash report".
        recordEvent("Crash report", analytics, null, true, true);
    }

    @Override
    public void setIdentifier(String userId) {
        AppLog2 appLog2 = LOG;
        PiiRedactor.instance.hash(userId);
        Objects.requireNonNull(appLog2);
        // Only the raw id is stored here; the id sent with events is derived from it per event in
        // buildEventJson.
        this.userId = userId;
    }

    @Override
    public int getMaxBuckets() {
        return this.batchSize;
    }

    @Override
    public String getStoreFileName() {
        return this.storageKey;
    }

    @Override
    public int getMaxEventsPerBucket() {
        return this.maxEvents;
    }

    @Override
    public long getUploadIntervalMillis() {
        return this.flushIntervalMillis;
    }

    @Override
    public String getWorkerName() {
        return this.tag;
    }

    @Override
    public String getUploadUrl() {
        // BrandingUtils comes from this object's Koin scope if it has one, otherwise from the root
        // scope.
        String string = ((BrandingUtils) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null)).resources.getString(R.string.BRAND_IN_HOUSE_ANALYTICS_URL);
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.st…D_IN_HOUSE_ANALYTICS_URL)");
        return string;
    }

    @Override
    public synchronized Pair<String, Object> getExtraParams() {
        StringBuilder sb = new StringBuilder();
        List<List<AnalyticsUploader.AnalyticsEvent>> list = this.buckets;
        Intrinsics.checkNotNull(list);
        // Only the first bucket is sent. buckets must be non-null and hold at least one list, or
        // this throws.
        List<AnalyticsUploader.AnalyticsEvent> list2 = list.get(0);
        List<List<AnalyticsUploader.AnalyticsEvent>> list3 = this.buckets;
        Intrinsics.checkNotNull(list3);
        // After this step the list holds at least two buckets, because a lone first bucket gets an
        // empty one appended.
        if (list3.size() <= 1) {
            addEmptyBucket();
        }
        Pair<String, Object> pair = null;
        // An empty first bucket leaves the builder empty, so the method returns null instead of a
        // body.
        if (!list2.isEmpty()) {
            AnalyticsEnvironment analyticsEnvironment = this.environment;
            if (analyticsEnvironment == null) {
                // The environment must be set before this runs; otherwise this throws instead of
                // building a body.
                Intrinsics.throwUninitializedPropertyAccessException("environment");
                throw null;
            }
            String jsonObject = analyticsEnvironment.toJsonObject(false, true, false).toString();
            Intrinsics.checkNotNullExpressionValue(jsonObject, "environment.toJsonObject…\n            ).toString()");
            sb.append("{\"environment\":");
            sb.append(jsonObject);
            sb.append(",\"events\":[");
            // size is the last index. For three events the loop runs with i2 = 0, 1, 2 and writes
            // a comma before the second and third, giving [e0,e1,e2].
            int size = list2.size() - 1;
            if (size >= 0) {
                int i2 = 0;
                while (true) {
                    int i3 = i2 + 1;
                    if (i2 > 0) {
                        sb.append(',');
                    }
                    sb.append(list2.get(i2).getJson().toString());
                    if (i3 > size) {
                        break;
                    }
                    i2 = i3;
                }
            }
            sb.append("]}");
        }
        if (sb.length() > 0) {
            String sb2 = sb.toString();
            Intrinsics.checkNotNullExpressionValue(sb2, "json.toString()");
            // The body goes in the pair's first slot; the second slot is always null here.
            pair = new Pair<>(sb2, null);
        }
        return pair;
    }

    @Override
    public JSONObject buildEventJson(String event, Analytics data, AnalyticsTrail trail) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("timestamp", "");
            jSONObject.put("name", event);
            String username =
                    ((PpsStore) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null)).getUsername();
            LoginStateKt loginState = LoginStateKt.INSTANCE;
            String userIdHash;
            // The id is "Logged out" unless the user is logged in and both the stored username and
            // userId are non-empty.
            if (!LoginStateKt.isLoggedIn() ||
                    (username == null || username.length() == 0) ||
                    (this.userId == null || this.userId.length() == 0)) {
                userIdHash = "Logged out";
            } else {
                String str = this.userId;
                Intrinsics.checkNotNull(str);
                // Derived from both the user id and the username through sha224Prefix, rather than
                // sending either value directly.
                userIdHash = AppUtilsKt.sha224Prefix(str, username, 16);
            }
            jSONObject.put("id", userIdHash);
            if (data != null) {
                // Works on data.clone(). Every key in CallFieldNames.CALL_LABELS is removed before
                // the rest is filtered for the in-house destination and written as params.
                Analytics analytics3 = data.clone();
                CallFieldNames callFieldNames = CallFieldNames.INSTANCE;
                for (String label : CallFieldNames.CALL_LABELS) {
                    if (analytics3.remove(label) != null) {
                        Objects.requireNonNull(LOG);
                    }
                }
                jSONObject.put("params", analytics3.forDestination(Analytics.Destination.InHouseAnalytic).toJsonObject());
            }
            return jSONObject;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onUploadTimer() {
        // Nothing to do for this sender.
    }

    // Rethrows a checked exception (such as JSONException) without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
