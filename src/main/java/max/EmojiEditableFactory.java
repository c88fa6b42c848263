package max;

import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

/**
 * The Editable.Factory that EmojiEditTextHelper gives every EditText it sets up: an Editable that
 * keeps the layout's change watcher (DynamicLayout.ChangeWatcher) working when EmojiSpans are
 * added and removed. Falls back to the plain Editable where that class is not found.
 */
public final class EmojiEditableFactory extends Editable.Factory {
    public static final Object LOCK = new Object();
    public static volatile EmojiEditableFactory INSTANCE;
    private static Class<?> watcherClass;

    public EmojiEditableFactory() {
        try {
            watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, getClass().getClassLoader());
        } catch (Throwable t) {
            // keep the plain Editable
        }
    }

    @Override
    public Editable newEditable(CharSequence source) {
        if (watcherClass != null) {
            return SpannableBuilder.create(watcherClass, source);
        }
        return super.newEditable(source);
    }
}
