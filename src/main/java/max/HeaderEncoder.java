/*
 * Builds flag bytes and a local header record for entries from a SyncConfig. It also holds small
 * helpers: a name check, a charset byte-length count, a null-guarded equality check and a
 * one-segment ShapePath step. buildHeaderBytes takes its first byte from computeFlagByte and adds
 * a charset bit itself. areEqual relies on throwArgumentError, which formats and throws a not-null
 * argument message.
 */
package max;

import java.nio.charset.Charset;
import net.lingala.zip4j.util.BitUtils;
import net.lingala.zip4j.exception.ZipException;
import com.google.android.material.shape.ShapePath;

public class HeaderEncoder
{
    public HeaderEncoder(int i)
    {
    }

    /**
     * Returns two bytes. Byte 0 comes from computeFlagByte, and byte 1 has only bit 3 set when
     * volume is null or equals Charsets2.UTF_8, and is 0 otherwise. For example, UTF-8 gives byte
     * 1 = 0x08.
     */
    public byte[] buildHeaderBytes(boolean is64, SyncConfig config, Charset volume)
    {
        byte[] flagArr = new byte[2];
        flagArr[0] = computeFlagByte(is64, config);

        if(volume != null && !Charsets2.UTF_8.equals(volume))
            return flagArr;
        else
            flagArr[1] = BitUtils.setBit(flagArr[1], 3);
        return flagArr;
    }

    public ZipLocalHeader createHeader(SyncConfig config)
    {
        ZipLocalHeader zipLocalHeader = new ZipLocalHeader();
        zipLocalHeader.version = 2;
        zipLocalHeader.mode = 3;
        zipLocalHeader.retryCount = config.retryCount;
        return zipLocalHeader;
    }

    /**
     * Appends a straight segment to the point (level, 0) on the given path.
     */
    public void applyGain(float level, float extra, float peakLevel, ShapePath gain) {
        gain.lineTo(level, 0.0f);
    }

    /**
     * Starts from 0. Bit 0 follows is64. Bits 1 and 2 are set only when retryCount matches ordinal
     * 2: maxRetries 7 sets bit 1, 3 sets bit 2, 1 or 9 sets both, and 5 or anything else leaves
     * both clear. Bit 3 follows config.active. For example, is64 with ordinals 2 and 7 and active
     * gives bits 0, 1 and 3, which is 0x0B.
     */
    public byte computeFlagByte(boolean is64, SyncConfig config) {
        byte flagByte = 0;

        if (is64) {
            flagByte = BitUtils.setBit(flagByte, 0);
        }
        if(EnumMappings.matchesOrdinal(2, config.retryCount))
        {
            if(EnumMappings.matchesOrdinal(5, config.maxRetries))
            {
                flagByte = BitUtils.unsetBit(flagByte, 1);
                flagByte = BitUtils.unsetBit(flagByte, 2);
            }
            else if(EnumMappings.matchesOrdinal(7, config.maxRetries))
            {
                flagByte = BitUtils.setBit(flagByte, 1);
                flagByte = BitUtils.unsetBit(flagByte, 2);
            }
            else if(EnumMappings.matchesOrdinal(3, config.maxRetries))
            {
                flagByte = BitUtils.unsetBit(flagByte, 1);
                flagByte = BitUtils.setBit(flagByte, 2);
            }
            else if(EnumMappings.matchesOrdinal(1, config.maxRetries) || EnumMappings.matchesOrdinal(9, config.maxRetries))
            {
                flagByte = BitUtils.setBit(flagByte, 1);
                flagByte = BitUtils.setBit(flagByte, 2);
            }
        }
        if(config.active)
        {
            flagByte = BitUtils.setBit(flagByte,3);
        }
        return flagByte;
    }

    /**
     * A null argument ends in IllegalArgumentException from throwArgumentError, using index 3 for
     * first and 4 for second. The throw null lines are never reached, because that method always
     * throws.
     */
    public boolean areEqual(ConfigurationSource first, ConfigurationSource second) {
        if (first == null) {
            throwArgumentError(3);
            throw null;
        }
        if (second == null) {
            throwArgumentError(4);
            throw null;
        }
        return first.equals(second);
    }

    /**
     * Returns the name unchanged, otherwise throws ZipException.
     */
    public String validateFileName(String fileNameInZip) throws ZipException {
        if (Utils.isNotEmpty(fileNameInZip)) {
            return fileNameInZip;
        }
        throw new ZipException("fileNameInZip is null or empty");
    }

    /**
     * Returns the length of the byte array that MiscUtilsKt.toBytes produces for content in
     * charset.
     */
    public int getEncodedLength(String content, Charset charset) {
        return MiscUtilsKt.toBytes(content, charset).length;
    }

    /**
     * Always throws IllegalArgumentException. The index picks both the parameter name and the
     * method name: 4 gives 'b' of assertEqualTypeConstructors, 9 gives 'typeProjection' of
     * capture, and an unlisted index such as 0 gives 'a' of assertEqualTypes.
     */
    public static void throwArgumentError(int i) {
        Object[] messageArgs = new Object[3];
        switch (i) {
            case 1:
            case 4:
                messageArgs[0] = "b";
                break;
            case 2:
            case 7:
                messageArgs[0] = "typeCheckingProcedure";
                break;
            case 5:
            case 10:
                messageArgs[0] = "subtype";
                break;
            case 6:
            case 11:
                messageArgs[0] = "supertype";
                break;
            case 8:
                messageArgs[0] = "type";
                break;
            case 9:
                messageArgs[0] = "typeProjection";
                break;
            default:
                messageArgs[0] = "a";
                break;
        }
        messageArgs[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl";
        switch (i) {
            case 3:
            case 4:
                messageArgs[2] = "assertEqualTypeConstructors";
                break;
            case 5:
            case 6:
            case 7:
                messageArgs[2] = "assertSubtype";
                break;
            case 8:
            case 9:
                messageArgs[2] = "capture";
                break;
            case 10:
            case 11:
                messageArgs[2] = "noCorrespondingSupertype";
                break;
            default:
                messageArgs[2] = "assertEqualTypes";
                break;
        }
        String message = String.format(
            "Argument for @NotNull parameter '%s' of %s.%s must not be null", messageArgs);
        throw new IllegalArgumentException(message);
    }
}
