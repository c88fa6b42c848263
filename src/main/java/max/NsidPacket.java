/*
 * EDNS option for the NSID code. Its payload is raw bytes, shown as hex in terminal output and as
 * US-ASCII text in toString. The static block creates an empty instance when the class loads.
 */
package max;

import java.nio.charset.StandardCharsets;
import org.minidns.edns.Edns;
import org.minidns.edns.EdnsOption;

public class NsidPacket extends EdnsOption {
    static {
        new NsidPacket();
    }

    @Override // org.minidns.edns.EdnsOption
    public Edns.OptionCode getOptionCode() {
        return Edns.OptionCode.NSID;
    }

    @Override // org.minidns.edns.EdnsOption
    public CharSequence asTerminalOutputInternal() {
        return MiscUtilsKt.toHexString(this.optionData);
    }

    @Override // org.minidns.edns.EdnsOption
    public CharSequence toStringInternal() {
        return Edns.OptionCode.NSID + ": " + new String(this.optionData, StandardCharsets.US_ASCII);
    }

    public NsidPacket() {
        super(new byte[0]);
    }

    public NsidPacket(byte[] data) {
        super(data);
    }
}
