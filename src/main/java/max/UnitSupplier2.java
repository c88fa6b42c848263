package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Shared no-argument function that always returns the Unit singleton.
 */
public final class UnitSupplier2 extends Lambda implements Function0 {
    public static final UnitSupplier2 INSTANCE = new UnitSupplier2();

    public UnitSupplier2() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
