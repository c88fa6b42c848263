/*
 * Throwable carrying a ringer configuration error kind and a required hint naming where the error
 * occurred; toString prints the kind followed by the hint.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class RingerConfigException extends Throwable {

    public final ErrorType errorType;

    public final String hint;

    public enum ErrorType {
        ERROR_MISSING_NORMAL,
        ERROR_REQUIRES_DESTINATION,
        ERROR_INVALID_TYPE,
        ERROR_INVALID_RINGERS,
        ERROR_MISSING_RINGER,
        ERROR_MISSING_DESTINATION
    }

    @Override
    public String toString() {
        return "" + this.errorType + " on " + this.hint;
    }

    /**
     * The hint must be non-null. No message or cause is passed to Throwable, so getMessage returns
     * null.
     */
    public RingerConfigException(ErrorType errorType, String hint) {
        Intrinsics.checkNotNullParameter(hint, "hint");
        this.errorType = errorType;
        this.hint = hint;
    }
}
