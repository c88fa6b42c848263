/*
 * A shared zero-argument function that does nothing and returns Unit, for use wherever a no-op
 * Function0 is expected.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class EmptyInitializer extends Lambda implements Function0 {
    public static final EmptyInitializer INSTANCE = new EmptyInitializer();

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    public EmptyInitializer() {
        super(0);
    }
}
