/*
 * Takes the contacts entry view's Editable and tidies the gap between the last recipient span and
 * the text typed after it. When ClickableSpans are present, the text after the last span is
 * examined. If that text is whitespace only and does not end in three spaces, nothing changes.
 * Otherwise, unless it already starts with " \n " or "  \n ", its leading whitespace is rewritten
 * to " \n ", and the view's text and cursor are updated. In every other case, the last recipient
 * is unhighlighted and the backspace state is reset.
 */
package max;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;

import com.cysadex.im.frontend.RecipientsBarFragment;

import java.util.regex.Pattern;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TrailingWhitespaceTrimmer extends Lambda implements Function1 {
  public final RecipientsBarFragment frontend;

  @Override
  public Object invoke(Object obj) {
        // Edits go to this copy, which reaches the view only through setText below.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder((Editable) obj);
        ClickableSpan[] spans = TypefaceHelper.INSTANCE.getSpans(spannableStringBuilder, 0, spannableStringBuilder.length(), ClickableSpan.class);
        if (!(spans.length == 0)) {
            // The last span in the returned array is treated as the final recipient, and its end
            // marks where the typed text begins.
            int spanEnd = spannableStringBuilder.getSpanEnd(spans[spans.length - 1]);
            String trailing = spannableStringBuilder.subSequence(spanEnd, spannableStringBuilder.length()).toString();
            int length = trailing.length() - 1;
            int i = 0;
            boolean startFound = false;
            // Trims whitespace from both ends of the text after the last span.
            while (i <= length) {
                // Follows Kotlin's trim rule that any character at or below U+0020 is whitespace.
                // For example, "  ab " ends with i=2 and length=3, which gives "ab".
                boolean isWhitespace = Intrinsics.compare(trailing.charAt(!startFound ? i : length), 32) <= 0;
                if (!startFound) {
                    if (!isWhitespace) {
                        startFound = true;
                    } else {
                        i++;
                    }
                } else if (!isWhitespace) {
                    break;
                } else {
                    length--;
                }
            }
            CharSequence subSequence = trailing.subSequence(i, length + 1);
            // An empty or whitespace-only tail with fewer than three trailing spaces returns
            // without touching the view or the backspace state.
            if (subSequence.toString().length() == 0 && !StringsKt.endsWith(trailing, "   ", false)) {
                return Unit.INSTANCE;
            }
            if (!StringsKt.startsWith(trailing, " \n ", false) && !StringsKt.startsWith(trailing, "  \n ", false)) {
                Pattern pattern = Pattern.compile("^\\s+");
                // ^\s+ matches only at the start, so " bob" becomes " \n bob", while a tail with
                // no leading whitespace, such as "bob", is left unchanged.
                String replaceAll = pattern.matcher(trailing).replaceAll(" \n ");
                Intrinsics.checkNotNullExpressionValue(replaceAll, "nativePattern.matcher(in…).replaceAll(replacement)");
                spannableStringBuilder.replace(spanEnd, spannableStringBuilder.length(), replaceAll);
                // This is how many characters the rewrite added compared with the view's current
                // text, so the cursor moves by the same amount; for example, " bob" becoming " \n
                // bob" adds 2, moving a cursor at 10 to 12.
                int length2 = spannableStringBuilder.length() - this.frontend.getContactsEntryView().getText().length();
                int selectionStart = this.frontend.getContactsEntryView().getSelectionStart() + length2;
                this.frontend.getContactsEntryView().setText(spannableStringBuilder);
                // A shifted cursor that falls outside the new text is clamped to its end.
                if (selectionStart >= 0 && selectionStart <= spannableStringBuilder.length()) {
                    spanEnd = selectionStart;
                } else {
                    spanEnd = spannableStringBuilder.length();
                }
                this.frontend.getContactsEntryView().setSelection(spanEnd);
                return Unit.INSTANCE;
            }
        }
        // Reached when there are no spans or the tail already starts with the separator.
        RecipientsBarFragment recipientsBarFragment = this.frontend;
        AppLog2 log = RecipientsBarFragment.LOG;
        recipientsBarFragment.highlightLastRecipient(false);
        this.frontend.getContactsEntryView().setBackspaceCount(0);
        this.frontend.getContactsEntryView().setCanBackspaceLastSpan(false);
        return Unit.INSTANCE;
    }

    public TrailingWhitespaceTrimmer(RecipientsBarFragment recipientsBarFragment) {
        super(1);
        this.frontend = recipientsBarFragment;
    }
}
