package max;

import java.nio.charset.StandardCharsets;

public class NsidPacket extends BinaryPacket {
    static {
        new NsidPacket();
    }

    @Override // max.BinaryPacket
    public PacketType.Encoding getEncoding() {
        return PacketType.Encoding.NSID;
    }

    @Override // max.BinaryPacket
    public CharSequence getLabel() {
        // The label shows the raw bytes as hex. getText decodes them as US-ASCII, so non-ASCII
        // bytes become replacement characters there.
        return MiscUtilsKt.toHexString(this.data);
    }

    @Override // max.BinaryPacket
    public CharSequence getText() {
        return PacketType.Encoding.NSID + ": " + new String(this.data, StandardCharsets.US_ASCII);
    }

    public NsidPacket() {
        super(new byte[0]);
    }

    public NsidPacket(byte[] data) {
        super(data);
    }
}
