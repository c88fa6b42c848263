/*
 * One-argument Kotlin function used as a callback on a recipients bar fragment. When the contacts
 * entry view's cursor is hidden, it shows the cursor, writes the value's string form into the view
 * and puts the caret at the end.
 */
package max;

import com.cysadex.im.frontend.RecipientsBarFragment;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class CursorTextUpdater extends Lambda<Unit> implements Function1<Object, Unit> {
    public CursorTextUpdater(RecipientsBarFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Object obj) {
        // String.valueOf turns null into "null", so the not-null check that follows cannot fail.
        String text = String.valueOf(obj);
        Intrinsics.checkNotNullParameter(text, "text");
        // Once the cursor is visible, later calls change nothing for as long as it stays visible.
        if (!this.fragment.getContactsEntryView().isCursorVisible()) {
            this.fragment.getContactsEntryView().setCursorVisible(true);
            this.fragment.getContactsEntryView().setText(text);
            // A selection at the text length puts the caret after the last character. For example,
            // "hello" gives index 5.
            this.fragment.getContactsEntryView().setSelection(text.length());
        }
        return Unit.INSTANCE;
    }
    public final RecipientsBarFragment fragment;
}
