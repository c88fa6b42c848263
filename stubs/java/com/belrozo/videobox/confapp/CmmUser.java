// Stand-in for the meeting SDK: a participant of the current conference.
package com.belrozo.videobox.confapp;

public final class CmmUser {
    private final int audioType;

    CmmUser(int audioType) {
        this.audioType = audioType;
    }

    public ConfAppProtos.CmmAudioStatus getAudioStatusObj() {
        return new ConfAppProtos.CmmAudioStatus(audioType);
    }
}
