package max;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * No-op substituted for beforeTextChange when mask bit 1 is set.
 */
public final class IgnoreStringCallback extends Lambda<UnitSingleton> implements Function1<String, UnitSingleton> {
    public static final IgnoreStringCallback INSTANCE = new IgnoreStringCallback();

    @Override
    public UnitSingleton invoke(String text) {
        Intrinsics.checkNotNullParameter(text, "it");
        return UnitSingleton.INSTANCE;
    }

    public IgnoreStringCallback() {
        super(1);
    }
}
