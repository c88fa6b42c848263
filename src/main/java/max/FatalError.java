/*
 * An unchecked Error whose message must not be null.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class FatalError extends Error {
    public FatalError(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
