/*
 * In the matrix role the constructor checks the size, readFormatInfo and readVersionInfo pull bits
 * through appendBit and cache what they decode, and applyMask then unmasks using the cached
 * format. In the index role, a name and table plus columns added in order produce CREATE and DROP
 * statements. The uniqueOrMirrored flag means transposed reads in one role and UNIQUE in the
 * other. Calling a method of one role on an instance built for the other fails on a cast.
 */
package max;

import java.util.ArrayList;
import com.google.zxing.common.BitMatrix;
import max.DataMask;
import com.google.zxing.FormatException;
import com.google.zxing.qrcode.decoder.Version;
import max.FormatInformation;
import kotlin.jvm.internal.Intrinsics;

// One class serves two roles: reading a QR code bit matrix and building index statements.
// The shared fields hold the values of whichever role the constructor set up.
public final class QrCodeParser {
    public boolean uniqueOrMirrored;
    public final Object nameOrMatrix;
    public Object tableOrVersion;
    public Object columnsOrFormat;


    public QrCodeParser(BitMatrix bitMatrix) throws FormatException {
        int dimension = bitMatrix.getHeight();
        // Valid sizes are 21, 25, 29 and so on: at least 21 and one more than a multiple of 4; for
        // example 22 & 3 is 2 and is rejected.
        if (dimension < 21 || (dimension & 0x03) != 1) {
            throw FormatException.getFormatInstance();
        }
        this.nameOrMatrix = bitMatrix;
    }


    public FormatInformation readFormatInfo() throws FormatException {
        // A decoded result is kept in columnsOrFormat, so later calls skip the bit reads.
        FormatInformation cached = (FormatInformation) columnsOrFormat;
        if (cached != null) {
            return cached;
        }
        // Read top-left format info bits
        int formatInfoBits1 = 0;
        // The first copy is 15 bits: six along column 8, three around the corner, then six along
        // row 8, each appended as the low bit.
        for (int i = 0; i < 6; i++) {
            formatInfoBits1 = appendBit(i, 8, formatInfoBits1);
        }
        // .. and skip a bit in the timing column...
        formatInfoBits1 = appendBit(7, 8, formatInfoBits1);
        formatInfoBits1 = appendBit(8, 8, formatInfoBits1);
        formatInfoBits1 = appendBit(8, 7, formatInfoBits1);
        // .. and skip a bit in the timing row...
        for (int j = 5; j >= 0; j--) {
            formatInfoBits1 = appendBit(8, j, formatInfoBits1);
        }

        // Read the top-right/bottom-left pattern
        int dimension = ((BitMatrix) nameOrMatrix).getHeight();
        int formatInfoBits2 = 0;
        // The second copy is also 15 bits: seven from the far end of row 8, then eight down the
        // bottom of column 8.
        int jMin = dimension - 7;
        for (int j = dimension - 1; j >= jMin; j--) {
            formatInfoBits2 = appendBit(8, j, formatInfoBits2);
        }
        for (int i = dimension - 8; i < dimension; i++) {
            formatInfoBits2 = appendBit(i, 8, formatInfoBits2);
        }

        FormatInformation parsed = FormatInformation.doDecodeFormatInformation(formatInfoBits1, formatInfoBits2);
        if (parsed == null) {
            // Try again with both readings XORed with the format info mask
            parsed = FormatInformation.doDecodeFormatInformation(formatInfoBits1 ^ 0x5412, formatInfoBits2 ^ 0x5412);
        }
        // A failed decode stores null, which leaves the cache empty, so a later call reads the
        // bits again before throwing.
        this.columnsOrFormat = parsed;
        if (parsed != null) {
            return parsed;
        }
        throw FormatException.getFormatInstance();
    }

    public Version readVersionInfo() throws FormatException {
        Version cached = (Version) tableOrVersion;
        if (cached != null) {
            return cached;
        }

        int dimension = ((BitMatrix) nameOrMatrix).getHeight();
        // For example, dimension 21 gives version 1 and 45 gives 7; versions up to 6 are returned
        // directly, without being stored in tableOrVersion.
        int provisionalVersion = (dimension - 17) / 4;
        if (provisionalVersion <= 6) {
            return Version.getVersionForNumber(provisionalVersion);
        }

        // Read top-right version info: 3 wide by 6 tall
        int versionBits = 0;
        int ijMin = dimension - 11;
        // Reads 18 bits, six rows of three, from the block three to five columns in from the right
        // edge.
        for (int j = 5; j >= 0; j--) {
            for (int i = dimension - 9; i >= ijMin; i--) {
                versionBits = appendBit(i, j, versionBits);
            }
        }

        Version theParsedVersion = VersionInformation.decodeVersionInformation(versionBits);
        // A decode counts only if that version's size matches the matrix, which rejects a readable
        // but inconsistent block.
        if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
            this.tableOrVersion = theParsedVersion;
            return theParsedVersion;
        }

        // Hmm, failed. Try bottom left: 6 wide by 3 tall
        versionBits = 0;
        // The same 18 bits read from the bottom-left copy with the coordinates swapped.
        for (int i = 5; i >= 0; i--) {
            for (int j = dimension - 9; j >= ijMin; j--) {
                versionBits = appendBit(i, j, versionBits);
            }
        }

        theParsedVersion = VersionInformation.decodeVersionInformation(versionBits);
        if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
            this.tableOrVersion = theParsedVersion;
            return theParsedVersion;
        }
        throw FormatException.getFormatInstance();
    }

    /**
     * Shifts bits left and adds the module as the new low bit, so bits 0b101 with a set module
     * become 0b1011. With uniqueOrMirrored set, the coordinates are swapped before the read.
     */
    public int appendBit(int i, int j, int bits) {
        BitMatrix matrix = (BitMatrix) nameOrMatrix;
        if (uniqueOrMirrored ? matrix.get(j, i) : matrix.get(i, j)) {
            return bits << 1 | 0x1;
        } else {
            return bits << 1;
        }
    }

    public void mirror() {
        BitMatrix matrix = (BitMatrix) nameOrMatrix;
        for (int x = 0; x < matrix.getWidth(); x++) {
            // Starting j at x + 1 visits each off-diagonal pair once; flipping both cells of a
            // pair that differs swaps them, so the matrix ends up transposed in place.
            for (int j = x + 1; j < matrix.getHeight(); j++) {
                if (matrix.get(x, j) != matrix.get(j, x)) {
                    matrix.flip(j, x);
                    matrix.flip(x, j);
                }
            }
        }
    }

    /**
     * <p>Reverts the data mask over the bit matrix, using the mask named by the format information.</p>
     */
    public void applyMask() {
        if ((FormatInformation) columnsOrFormat == null) {
            return; // The mask is unknown without format information
        }
        // The format's dataMask field indexes DataMask.values(), so readFormatInfo must have run
        // and cached a result first.
        DataMask dataMask = DataMask.values()[((FormatInformation) columnsOrFormat).dataMask];
        BitMatrix matrix = (BitMatrix) nameOrMatrix;
        int dimension = matrix.getHeight();
        dataMask.unmaskBitMatrix(matrix, dimension);
    }


    /**
     * The index role: uniqueOrMirrored starts false, so set it before createIndexSql to get a
     * UNIQUE index.
     */
    public QrCodeParser(String indexName, String tableName) {
        this.nameOrMatrix = indexName;
        this.tableOrVersion = tableName;
        columnsOrFormat = new ArrayList<>();
    }

    /**
     * Columns keep insertion order, duplicates included, and appear in that order in the
     * statement.
     */
    public QrCodeParser addColumn(ParameterHolder column) {
        ((ArrayList) columnsOrFormat).add(column);
        return this;
    }

    public String createIndexSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE ");
        if (uniqueOrMirrored) {
            sb.append("UNIQUE ");
        }
        sb.append("INDEX IF NOT EXISTS ");

        sb.append((String) nameOrMatrix);
        sb.append(" ON ");
        sb.append((String) tableOrVersion);
        sb.append("(");
        ArrayList columns = (ArrayList) columnsOrFormat;
        int size = columns.size();
        if (size > 0) {
            int i = 0;
            // Each column text is followed by a comma except the last. With name idx, table t and
            // columns a and b, the statement is "CREATE INDEX IF NOT EXISTS idx ON t(a,b)"; with
            // no columns it ends in "()".
            while (true) {
                int i2 = i + 1;
                sb.append(((ParameterHolder) columns.get(i)).text);
                if (i < size - 1) {
                    sb.append(",");
                }
                if (i2 >= size) {
                    break;
                }
                i = i2;
            }
        }
        sb.append(")");
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "sb.toString()");
        return sb2;
    }

    public String dropIndexSql() {
        // Uses only the index name, so the table and columns play no part.
        return "DROP INDEX IF EXISTS " + (String) nameOrMatrix;
    }

}
