/*
 * A checked exception that keeps the Android context, an internal error type and a message in its
 * own fields. The constructor rejects a null context, while details and message may be null.
 */
package max;

import android.content.Context;
import kotlin.jvm.internal.Intrinsics;

public final class ContextException extends Exception {
    public static final AppLog2 LOG;
    public final Context context;
    public final InternalErrorType details;
    public final String message;

    static {
        LOG = new AppLog2(ContextException.class);
    }

    public ContextException(final Context context, final InternalErrorType details, final String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.details = details;
        this.message = message;
    }
}
