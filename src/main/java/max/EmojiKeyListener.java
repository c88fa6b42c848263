/*
 * Wraps another KeyListener so that delete and forward-delete go to EmojiCompat first, which can
 * remove an emoji as one unit. When EmojiCompat handles the key, the meta state is adjusted and
 * the event is consumed. Every other event or method goes to the wrapped listener unchanged.
 */
package max;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import java.util.Objects;

public final class EmojiKeyListener implements KeyListener {
    /**
     * Receives every call that this class does not handle itself.
     */
    public final KeyListener delegate;
    public final KeyState state;

    public EmojiKeyListener(KeyListener keyListener) {
        KeyState keyState = new KeyState();
        this.delegate = keyListener;
        this.state = keyState;
    }

    @Override // android.text.method.KeyListener
    public void clearMetaKeyState(View view, Editable editable, int i) {
        this.delegate.clearMetaKeyState(view, editable, i);
    }

    @Override // android.text.method.KeyListener
    public int getInputType() {
        return this.delegate.getInputType();
    }

    @Override // android.text.method.KeyListener
    public boolean onKeyDown(View view, Editable editable, int i, KeyEvent keyEvent) {
        Objects.requireNonNull(this.state);
        // touches the emoji support class's static state
        Object compatState = androidx.emoji2.text.EmojiCompat.class;
        // z stays false, so the result is true only when EmojiCompat handled the key or the
        // delegate returned true. The delegate is not called at all once EmojiCompat has handled
        // the key.
        boolean z = false;
        int handled;
        // 67 is KEYCODE_DEL, 112 is KEYCODE_FORWARD_DEL
        if (i != 67 ? i != 112 ? false : androidx.emoji2.text.EmojiCompat.handleOnKeyDown(editable, i, keyEvent)
                : androidx.emoji2.text.EmojiCompat.handleOnKeyDown(editable, i, keyEvent)) {
            // Resets one-shot meta states, such as a pending shift, as a normal key press would.
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            handled = 1;
        } else {
            handled = 0;
        }
        return handled != 0 || this.delegate.onKeyDown(view, editable, i, keyEvent) ? true : z;
    }

    @Override // android.text.method.KeyListener
    public boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override // android.text.method.KeyListener
    public boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, i, keyEvent);
    }

    /**
     * Holds no fields; the listener only checks that its instance exists.
     */
    public static class KeyState {
    }
}
