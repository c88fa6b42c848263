package max;

import java.util.List;

public final class CallFieldNames {

    public static final CallFieldNames INSTANCE = null;
    /**
     * Fixed key lists; elements keep the order listed.
     */
    public static final List<String> PARAM_KEYS = StdlibHelpers.listOf(new String[]{"gw", "bssid", "nw", "ssid", "add"});
    public static final List<String> CALL_LABELS = StdlibHelpers.listOf(new String[]{"Calling DN", "Called DN", "cid"});
}
