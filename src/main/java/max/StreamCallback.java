package max;

import java.util.Map;

/**
 * Adds stream open and close events to element completion callbacks.
 */
public interface StreamCallback extends ElementCompletionListener {
    /**
     * Called once the associated stream has been opened.
     *
     * @param id      the stream identifier
     * @param context miscellaneous information about the stream
     */
    void streamOpened(String id, Map<String, String> context);

    /**
     * Called once the associated stream has been closed.
     */
    void streamClosed();
}
