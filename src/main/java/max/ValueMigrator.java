package max;

import android.content.ContentValues;

/**
 * Encodes the mailbox fields that are stored encrypted (CryptoUtilsKt), and decodes them again on
 * reading. Absent and null fields are left as they are.
 */
public final class ValueMigrator {
    private ValueMigrator() {
    }

    public static void encodeField(ContentValues values, String key) {
        String value = values.getAsString(key);
        if (value != null) {
            values.put(key, CryptoUtilsKt.encryptString(value));
        }
    }

    public static void decodeField(ContentValues values, String key) {
        String value = values.getAsString(key);
        if (value != null) {
            values.put(key, CryptoUtilsKt.decryptString(value));
        }
    }
}
