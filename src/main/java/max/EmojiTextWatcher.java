/*
 * Text watcher that runs emoji processing on text newly entered into an EditText. onTextChanged
 * processes the changed range at once when EmojiCompat reports load state 1. Otherwise it
 * registers an init callback, which later reprocesses the whole text through refreshSelection and
 * restores the selection.
 */
package max;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;
    public EmojiCompat.InitCallback emojiCallback;
    /**
     * When true, the watcher skips the check that EmojiCompat is configured.
     */
    public final boolean emojiDisabled;
    public boolean enabled;

    public EmojiTextWatcher(EditText editText, boolean z) {
        this.editText = editText;
        this.emojiDisabled = z;
        this.enabled = true;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The condition i2 <= i3 limits processing to changes that added at least as many
        // characters as they removed, so pure deletions are ignored.
        if (!this.editText.isInEditMode() && this.enabled && (this.emojiDisabled || EmojiCompat.isConfigured())
                && i2 <= i3 && charSequence instanceof Spannable) {
            int loadState = EmojiCompat.get().getLoadState();
            // Load state 1 processes the text at once. States 0 and 3 fall through to registering
            // the callback, and any other state does nothing.
            if (loadState != 0) {
                if (loadState == 1) {
                    // Only the inserted span, from i to i + i3, is processed, with no limit on the
                    // number of emoji.
                    EmojiCompat.get().process((Spannable) charSequence, i, i + i3, Integer.MAX_VALUE, 0);
                    return;
                } else if (loadState != 3) {
                    return;
                }
            }
            // Not loaded yet: refresh the text once EmojiCompat has been initialized
            EmojiCompat emojiCompat = EmojiCompat.get();
            if (this.emojiCallback == null) {
                this.emojiCallback = new EditTextInitCallback(this.editText);
            }
            emojiCompat.registerInitCallback(this.emojiCallback);
        }
    }

    public static class EditTextInitCallback extends EmojiCompat.InitCallback {
        /**
         * A weak reference keeps the pending callback from holding the EditText in memory.
         */
        public final Reference<EditText> editTextRef;

        public EditTextInitCallback(EditText editText) {
            this.editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            EmojiTextWatcher.refreshSelection(this.editTextRef.get(), 1);
        }
    }

    public static void refreshSelection(EditText editText, int i) {
        // Only mode 1 does anything, and a collected or detached EditText is skipped.
        if (i == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable editableText = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(editableText);
            int selectionEnd = Selection.getSelectionEnd(editableText);
            EmojiCompat.get().process(editableText);
            // The selection read before processing is restored afterwards. Both ends are restored
            // when both are valid; otherwise only the one non-negative end is restored, and
            // nothing is restored when neither is.
            if (selectionStart < 0 || selectionEnd < 0) {
                if (selectionStart >= 0) {
                    Selection.setSelection(editableText, selectionStart);
                } else if (selectionEnd >= 0) {
                    Selection.setSelection(editableText, selectionEnd);
                }
            } else {
                Selection.setSelection(editableText, selectionStart, selectionEnd);
            }
        }
    }
}
