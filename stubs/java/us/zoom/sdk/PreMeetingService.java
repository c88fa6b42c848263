// Stand-in for the meeting SDK: one signed-in user's scheduled meetings, kept in memory; results reach the listeners on the main thread.
package us.zoom.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PreMeetingService {
    public enum ScheduleOrEditMeetingError { SUCCESS, INVALID_MEETING_ITEM, MEETING_NOT_FOUND }

    private static long nextMeetingNumber = 8_100_000_000L;

    private final Map<Long, MeetingItem> meetings = new LinkedHashMap<>();
    private final List<PreMeetingServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    PreMeetingService() {
        MeetingItem personal = new MeetingItem();
        personal.personalMeeting = true;
        personal.setMeetingTopic("Personal meeting room");
        store(personal);
    }

    /**
     * Meeting numbers here come from one in-process counter shared by every instance, counting up
     * from a fixed start; the SDK gets a scheduled meeting's number from the meeting service
     * instead.
     */
    static synchronized long allocateMeetingNumber() {
        return nextMeetingNumber++;
    }

    private void store(MeetingItem item) {
        // the meeting number is the item's id, as the callers look meetings up by number
        item.meetingNumber = allocateMeetingNumber();
        item.uniqueId = item.meetingNumber;
        meetings.put(item.uniqueId, item.copy());
    }

    public void addListener(PreMeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PreMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public MeetingItem createScheduleMeetingItem() {
        return new MeetingItem();
    }

    private static boolean isValid(MeetingItem item) {
        return item != null && item.getStartTime() > 0 && item.getDurationInMinutes() > 0;
    }

    public synchronized ScheduleOrEditMeetingError scheduleMeeting(MeetingItem item) {
        if (!isValid(item)) {
            return ScheduleOrEditMeetingError.INVALID_MEETING_ITEM;
        }
        store(item);
        long id = item.uniqueId;
        handler.post(() -> {
            for (PreMeetingServiceListener l : listeners) {
                l.onScheduleMeeting(0, id);
            }
        });
        return ScheduleOrEditMeetingError.SUCCESS;
    }

    public synchronized ScheduleOrEditMeetingError editMeeting(MeetingItem item) {
        if (item == null || !meetings.containsKey(item.uniqueId)) {
            return ScheduleOrEditMeetingError.MEETING_NOT_FOUND;
        }
        if (!item.personalMeeting && !isValid(item)) {
            return ScheduleOrEditMeetingError.INVALID_MEETING_ITEM;
        }
        meetings.put(item.uniqueId, item.copy());
        long id = item.uniqueId;
        handler.post(() -> {
            for (PreMeetingServiceListener l : listeners) {
                l.onUpdateMeeting(0, id);
            }
        });
        return ScheduleOrEditMeetingError.SUCCESS;
    }

    public synchronized MobileRTCSDKError deleteMeeting(long uniqueId) {
        MeetingItem item = meetings.get(uniqueId);
        if (item == null) {
            return MobileRTCSDKError.SDKERR_NOT_FOUND;
        }
        if (item.personalMeeting) {
            return MobileRTCSDKError.SDKERR_WRONG_USAGE;
        }
        meetings.remove(uniqueId);
        handler.post(() -> {
            for (PreMeetingServiceListener l : listeners) {
                l.onDeleteMeeting(0);
            }
        });
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public synchronized MobileRTCSDKError listMeeting() {
        List<Long> ids = new ArrayList<>(meetings.keySet());
        handler.post(() -> {
            for (PreMeetingServiceListener l : listeners) {
                l.onListMeeting(0, new ArrayList<>(ids));
            }
        });
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public synchronized MeetingItem getMeetingItemByUniqueId(long uniqueId) {
        MeetingItem item = meetings.get(uniqueId);
        return item == null ? null : item.copy();
    }

    /** Used by the stand-in's own meeting and conference helpers. */
    public synchronized MeetingItem getMeetingItemByNumber(long meetingNumber) {
        for (MeetingItem item : meetings.values()) {
            if (item.meetingNumber == meetingNumber) {
                return item.copy();
            }
        }
        return null;
    }
}
