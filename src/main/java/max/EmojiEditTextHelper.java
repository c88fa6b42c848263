package max;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.util.Objects;
import max.EmojiEditableFactory;

/**
 * Helper class that adds emoji support to an {@link android.widget.EditText}, using
 * {@link XEmojiKeyListener} and {@link XEmojiInputConnection}.
 */
public final class EmojiEditTextHelper {

    /**
     * Helper that adds emoji support to the {@link EditText}.
     */
    public final EmojiHelperBase helper;

    /**
     * EditTextHelper constructor that initializes the helper and calls necessary methods to add
     * emoji support to the {@link EditText}.
     *
     * @param editText EditText instance that should support emojis
     * @param initiallyEnabled initial state of the editText, if enabled or not
     */
    public EmojiEditTextHelper(final EditText editText, final boolean initiallyEnabled) {
        UiUtils.checkNotNull(editText, "editText cannot be null");
        // This constructor always installs the enabled helper and registers its watcher at once.
        helper = new EmojiEnabledHelper(editText, initiallyEnabled);
    }

    // Base class to be sure helper class is consistent.
    public static class EmojiHelperBase {
        public KeyListener wrapKeyListener(final KeyListener keyListener) {
            // Raises NullPointerException, so every subclass must override all three methods.
            throw null;
        }

        public InputConnection wrapInputConnection(final InputConnection inputConnection,
                                            final EditorInfo outAttrs) {
            throw null;
        }

        public void setEnabled(boolean enabled) {
            throw null;
        }
    }

    /**
     * Default helper class that enables the EditText to show EmojiSpans.
     */
    public static class EmojiEnabledHelper extends EmojiHelperBase {

        public final EditText editText;
        public final EmojiTextWatcher watcher;

        public EmojiEnabledHelper(EditText editText, boolean enabled) {
            this.editText = editText;
            this.watcher = new EmojiTextWatcher(editText, enabled);
            editText.addTextChangedListener(this.watcher);
            // The second check inside the lock makes sure that only one shared factory is created,
            // even when helpers are built on several threads at once.
            if (EmojiEditableFactory.INSTANCE == null) {
                synchronized (EmojiEditableFactory.LOCK) {
                    if (EmojiEditableFactory.INSTANCE == null) {
                        EmojiEditableFactory.INSTANCE = new EmojiEditableFactory();
                    }
                }
            }
            // Every EditText set up here shares this one factory.
            editText.setEditableFactory(EmojiEditableFactory.INSTANCE);
        }

        @Override
        public KeyListener wrapKeyListener(final KeyListener keyListener) {
            // An already wrapped listener is returned as is, so calling this again does not nest
            // wrappers. A null listener stays null.
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            } else if (keyListener == null) {
                return null;
            } else {
                return new EmojiKeyListener(keyListener);
            }
        }

        @Override
        public InputConnection wrapInputConnection(InputConnection inputConnection,
                                            EditorInfo outAttrs) {
            // An already wrapped connection is returned as is, so wrapping twice does not stack.
            if (inputConnection instanceof EmojiInputConnection) {
                return inputConnection;
            }
            return new EmojiInputConnection(editText, inputConnection, outAttrs);
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Does nothing when the state is unchanged.
            if (watcher.enabled != enabled) {
                // Removes the watcher's init callback from EmojiCompat's callback list under its
                // write lock, so the list is not changed while being read.
                if (watcher.emojiCallback != null) {
                    final EmojiCompat emojiCompat = EmojiCompat.get();
                    final EmojiCompat.InitCallback initCallback = watcher.emojiCallback;
                    Objects.requireNonNull(emojiCompat);
                    UiUtils.checkNotNull(initCallback, "initCallback cannot be null");
                    emojiCompat.unregisterInitCallback(initCallback);
                }
                watcher.enabled = enabled;
                // The selection is refreshed only when enabling, using EmojiCompat's current load
                // state.
                if (enabled) {
                    EmojiTextWatcher.refreshSelection(watcher.editText, EmojiCompat.get().getLoadState());
                }
            }
        }
    }
}
