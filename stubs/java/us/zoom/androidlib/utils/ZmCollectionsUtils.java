// Stand-in for the meeting SDK's support library: collection checks.
package us.zoom.androidlib.utils;

import java.util.List;

public final class ZmCollectionsUtils {
    private ZmCollectionsUtils() {
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
