/*
 * Names four compression and encryption methods, from none to AES.
 */
package max;

public enum CompressionMethod {
    NONE,
    ZIP_STANDARD,
    ZIP_STANDARD_VARIANT_STRONG,
    AES
}
