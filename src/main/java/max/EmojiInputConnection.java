/*
 * Input-connection wrapper that makes IME delete requests remove whole emoji instead of splitting
 * them. Both delete overrides first ask the nested deleter to handle the request against the text
 * view's editable text, and fall back to the wrapped connection only when it declines. The deleter
 * acts only on a collapsed cursor. It turns the request into a character range, widens that range
 * to cover every emoji span it touches, and deletes it in one batch edit. The constructor also
 * lets a successfully loaded emoji library annotate the editor info.
 */
package max;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiSpan;

public final class EmojiInputConnection extends InputConnectionWrapper {

    public final EmojiDeleter deleter;
    public final TextView textView;

    public EmojiInputConnection(TextView textView, InputConnection inputConnection, EditorInfo editorInfo) {
        super(inputConnection, false);
        EmojiDeleter emojiDeleter = new EmojiDeleter();
        this.textView = textView;
        this.deleter = emojiDeleter;
        // Editor info is updated only when the emoji library is configured, has loaded
        // successfully and an editor info was given. An extras bundle is created first so there is
        // one to write into.
        if (EmojiCompat.isConfigured()) {
            EmojiCompat emojiCompat = EmojiCompat.get();
            if (emojiCompat.getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED && editorInfo != null) {
                if (editorInfo.extras == null) {
                    editorInfo.extras = new Bundle();
                }
                emojiCompat.updateEditorInfo(editorInfo);
            }
        }
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // When the deleter returns true it has already removed the text, so the wrapped connection
        // is skipped. False means nothing was deleted and the default deletion runs.
        return this.deleter.deleteSurroundingEmoji(this, this.textView.getEditableText(), beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        // Same fallback as above, but both lengths count code points, so a surrogate pair counts
        // as one.
        return this.deleter.deleteSurroundingEmoji(this, this.textView.getEditableText(), beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    public static class EmojiDeleter {

        /**
         * Returns true only after deleting. It returns false without touching the text for a null
         * editable, a negative length, a missing or non-empty selection, a code-point walk that
         * meets an unpaired surrogate, or a range that overlaps no emoji span.
         */
        public boolean deleteSurroundingEmoji(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
            int selectionStart;
            int selectionEnd;
            int expandedEnd;
            Object lock = EmojiCompat.class;
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false;
            }
            int selStart = Selection.getSelectionStart(editable);
            int selEnd = Selection.getSelectionEnd(editable);
            if (!(selStart != -1 && selEnd != -1 && selStart == selEnd)) {
                return false;
            }
            if (inCodePoints) {
                // Walk back by code points; an unpaired surrogate gives -1
                int maxBeforeChars = Math.max(beforeLength, 0);
                int docLength = editable.length();
                // Example: text "a" followed by one surrogate-pair emoji, cursor at 3,
                // beforeLength 1. Index 2 is a low surrogate, so the walk starts waiting. Index 1
                // is its high surrogate, which uses up the count, and selStart stops at 1,
                // covering both chars. Running past the start while waiting is a failure;
                // otherwise the start clamps to 0.
                findStart: {
                    if (selStart >= 0 && docLength >= selStart && maxBeforeChars >= 0) {
                        boolean waitingHighSurrogate = false;
                        while (true) {
                            if (maxBeforeChars == 0) {
                                break findStart;
                            }
                            selStart--;
                            if (selStart < 0) {
                                if (waitingHighSurrogate) {
                                    break;
                                }
                                selStart = 0;
                                break findStart;
                            }
                            char ch = editable.charAt(selStart);
                            if (waitingHighSurrogate) {
                                if (!Character.isHighSurrogate(ch)) {
                                    break;
                                }
                                --maxBeforeChars;
                                waitingHighSurrogate = false;
                            } else if (!Character.isSurrogate(ch)) {
                                --maxBeforeChars;
                            } else if (Character.isHighSurrogate(ch)) {
                                break;
                            } else {
                                waitingHighSurrogate = true;
                            }
                        }
                    }
                    // Reached when the bounds check fails or the loop breaks on an unpaired
                    // surrogate, so the start is marked invalid.
                    selStart = -1;
                }
                // Walk forward by code points; an unpaired surrogate gives -1
                int maxAfterChars = Math.max(afterLength, 0);
                int afterDocLength = editable.length();
                // Mirror walk forward: a high surrogate steps past itself and then requires a low
                // surrogate next. Reaching the document end while still waiting, or meeting a lone
                // low surrogate, sets expandedEnd to -1.
                findEnd: {
                    if (selEnd >= 0 && afterDocLength >= selEnd && maxAfterChars >= 0) {
                        boolean waitingLowSurrogate = false;
                        while (true) {
                            if (maxAfterChars == 0) {
                                expandedEnd = selEnd;
                                break findEnd;
                            }
                            if (selEnd >= afterDocLength) {
                                if (waitingLowSurrogate) {
                                    break;
                                }
                                expandedEnd = afterDocLength;
                                break findEnd;
                            }
                            char ch = editable.charAt(selEnd);
                            if (waitingLowSurrogate) {
                                if (!Character.isLowSurrogate(ch)) {
                                    break;
                                }
                                maxAfterChars--;
                                selEnd++;
                                waitingLowSurrogate = false;
                            } else if (!Character.isSurrogate(ch)) {
                                maxAfterChars--;
                                selEnd++;
                            } else if (Character.isLowSurrogate(ch)) {
                                break;
                            } else {
                                selEnd++;
                                waitingLowSurrogate = true;
                            }
                        }
                    }
                    expandedEnd = -1;
                }
                if (selStart == -1 || expandedEnd == -1) {
                    return false;
                }
                selectionStart = selStart;
                selectionEnd = expandedEnd;
            } else {
                // Character mode subtracts and adds the counts and clamps them to the text, e.g.
                // cursor 5, beforeLength 10 and afterLength 2 in a 6-char text give the range 0 to
                // 6.
                selectionStart = Math.max(selStart - beforeLength, 0);
                selectionEnd = Math.min(selEnd + afterLength, editable.length());
            }
            // Only emoji spans that overlap the range matter. With none, deletion is left to the
            // wrapped connection.
            EmojiSpan[] spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan.class);
            if (spans == null || spans.length <= 0) {
                return false;
            }
            int rangeStart = selectionStart;
            int rangeEnd = selectionEnd;
            // Widen to the union of the range and all overlapping spans, so deleting one character
            // next to an emoji removes the emoji's full span, e.g. range 4 to 5 with a span 3 to 5
            // becomes 3 to 5.
            for (EmojiSpan emojiSpan : spans) {
                int spanStart = editable.getSpanStart(emojiSpan);
                int spanEnd = editable.getSpanEnd(emojiSpan);
                rangeStart = Math.min(spanStart, rangeStart);
                rangeEnd = Math.max(spanEnd, rangeEnd);
            }
            int max = Math.max(rangeStart, 0);
            int min = Math.min(rangeEnd, editable.length());
            // The deletion is grouped inside a single batch edit on the connection.
            inputConnection.beginBatchEdit();
            editable.delete(max, min);
            inputConnection.endBatchEdit();
            return true;
        }
    }
}
