// Stand-in for the meeting SDK: what a participant shares into a meeting.
package com.belrozo.videobox.confapp.meeting.confhelper;

public enum ShareOptionType {
    SHARE_SCREEN,
    SHARE_IMAGE,
    SHARE_URL
}
