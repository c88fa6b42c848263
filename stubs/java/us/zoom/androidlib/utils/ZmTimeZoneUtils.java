// Stand-in for the meeting SDK's support library: the time zones a meeting can be scheduled in.
package us.zoom.androidlib.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class ZmTimeZoneUtils {
    private ZmTimeZoneUtils() {
    }

    /**
     * One map per region time zone, ordered by current offset then id: "id" the zone id, "name" its
     * display name, "offset" its current offset from UTC in milliseconds.
     */
    public static List<Map<String, Object>> getZones(Context context) {
        long now = System.currentTimeMillis();
        List<TimeZone> zones = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            if (id.indexOf('/') > 0 && !id.startsWith("Etc/") && !id.startsWith("SystemV/")) {
                zones.add(TimeZone.getTimeZone(id));
            }
        }
        zones.sort((a, b) -> a.getOffset(now) != b.getOffset(now)
                ? Integer.compare(a.getOffset(now), b.getOffset(now))
                : a.getID().compareTo(b.getID()));
        List<Map<String, Object>> result = new ArrayList<>();
        for (TimeZone zone : zones) {
            Map<String, Object> entry = new HashMap<>();
            entry.put("id", zone.getID());
            entry.put("name", zone.getDisplayName(zone.inDaylightTime(new java.util.Date(now)), TimeZone.LONG, Locale.getDefault()));
            entry.put("offset", zone.getOffset(now));
            result.add(entry);
        }
        return result;
    }
}
