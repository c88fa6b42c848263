/*
 * Holds a shared static array of two byte-key providers, one primary wrapper and one secondary
 * wrapper.
 */
package max;

public final class DefaultProviders {

    public static final ByteKey[] providers = {new PrimaryByteKey(ByteKey.of("")), new SecondaryByteKey(ByteKey.of(""))};

}
