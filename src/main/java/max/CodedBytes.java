/*
 * Holds an integer code together with a byte array in final fields.
 */
package max;

public final class CodedBytes {
    public final int code;
    public final byte[] payload;

    public CodedBytes(int code, byte[] payload) {
        this.code = code;
        this.payload = payload;
    }
}
