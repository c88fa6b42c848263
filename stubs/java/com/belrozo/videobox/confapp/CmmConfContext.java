// Stand-in for the meeting SDK: facts of the conference in progress.
package com.belrozo.videobox.confapp;

public final class CmmConfContext {
    private final long meetingNumber;

    CmmConfContext(long meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public String getMeetingId() {
        return String.valueOf(meetingNumber);
    }

    /** Meetings of this stand-in are never webinars. */
    public boolean isWebinar() {
        return false;
    }
}
