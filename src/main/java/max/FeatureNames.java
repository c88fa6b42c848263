/*
 * Holds a fixed table of five Feature entries, each a name paired with 1L, built once when the
 * class loads.
 */
package max;

public final class FeatureNames
{
    public static final Feature[] FEATURES;
    
    static {
        FEATURES = new Feature[] { new Feature("name_ulr_private", 1L), new Feature("name_sleep_segment_request", 1L), new Feature("support_context_feature_id", 1L), new Feature("get_current_location", 1L), new Feature("get_last_activity_feature_id", 1L) };
    }
}
