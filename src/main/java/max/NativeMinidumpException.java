/*
 * Unchecked exception with a fixed message for native errors read from minidumps.
 */
package max;

public class NativeMinidumpException extends RuntimeException {
    public NativeMinidumpException() {
        super("Native exception read from a minidump file");
    }
}
