package max;

import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/** Gives an EditText emoji support through emoji2: its key listener and input connection are wrapped. */
public final class EmojiSupportHelper {
    private final EditText view;
    public final EmojiEditSupport editHelper;

    public EmojiSupportHelper(EditText view) {
        this.view = view;
        this.editHelper = new EmojiEditSupport(view);
    }

    /** Emoji support is on unless a later setEmojiCompatEnabled(false) turns it off. */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        editHelper.helper.setEnabled(true);
    }

    /** Re-installs the view's key listener so that it goes through the emoji helper. */
    public void initKeyListener() {
        KeyListener current = view.getKeyListener();
        if (current != null) {
            view.setKeyListener(editHelper.helper.getKeyListener(current));
        }
    }

    public InputConnection onCreateInputConnection(InputConnection connection, EditorInfo info) {
        return editHelper.helper.onCreateInputConnection(connection, info);
    }
}
