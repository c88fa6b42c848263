package max;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.ExceptionsKt;

public final class UndeliveredElements {
    public static final <E> UndeliveredElementException sendUndeliveredElement(Function1<? super E, Unit> undeliveredElementHandler, E element, UndeliveredElementException cause) {
        try {
            undeliveredElementHandler.invoke(element);
        } catch (Throwable e) {
            // A handler failure becomes a new wrapping exception when there is no cause yet or the
            // cause already wraps this same throwable. Otherwise it is added to the cause as
            // suppressed.
            if (cause == null || cause.getCause() == e) {
                return new UndeliveredElementException(Intrinsics.stringPlus("Exception in undelivered element handler for ", element), e);
            }
            ExceptionsKt.addSuppressed(cause, e);
        }
        // When the handler succeeds, the cause passes through unchanged, which may be null.
        return cause;
    }

    // Default-argument variant: always starts without a cause.
    public static UndeliveredElementException sendUndeliveredElementDefault(Function1 undeliveredElementHandler, Object element, UndeliveredElementException cause, int mask) {
        // The cause and mask arguments are ignored.
        return sendUndeliveredElement(undeliveredElementHandler, element, null);
    }
}
