package max;

import org.minidns.edns.Edns;
import org.minidns.edns.EdnsOption;
import org.minidns.util.Hex;

/**
 * Packet whose payload could not be decoded; its label and text both show the raw bytes as hex.
 */
public class UnknownMessage extends EdnsOption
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
    public CharSequence asTerminalOutputInternal()
    {
        return Hex.from(optionData);
    }

    @Override
    public Edns.OptionCode getOptionCode()
    {
        return Edns.OptionCode.UNKNOWN;
    }

    /**
     * @return The bytes of the message converted to hex
     */
    @Override
    public CharSequence toStringInternal()
    {
        return Hex.from(optionData);
    }

}
