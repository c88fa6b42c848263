/*
 * Sends meeting-related telemetry by three routes. Full LogEvent objects go to
 * MonitorLogService.eventTrack. LogEventBuilder instances go to EventTrackHelper.trackEvent with a
 * tag key and string: the current meeting id under key 11, or a scheduled meeting number under key
 * 24. Bare triples of ints go to MonitorEventLogger.logEvent. Every method is static and keeps no
 * state; each reads the conference context, the current user or the current scheduled meeting at
 * call time through ConfMgr, PTApp and ScheduleHelper. Many reports also attach the webinar flag
 * as string key 63, and scheduled-meeting events share one field layout filled from either a
 * ScheduledMeetingItem or a MeetingInfoProto.
 */
package com.belrozo.videobox.eventlog;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.eventlog.LogEvent.LogEventBuilder;
import com.belrozo.videobox.meeting.helper.DisplayRotationHelper;
import com.belrozo.videobox.meeting.helper.ScheduleHelper;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.MonitorLogService;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.MeetingProfileUtil;
import com.belrozo.videobox.view.ScheduledMeetingItem;
import com.belrozo.videobox.view.video.PreviewVideoView;
import com.belrozo.videobox.view.video.ShareVideoView;
import com.belrozo.videobox.view.video.VideoItem;

import max.EventLogFactory;
import max.EventTrackHelper;
import max.MonitorEventLogger;

import us.zoom.androidlib.utils.ZmStringUtils;

public final class MeetingLogger {
    public static final String WEB_CALENDAR_NAME = "web google calendar";

    private static void reportMeetingAction16_88() {
        MonitorEventLogger.logEvent(16, 88, 110);
    }

    /**
     * Returns "1" only when a conference context exists and reports a webinar. A null context
     * gives "0", so callers can use the result outside a meeting.
     */
    private static String getWebinarFlag() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return (confContext == null || !confContext.isWebinar()) ? "0" : "1";
    }

    /**
     * Because setAction(2) is used, the header is module 0, category 0, action 2 and source -1,
     * with boolean key 12 set to true.
     */
    public static void logMeetingStart() {
        MonitorLogService.eventTrack(new LogEventBuilder().setAction(2).putBoolean(12, true).build());
    }

    /**
     * Uses the same layout as logScheduleMeeting but with source 4 instead of 3. The keys are: 18
     * recurring, 19 and 20 host and attendee video on, 25 join before host, 27 PMI used, 22
     * combined via ScheduleHelper.computeFlag, int key 21 the user role, longs 15 and 16 start
     * time and duration, and string 1 the time zone id.
     */
    private static void logScheduledMeetingUpdate(ScheduledMeetingItem scheduledMeetingItem) {
        // true ^ x is the negation of x, so an item with host video off records false under key
        // 19.
        LogEventBuilder putString = new LogEventBuilder().setCategoryActionSource(0, 0, 4).putBoolean(12, false).putBoolean(18, scheduledMeetingItem.isRecurring()).putBoolean(19, true ^ scheduledMeetingItem.isHostVideoOff()).putBoolean(20, true ^ scheduledMeetingItem.isAttendeeVideoOff()).putBoolean(25, scheduledMeetingItem.getCanJoinBeforeHost()).putBoolean(27, scheduledMeetingItem.isUsePmiAsMeetingID()).putBoolean(22, ScheduleHelper.computeFlag(scheduledMeetingItem.getCanJoinBeforeHost(), scheduledMeetingItem.isUsePmiAsMeetingID())).putInt(MeetingProfileUtil.getUserRole(PTApp.getInstance().getCurrentUserProfile(), scheduledMeetingItem)).putLong(15, scheduledMeetingItem.getStartTime());
        LogEventBuilder putLong = putString.putLong(16, scheduledMeetingItem.getDuration());
        MonitorLogService.eventTrack(putLong.putString(1, scheduledMeetingItem.getTimeZoneId()).build());
    }

    /**
     * The caller's value becomes the third createEvent argument, and the event is tagged under key
     * 11 with the current meeting id.
     */
    public static void reportStatusWithMeetingId(int i) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(1, 48, i), 11, getMeetingIdOrEmpty());
    }

    public static void reportEventCode27_68() {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(1, 27, 68), 11, getMeetingIdOrEmpty());
    }

    public static void reportEventCode27_72() {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(1, 27, 72), 11, getMeetingIdOrEmpty());
    }

    public static void reportEventCode27_47() {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(1, 27, 47), 11, getMeetingIdOrEmpty());
    }

    public static void reportEventCode78_75() {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(1, 78, 75), 11, getMeetingIdOrEmpty());
    }

    public static void reportAction15_85() {
        MonitorEventLogger.logEvent(15, 85, 110);
    }

    public static void reportAction16_83() {
        MonitorEventLogger.logEvent(16, 83, 110);
    }

    /**
     * true maps to 51 and false to 52. The 11-prefixed toggle reports below follow the same
     * pattern and differ only in their second argument.
     */
    public static void reportVideoToggle56(boolean z) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(11, 56, z ? 51 : 52).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    public static void reportVideoToggle57(boolean z) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(11, 57, z ? 51 : 52).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    public static void reportVideoToggle58(boolean z) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(11, 58, z ? 51 : 52).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    /**
     * Source 8 is recorded when z is true and 9 otherwise, with key 12 set to true.
     */
    private static void logRecordingChange(boolean z) {
        MonitorLogService.eventTrack(new LogEventBuilder().setCategoryActionSource(1, 4, z ? 8 : 9).putBoolean(12, true).build());
    }

    private static void reportAction0_49() {
        MonitorEventLogger.logEvent(0, 49, 49);
    }

    private static void reportAction13_29() {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(13, 29, 110), 11, getMeetingIdOrEmpty());
    }

    private static void reportEventCode27_69() {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(1, 27, 69), 11, getMeetingIdOrEmpty());
    }

    /**
     * Gives "" when there is no conference context, so tracking calls made outside a meeting still
     * pass a non-null string.
     */
    private static String getMeetingIdOrEmpty() {
        return ConfMgr.getInstance().getConfContext() != null ? ConfMgr.getInstance().getConfContext().getMeetingId() : "";
    }

    /**
     * Concatenating with the empty string turns the meeting number into its decimal text; a
     * meeting number of 123 gives "123". With no current scheduled meeting the result is "".
     */
    private static String getMeetingNoOrEmpty() {
        String str = "";
        ScheduledMeetingItem currentScheduledMeeting = ScheduleHelper.getCurrentScheduledMeeting();
        return currentScheduledMeeting != null ? str + currentScheduledMeeting.getMeetingNo() : str;
    }

    private static void reportAction15_0() {
        MonitorEventLogger.logEvent(15, 0, 110);
    }

    private static void reportAction15_82() {
        MonitorEventLogger.logEvent(15, 82, 110);
    }

    private static void reportAction15_83() {
        MonitorEventLogger.logEvent(15, 83, 110);
    }

    private static void reportAction15_84() {
        MonitorEventLogger.logEvent(15, 84, 110);
    }

    private static void reportAction15_3_4() {
        MonitorEventLogger.logEvent(15, 3, 4);
    }

    private static void reportAction16_3() {
        MonitorEventLogger.logEvent(16, 3, 110);
    }

    private static void reportAction16_86() {
        MonitorEventLogger.logEvent(16, 86, 110);
    }

    private static void reportAction16_87() {
        MonitorEventLogger.logEvent(16, 87, 110);
    }

    public static void reportVideoToggle53(boolean z) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(11, 53, z ? 51 : 52).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    public static void reportVideoToggle55(boolean z) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(11, 55, z ? 51 : 52).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    private static void reportVideoToggle54(boolean z) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(11, 54, z ? 51 : 52).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    public static void reportEventCode1_76() {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(1, 76, 110), 11, getMeetingIdOrEmpty());
    }

    public static void reportEventCode1_81(int i) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(1, 81, i), 11, getMeetingIdOrEmpty());
    }

    /**
     * Rotation 0 or 180 records "h" under string key 62, and any other value records "v". For
     * example, a rotation of 90 gives "v".
     */
    public static void reportOrientation(int i) {
        LogEventBuilder createEvent = EventLogFactory.createEvent(1, 10, i);
        int displayRotation = DisplayRotationHelper.getDisplayRotation(VideoBoxApplication.getNonNullInstance(), true);
        EventTrackHelper.trackEvent(createEvent.putString(62, (displayRotation == 0 || displayRotation == 180) ? "h" : "v"), 11, getMeetingIdOrEmpty());
    }

    public static void reportVideoToggle52(boolean z) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(11, 52, z ? 51 : 52).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    public static void reportVideoToggle10(boolean z) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(11, 10, z ? 51 : 52).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    private static void reportVideoToggle54Alt(boolean z) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(11, 54, z ? 51 : 52).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    public static void reportAction13_5() {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(13, 5, 110).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    public static void reportAction12_59() {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(12, 59, 110).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    public static void reportAction12_109() {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(12, 109, 110).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    /**
     * Sets the header directly rather than through createEvent: module 0, category 1, action 77,
     * and source 73 when z is true or 74 otherwise.
     */
    public static void reportEventCode1_77(boolean z) {
        LogEventBuilder builder = new LogEventBuilder().setCategoryActionSource(1, 77, z ? 73 : 74);
        EventTrackHelper.trackEvent(builder, 11, getMeetingIdOrEmpty());
    }

    /**
     * Here the flag selects the action instead of the source: 79 when true and 80 when false, with
     * source 110.
     */
    public static void reportEventCode1_79(boolean z) {
        LogEventBuilder builder = new LogEventBuilder().setCategoryActionSource(1, z ? 79 : 80, 110);
        EventTrackHelper.trackEvent(builder, 11, getMeetingIdOrEmpty());
    }

    public static void reportEventCode27(int i) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(1, 27, i), 11, getMeetingIdOrEmpty());
    }

    /**
     * Source 3 marks this as a new schedule, compared with source 4 in logScheduledMeetingUpdate;
     * all other fields match.
     */
    public static void logScheduleMeeting(ScheduledMeetingItem scheduledMeetingItem) {
        LogEventBuilder putString = new LogEventBuilder().setCategoryActionSource(0, 0, 3).putBoolean(12, false).putBoolean(18, scheduledMeetingItem.isRecurring()).putBoolean(19, true ^ scheduledMeetingItem.isHostVideoOff()).putBoolean(20, true ^ scheduledMeetingItem.isAttendeeVideoOff()).putBoolean(25, scheduledMeetingItem.getCanJoinBeforeHost()).putBoolean(27, scheduledMeetingItem.isUsePmiAsMeetingID()).putBoolean(22, ScheduleHelper.computeFlag(scheduledMeetingItem.getCanJoinBeforeHost(), scheduledMeetingItem.isUsePmiAsMeetingID())).putInt(MeetingProfileUtil.getUserRole(PTApp.getInstance().getCurrentUserProfile(), scheduledMeetingItem)).putLong(15, scheduledMeetingItem.getStartTime());
        LogEventBuilder putLong = putString.putLong(16, scheduledMeetingItem.getDuration());
        MonitorLogService.eventTrack(putLong.putString(1, scheduledMeetingItem.getTimeZoneId()).build());
    }

    /**
     * Unlike the boolean toggles, this passes the caller's int through as the third argument.
     */
    public static void reportVideoToggle29(int i) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(11, 29, i).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    public static void reportEventCode13_91(int i) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(13, 91, i), 11, getMeetingIdOrEmpty());
    }

    public static void reportEventCode13_92() {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(13, 92, 96), 11, getMeetingIdOrEmpty());
    }

    public static void reportVideoToggle51(boolean z) {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(11, 51, z ? 51 : 52).putString(63, getWebinarFlag()), 11, getMeetingIdOrEmpty());
    }

    /**
     * Source is 15 or 16 depending on z, and the second flag is stored under boolean key 35.
     */
    public static void logRecordingOption(boolean z, boolean z2) {
        MonitorLogService.eventTrack(new LogEventBuilder().setCategoryActionSource(1, 8, z ? 15 : 16).putBoolean(35, z2).build());
    }

    /**
     * Looks up the meeting by number and returns silently if either the meeting helper or the item
     * is null. Recurrence is derived from a type equal to REPEAT, and the event uses the same
     * layout as logScheduleMeeting with source 3.
     */
    private static void logMeetingByNumber(long j) {
        MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
        if (meetingHelper != null) {
            MeetingInfoProtos.MeetingInfoProto meetingItemByNumber = meetingHelper.getMeetingItemByNumber(j);
            if (meetingItemByNumber != null) {
                boolean z = false;
                LogEventBuilder putString = new LogEventBuilder().setCategoryActionSource(0, 0, 3).putBoolean(12, false).putBoolean(18, meetingItemByNumber.getType() == MeetingInfoProtos.MeetingInfoProto.MeetingType.REPEAT).putBoolean(19, !meetingItemByNumber.getHostVideoOff()).putBoolean(20, !meetingItemByNumber.getAttendeeVideoOff()).putBoolean(25, meetingItemByNumber.getCanJoinBeforeHost()).putBoolean(27, meetingItemByNumber.getUsePmiAsMeetingID());
                boolean canJoinBeforeHost = meetingItemByNumber.getCanJoinBeforeHost();
                // After this, z equals the item's PMI flag, which feeds ScheduleHelper.computeFlag
                // together with the join-before-host flag.
                if (meetingItemByNumber.getUsePmiAsMeetingID()) {
                    z = true;
                }
                LogEventBuilder putInt = putString.putBoolean(22, ScheduleHelper.computeFlag(canJoinBeforeHost, z)).putInt(MeetingProfileUtil.getUserRole(PTApp.getInstance().getCurrentUserProfile(), meetingItemByNumber));
                long startTime = meetingItemByNumber.getStartTime();
                LogEventBuilder putLong = putInt.putLong(15, startTime);
                long duration = meetingItemByNumber.getDuration();
                LogEventBuilder putLong2 = putLong.putLong(16, duration);
                MonitorLogService.eventTrack(putLong2.putString(1, meetingItemByNumber.getTimeZoneId()).build());
            }
        }
    }

    /**
     * Goes through MonitorEventLogger, so no meeting id tag is attached.
     */
    public static void reportAction1_50(int i) {
        MonitorEventLogger.logEvent(1, 50, i);
    }

    public static void reportEventCode1_4_5() {
        EventTrackHelper.trackEvent(EventLogFactory.createEvent(1, 4, 5), 11, getMeetingIdOrEmpty());
    }

    /**
     * Source is 61 when z is true and 59 otherwise.
     */
    public static void reportEventCode13_64(boolean z) {
        LogEventBuilder builder = new LogEventBuilder().setCategoryActionSource(13, 64, z ? 61 : 59);
        EventTrackHelper.trackEvent(builder, 11, getMeetingIdOrEmpty());
    }

    /**
     * Source is 0 when z is true and 1 when it is false, and z is also stored under key 14. The
     * tag under key 24 is the scheduled meeting number only when z2 is true and a current
     * scheduled meeting exists; otherwise it is "".
     */
    public static void reportMeetingNoOnStart(boolean z, boolean z2) {
        LogEventBuilder putBoolean = new LogEventBuilder().setCategoryActionSource(0, 0, !z ? 1 : 0).putBoolean(12, false).putBoolean(14, z);
        ScheduledMeetingItem currentScheduledMeeting = z2 ? ScheduleHelper.getCurrentScheduledMeeting() : null;
        EventTrackHelper.trackEvent(putBoolean, 24, currentScheduledMeeting != null ? String.valueOf(currentScheduledMeeting.getMeetingNo()) : "");
    }

    /**
     * Category is 0 when z is true and 2 otherwise, with action 0 and source 2. z2 and z3 go under
     * boolean keys 13 and 14, and str under string key 11.
     */
    public static void logMeetingResult(boolean z, boolean z2, boolean z3, String str) {
        MonitorLogService.eventTrack(new LogEventBuilder().setCategoryActionSource(z ? 0 : 2, 0, 2).putBoolean(13, z2).putBoolean(14, z3).putString(11, str).build());
    }

    /**
     * Uses setAction(1), so source is -1, unlike the schedule events built with
     * setCategoryActionSource.
     */
    public static void logMeetingInfo(MeetingInfoProtos.MeetingInfoProto meetingInfoProto, String str) {
        LogEventBuilder putString = new LogEventBuilder().setAction(1).putBoolean(12, false).putBoolean(18, meetingInfoProto.getType() == MeetingInfoProtos.MeetingInfoProto.MeetingType.REPEAT).putBoolean(19, !meetingInfoProto.getHostVideoOff()).putBoolean(20, !meetingInfoProto.getAttendeeVideoOff()).putBoolean(25, meetingInfoProto.getCanJoinBeforeHost()).putBoolean(27, meetingInfoProto.getUsePmiAsMeetingID()).putBoolean(22, ScheduleHelper.computeFlag(meetingInfoProto.getCanJoinBeforeHost(), meetingInfoProto.getUsePmiAsMeetingID())).putInt(MeetingProfileUtil.getUserRole(PTApp.getInstance().getCurrentUserProfile(), meetingInfoProto)).putLong(15, meetingInfoProto.getStartTime());
        LogEventBuilder putLong = putString.putLong(16, meetingInfoProto.getDuration());
        LogEventBuilder putString2 = putLong.putString(1, meetingInfoProto.getTimeZoneId());
        // String key 26 is written only for a non-empty str, so a null or empty str leaves that
        // key absent.
        if (!ZmStringUtils.isEmptyOrNull(str)) {
            putString2.putString(26, str);
        }
        MonitorLogService.eventTrack(putString2.build());
    }

    /**
     * Mirrors logRecordingChange with sources 6 and 7 instead of 8 and 9.
     */
    public static void logMeetingFlag(boolean z) {
        MonitorLogService.eventTrack(new LogEventBuilder().setCategoryActionSource(1, 4, z ? 6 : 7).putBoolean(12, true).build());
    }

    public static void reportAction1_5(int i) {
        MonitorEventLogger.logEvent(1, 5, i);
    }

    /**
     * Nothing is logged unless both the local user and its audio status are available. Key 13 is
     * true for any audio type other than 2, and key 38 holds the share option's toString text.
     */
    private static void logShareOption(ShareOptionType shareOptionType) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            ConfAppProtos.CmmAudioStatus audioStatusObj = myself.getAudioStatusObj();
            if (audioStatusObj != null) {
                long audiotype = audioStatusObj.getAudiotype();
                MonitorLogService.eventTrack(EventLogFactory.createEvent(1, 10, 19).putBoolean(13, audiotype != 2L).putString(38, shareOptionType.toString()).build());
            }
        }
    }

    /**
     * ShareVideoView gives 17, PreviewVideoView gives 18, and any other type keeps the -1
     * sentinel, so no event is sent. A null videoItem fails both instanceof checks and logs
     * nothing.
     */
    public static void reportVideoViewType(VideoItem videoItem) {
        int i = -1;
        if (videoItem instanceof ShareVideoView) {
            i = 17;
        } else if (videoItem instanceof PreviewVideoView) {
            i = 18;
        }
        if (i != -1) {
            MonitorEventLogger.logEvent(1, 9, i);
        }
    }

    private static void noOpFirst() {}

    private static void noOpSecond() {}

    private static void noOpThird() {}

    private static void noOpFourth() {}
}
