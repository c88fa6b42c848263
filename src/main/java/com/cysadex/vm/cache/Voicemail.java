package com.cysadex.vm.cache;

import java.io.File;

import max.AbstractStreamSource;
import max.MessageIndex;

/**
 * The body of a voicemail (message types 0 and 4): its audio, downloaded into a WAV file.
 */
public final class Voicemail extends AbstractStreamSource {
    /** The length of the recording in seconds, as the message list gives it. */
    public final int length;

    public Voicemail(long id, File file, boolean downloaded, MessageIndex messageStore, int length) {
        super(id, file, downloaded, messageStore, length);
        this.length = length;
    }
}
