package max;

import java.io.File;

/**
 * The body of an alert message (type 3): a recorded reminder, downloaded into a WAV file like a
 * voicemail.
 */
public final class Alert extends AbstractStreamSource {
    public final int length;

    public Alert(long id, File file, boolean downloaded, MessageIndex messageStore, int length) {
        super(id, file, downloaded, messageStore, length);
        this.length = length;
    }
}
