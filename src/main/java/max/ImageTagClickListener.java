/*
 * Click listener for a message row that records the row's tag as the adapter's current tag and
 * then asks the adapter to toggle the speaker for that item. It passes the clicked view when it is
 * an ImageView.
 */
package max;

import android.view.View;
import android.widget.ImageView;
import kotlin.jvm.internal.Intrinsics;

public final class ImageTagClickListener implements View.OnClickListener {
    public final int classId;
    public final MessageCursorAdapter owner;
    public final MessageCursorAdapter.Tag tag;
    public final long itemId;

    public ImageTagClickListener(MessageCursorAdapter owner, MessageCursorAdapter.Tag tag, long itemId, int classId) {
        this.classId = classId;
        this.owner = owner;
        this.tag = tag;
        this.itemId = itemId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both branches run the same statements, so every classId value, including ones other than
        // 0, leads to the same result.
        switch (this.classId) {
            case 0: {
                MessageCursorAdapter owner = this.owner;
                MessageCursorAdapter.Tag tag = this.tag;
                long itemId = this.itemId;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(tag, "$tag");
                // The tag is stored before toggleSpeaker runs, so any read of currentTag during
                // that call sees this row's tag.
                owner.currentTag = tag;
                // A click on a view that is not an ImageView still toggles the speaker, but
                // toggleSpeaker receives null for the view.
                owner.toggleSpeaker(view instanceof ImageView ? (ImageView) view : null, itemId);
                return;
            }
            default: {
                MessageCursorAdapter owner = this.owner;
                MessageCursorAdapter.Tag tag = this.tag;
                long itemId = this.itemId;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(tag, "$tag");
                owner.currentTag = tag;
                owner.toggleSpeaker(view instanceof ImageView ? (ImageView) view : null, itemId);
                return;
            }
        }
    }
}
