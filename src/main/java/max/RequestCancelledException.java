/*
 * Checked exception for a cancelled request, built either with a default disabled-channel message
 * or with a required message and a cause.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public class RequestCancelledException extends Exception {
    public RequestCancelledException(String str, Exception exc) {
        super(str, exc);
        Intrinsics.checkParameterIsNotNull(str, "msg");
    }

    public RequestCancelledException() {
        super("Request cancelled because Channel is disabled.");
    }
}
