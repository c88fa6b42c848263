/*
 * Helpers for null checks and for rethrowing throwables as unchecked exceptions, plus one shared
 * sentinel throwable.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class Exceptions {
    public static final Throwable noMoreExceptions = new NoMoreExceptions();

    public static final class NoMoreExceptions extends Throwable {
        public NoMoreExceptions() {
            super("No further exceptions");
        }

        /**
         * Skips stack capture, so the single shared instance is cheap to create and carries no
         * trace.
         */
        public Throwable fillInStackTrace() {
            return this;
        }
    }

    public static NullPointerException nullPointer(String str) {
        return new NullPointerException(Intrinsics.stringPlus(str, " Null values are generally not allowed in 3.x operators and sources."));
    }

    public static <T> T requireNonNull(T t, String str) {
        if (t != null) {
            return t;
        }
        throw nullPointer(str);
    }

    /**
     * Errors are thrown directly, RuntimeExceptions are returned unchanged and checked throwables
     * are wrapped, so callers can write throw propagate(th).
     */
    public static RuntimeException propagate(Throwable th) {
        if (th instanceof Error) {
            throw ((Error) th);
        } else if (th instanceof RuntimeException) {
            return (RuntimeException) th;
        } else {
            return new RuntimeException(th);
        }
    }
}
