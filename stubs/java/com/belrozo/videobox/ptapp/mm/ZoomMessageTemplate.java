// Stand-in for the meeting SDK: which message-template elements the chat can show.
package com.belrozo.videobox.ptapp.mm;

import java.util.Arrays;
import java.util.List;

public final class ZoomMessageTemplate {
    private static final List<String> TYPES =
            Arrays.asList("message", "fields", "select", "attachments", "actions", "image", "section");
    private static final int NEWEST_VERSION = 1;

    public boolean isSupportItem(String type, int version) {
        return type != null && TYPES.contains(type) && version <= NEWEST_VERSION;
    }
}
