/*
 * Decodes a GTIN element string: it writes the (01) prefix and a value read from the decoder,
 * appends the GTIN digits from offset 8, and then passes the remaining bits from offset 48 to
 * decodeAll.
 */
package max;

public final class GtinAiEncoder extends AbstractEncoder {

    public GtinAiEncoder(EncodedBits information) {
        super(information);
    }

    @Override
    public String parseInformation() throws NoDataException, BadFormatException {
        StringBuilder buf = new StringBuilder();
        buf.append("(01)");
        // The value is 4, the length of the "(01)" prefix, and appendGtin receives it as the start
        // position.
        int initialPosition = buf.length();
        buf.append(((ScopeContext) this.decoder).readInt(4, 4));
        this.appendGtin(buf, 8, initialPosition);
        return ((ScopeContext) this.decoder).decodeAll(buf, 48);
    }
}
