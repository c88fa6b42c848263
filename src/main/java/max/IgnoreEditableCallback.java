/*
 * Shared no-op Editable callback returning Unit for any argument; TextWatcherAdapter uses it for
 * the after-change slot when mask bit 4 is set.
 */
package max;
import kotlin.jvm.functions.Function1;

import android.text.Editable;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IgnoreEditableCallback extends Lambda<Unit> implements Function1<Editable, Unit> {
    public static final IgnoreEditableCallback INSTANCE = new IgnoreEditableCallback();

    @Override
    public Unit invoke(Editable editable) {
        return Unit.INSTANCE;
    }

    public IgnoreEditableCallback() {
        super(1);
    }
}
