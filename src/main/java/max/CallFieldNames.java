/*
 * Holds two fixed string lists, one of parameter keys and one of call field labels.
 */
package max;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class CallFieldNames {

    public static final CallFieldNames INSTANCE = null;
    public static final List<String> PARAM_KEYS = CollectionsKt.listOf(new String[]{"gw", "bssid", "nw", "ssid", "add"});
    public static final List<String> CALL_LABELS = CollectionsKt.listOf(new String[]{"Calling DN", "Called DN", "cid"});
}
