package max;

import android.widget.EditText;

import androidx.emoji2.viewsintegration.EmojiEditTextHelper;

/** Holds the emoji2 helper that wraps an EditText's key listener and input connection. */
public final class EmojiEditSupport {
    public final EmojiEditTextHelper helper;

    public EmojiEditSupport(EditText editText) {
        this.helper = new EmojiEditTextHelper(editText, false);
    }
}
