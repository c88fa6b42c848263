/*
 * Shared no-op string callback; it rejects null through Kotlin's parameter check, then returns
 * Unit. TextWatcherAdapter puts it in the before-change slot when mask bit 1 is set.
 */
package max;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IgnoreStringCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public static final IgnoreStringCallback INSTANCE = new IgnoreStringCallback();

    @Override
    public Unit invoke(String text) {
        Intrinsics.checkNotNullParameter(text, "it");
        return Unit.INSTANCE;
    }

    public IgnoreStringCallback() {
        super(1);
    }
}
