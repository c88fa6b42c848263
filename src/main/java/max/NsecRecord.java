/*
 * Models an NSEC record as a name plus a list of record types, and converts that list to and from
 * a windowed type bitmap. The constructor encodes the bitmap once, and writeRdata emits the name's
 * bytes followed by it. Encoding groups the sorted type values by their high byte and flushes each
 * window through writeBitmapWindow. decodeTypeBitmap walks the same layout back into types.
 */
package max;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;
import org.minidns.dnsname.DnsName;

public class NsecRecord extends DnsRecordBase {

    public static final Logger logger = Logger.getLogger(NsecRecord.class.getName());

    public final DnsName name;
    public final List<DnsTypes.RecordType> types;
    public final byte[] typeBitmap;

    public NsecRecord(DnsName name, List<DnsTypes.RecordType> types) {

        this.name = name;
        this.types = Collections.unmodifiableList(types);
        this.typeBitmap = encodeTypeBitmap(types);
    }

    public static byte[] encodeTypeBitmap(List<DnsTypes.RecordType> types) {

        List<Integer> typeValues = new ArrayList<>(types.size());

        for (DnsTypes.RecordType type : types) {

            typeValues.add(type.value);
        }

        // Sorting puts all values of one window together, so each window header is written once; a
        // duplicate type just sets the same bit again.
        Collections.sort(typeValues);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);

        byte[] window = null;
        int windowIndex = -1;
        try {
            for (Integer typeValue : typeValues) {
                if (windowIndex == -1
                        || (typeValue >> 8) != windowIndex) {

                    if (windowIndex != -1) {
                        writeBitmapWindow(window, daos);
                    }
                    windowIndex = (typeValue >> 8);
                    daos.writeByte(windowIndex);

                    // A window block holds at most 256 bits, which is 32 bytes.
                    window = new byte[32];
                }
                // The low byte picks a bit: (value>>3)%32 is the byte and value%8 the bit, counted
                // from the most significant. Example: type 46 is window 0, byte 5, 128>>6 = 2;
                // type 257 opens window 1 with byte 0 = 64.
                int byteIndex = (typeValue >> 3) % 32;
                int bitIndex = typeValue % 8;
                window[byteIndex] |= 128 >> bitIndex;
            }

            // Flushes the last open window; an empty list writes nothing and returns an empty
            // array.
            if (windowIndex != -1) {
                writeBitmapWindow(window, daos);
            }
        } catch (IOException e) {

            throw new RuntimeException(e);
        }

        return baos.toByteArray();
    }

    public static List<DnsTypes.RecordType> decodeTypeBitmap(byte[] xs) throws IOException {

        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(xs));
        List<DnsTypes.RecordType> types = new ArrayList<>();
        int pos = 0;
        // Each block is a window number byte, a length byte and then that many bitmap bytes. pos
        // advances by the same amount, and truncated input makes readUnsignedByte throw
        // EOFException.
        while (xs.length > pos) {
            int windowBlock = dis.readUnsignedByte();
            int windowLength = dis.readUnsignedByte();
            for (int j = 0; j < windowLength; j++) {
                int b = dis.readUnsignedByte();
                for (int bit = 0; bit < 8; bit++) {
                    if ((b >> bit & 1) > 0) {
                        // bit counts from the least significant end, hence 7 - bit. Example:
                        // window 0, j = 5 and byte value 2 (bit 1 set) give 40 + 7 - 1 = 46. Types
                        // within one byte come out highest first.
                        int typeValue = (windowBlock << 8) + j * 8 + 7 - bit;
                        DnsTypes.RecordType type = DnsTypes.RecordType.fromValue(typeValue);
                        // Unknown type values are logged and dropped, not returned.
                        if (type == DnsTypes.RecordType.UNKNOWN) {
                            logger.warning("Skipping unknown type in type bitmap: " + typeValue);
                        } else {
                            types.add(type);
                        }
                    }
                }
            }
            pos += 2 + windowLength;
        }
        return types;
    }


    /**
     * Write one window of the type bitmap.
     *
     * @param window bitmap window
     */
    public static void writeBitmapWindow(byte[] window, DataOutputStream daos) throws IOException {

        // lastOctet ends one past the last nonzero byte, so trailing zero bytes are left out and
        // the length byte matches the bytes that follow.
        int lastOctet = 0;
        for (int i = 0; i < window.length; i++) {
            if (window[i] != 0) {
                lastOctet = i + 1;
            }
        }
        daos.writeByte(lastOctet);
        for (int i = 0; i < lastOctet; i++) {

            daos.writeByte(window[i]);
        }
    }

    @Override
    public void writeRdata(DataOutputStream dos) throws IOException {

        name.ensureBytes();
        dos.write(name.bytes);
        dos.write(typeBitmap);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append('.');

        for (DnsTypes.RecordType type : types) {

            sb.append(' ');
            sb.append(type);
        }

        return sb.toString();
    }
}
