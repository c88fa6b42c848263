/*
 * Bridges Android's TextWatcher to three Kotlin callbacks. The before-change and on-change events
 * turn their CharSequence into a String, with null becoming the empty string, while the
 * after-change event passes the Editable through. All three callbacks must be non-null; the mask
 * constructor fills chosen slots with shared no-ops, and the two nested subclasses use it to take
 * one real callback each.
 */
package max;
import kotlin.jvm.functions.Function1;

import android.text.Editable;
import android.text.TextWatcher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TextWatcherAdapter implements TextWatcher {

    public final Function1<String, Unit> beforeTextChange;

    public final Function1<String, Unit> onTextChange;

    public final Function1<Editable, Unit> afterTextChange;

    public static final class OnTextChangedWatcher extends TextWatcherAdapter {
        public OnTextChangedWatcher(Function1<? super String, Unit> onTextChanged) {
            // Mask 5 sets bits 1 and 4, so only onTextChanged comes from the caller.
            super(null, onTextChanged, null, 5);
        }
    }

    public static final class AfterTextChangedWatcher extends TextWatcherAdapter {
        public AfterTextChangedWatcher(Function1<? super Editable, Unit> afterTextChanged) {
            // Mask 3 sets bits 1 and 2, keeping only afterTextChanged from the caller.
            super(null, null, afterTextChanged, 3);
        }
    }

    public TextWatcherAdapter(Function1<? super String, Unit> beforeTextChanged,
                              Function1<? super String, Unit> onTextChanged,
                              Function1<? super Editable, Unit> afterTextChanged) {
        // A null callback throws here, so every slot must be filled before this constructor runs.
        Intrinsics.checkNotNullParameter(beforeTextChanged, "beforeTextChange");
        Intrinsics.checkNotNullParameter(onTextChanged, "onTextChange");
        Intrinsics.checkNotNullParameter(afterTextChanged, "afterTextChange");

        this.beforeTextChange = (Function1<String, Unit>) beforeTextChanged;
        this.onTextChange = (Function1<String, Unit>) onTextChanged;
        this.afterTextChange = (Function1<Editable, Unit>) afterTextChanged;
    }

    // Each set bit in the mask replaces the matching callback with a no-op; the first one is never taken from the caller
    public TextWatcherAdapter(Function1 beforeTextChanged, Function1 onTextChanged, Function1 afterTextChanged, int mask) {
        // With mask bit 1 clear the before slot is null and the check in the three-argument
        // constructor throws, so a usable mask is always odd.
        this(
                ((mask & 1) != 0) ? IgnoreStringCallback.INSTANCE : null,
                ((mask & 2) != 0) ? IgnoreStringCallbackOnChanged.INSTANCE : onTextChanged,
                ((mask & 4) != 0) ? IgnoreEditableCallback.INSTANCE : afterTextChanged);
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.afterTextChange.invoke(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        String text = "";
        if (s != null) {
            String str = s.toString();
            if (str != null) {
                text = str;
            }
        }
        // start, count and after are dropped; the callback sees only the full current text.
        this.beforeTextChange.invoke(text);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = "";
        if (s != null) {
            String str = s.toString();
            if (str != null) {
                text = str;
            }
        }
        // Only the full text reaches the callback; the position and length arguments are dropped.
        this.onTextChange.invoke(text);
    }
}
