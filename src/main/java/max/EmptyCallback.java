/*
 * No-argument callback that does nothing and returns Unit; a single shared instance is created
 * when the class loads, and UpliftMeetingCall uses it for EXECUTE success.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class EmptyCallback extends Lambda implements Function0 {
    public static final EmptyCallback INSTANCE;

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    public EmptyCallback() {
        super(0);
    }

    static {
        EmptyCallback instance = new EmptyCallback();
        INSTANCE = instance;
    }
}
