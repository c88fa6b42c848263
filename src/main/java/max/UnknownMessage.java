package max;

/**
 * Packet whose payload could not be decoded; its label and text both show the raw bytes as hex.
 */
public class UnknownMessage extends BinaryPacket
{

    public UnknownMessage(int i, byte[] bytes)
    {
        super(i, bytes);
    }

    /**
     * Get the label that describes this object in human readable form.
     *
     * @return the label.
     */
    @Override
    public CharSequence getLabel()
    {
        return HexUtils.toHex(data);
    }

    @Override
    public Packet.Encoding getEncoding()
    {
        return Packet.Encoding.UNKNOWN;
    }

    /**
     * @return The bytes of the message converted to hex
     */
    @Override
    public CharSequence getText()
    {
        return HexUtils.toHex(data);
    }

}
