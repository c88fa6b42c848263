/*
 * Click handler for a message row. It starts the attachment download for messageId, showing
 * progress in the tag's progress bar and play button, then opens the result as a fax with the same
 * option flag.
 */
package max;

import android.view.View;
import android.widget.ProgressBar;
import kotlin.jvm.internal.Intrinsics;

public final class TagClickListener implements View.OnClickListener {
    public final MessageCursorAdapter adapter;
    public final long messageId;
    public final MessageCursorAdapter.Tag tag;
    public final boolean option;

    @Override
    public final void onClick(View view) {
        MessageCursorAdapter adapter = this.adapter;
        long messageId = this.messageId;
        MessageCursorAdapter.Tag tag = this.tag;
        boolean option = this.option;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(tag, "$tag");
        // The download starts first so that its cache entry can be handed to openFax.
        StreamCacheEntry entry = adapter.startDownload(messageId, tag.downloadProgress, tag.playButton, option);
        ProgressBar progress = tag.downloadProgress;
        // A null progress bar throws here, after the download has already started.
        Intrinsics.checkNotNull(progress);
        // This listener always passes false as the fifth argument.
        adapter.openFax(entry, progress, tag.playButton, messageId, false, option);
    }

    public TagClickListener(MessageCursorAdapter adapter, long messageId, MessageCursorAdapter.Tag tag, boolean option) {
        this.adapter = adapter;
        this.messageId = messageId;
        this.tag = tag;
        this.option = option;
    }
}
