package max;

import java.util.Comparator;

/**
 * Orders scheduled meetings by start time, earliest first; meetings starting together keep a
 * stable order by id.
 */
public final class MeetingOrderComparator implements Comparator<MeetingData> {
    public static final MeetingOrderComparator INSTANCE = new MeetingOrderComparator();

    @Override
    public int compare(MeetingData first, MeetingData second) {
        int byStart = Long.compare(first.getStartTime(), second.getStartTime());
        if (byStart != 0) {
            return byStart;
        }
        return String.valueOf(first.getId()).compareTo(String.valueOf(second.getId()));
    }
}
