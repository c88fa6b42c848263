/*
 * A no-op string callback separate from IgnoreStringCallback; TextWatcherAdapter uses it for the
 * on-change slot when mask bit 2 is set, and a null argument fails the parameter check.
 */
package max;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IgnoreStringCallbackOnChanged extends Lambda<Unit> implements Function1<String, Unit> {
    public static final IgnoreStringCallbackOnChanged INSTANCE = new IgnoreStringCallbackOnChanged();

    @Override
    public Unit invoke(String text) {
        Intrinsics.checkNotNullParameter(text, "it");
        return Unit.INSTANCE;
    }

    public IgnoreStringCallbackOnChanged() {
        super(1);
    }
}
