// Stand-in for the meeting SDK's markdown helpers: puts the extracted parts of a message in order.
package com.belrozo.videobox.markdown;

import com.belrozo.videobox.template.ExtractedMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class MarkdownUtils {

    private MarkdownUtils() {
    }

    /**
     * Sorts the parts by where they start in the text and drops any that overlap the part before
     * them, so they can be applied to the text one after the other. A null list is left alone.
     */
    public static void processExtractedMessages(List<ExtractedMessage> messages) {
        if (messages == null) {
            return;
        }
        Collections.sort(messages, Comparator.comparingInt(ExtractedMessage::getStart));
        int end = Integer.MIN_VALUE;
        for (Iterator<ExtractedMessage> it = messages.iterator(); it.hasNext(); ) {
            ExtractedMessage message = it.next();
            if (message.getStart() < end) {
                it.remove();
            } else {
                end = message.getEnd();
            }
        }
    }
}
