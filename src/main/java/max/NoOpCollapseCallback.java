/*
 * Shared no-argument callback that does nothing and returns Unit; the one INSTANCE serves wherever
 * a Function0 placeholder is needed.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class NoOpCollapseCallback extends Lambda implements Function0 {
    public static final NoOpCollapseCallback INSTANCE = new NoOpCollapseCallback();

    public NoOpCollapseCallback() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
