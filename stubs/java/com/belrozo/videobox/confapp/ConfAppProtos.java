// Stand-in for the meeting SDK: conference records as its conference helpers hand them out.
package com.belrozo.videobox.confapp;

public final class ConfAppProtos {
    private ConfAppProtos() {
    }

    /** The audio of one participant; audiotype 0 VoIP, 1 telephone, 2 none. */
    public static final class CmmAudioStatus {
        private final long audiotype;

        CmmAudioStatus(long audiotype) {
            this.audiotype = audiotype;
        }

        public long getAudiotype() {
            return audiotype;
        }
    }
}
