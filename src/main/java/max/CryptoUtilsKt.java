/*
 * String helpers built around CryptoManager and file names. encryptString turns UTF-8 text into
 * Base64 of AEAD ciphertext. decryptString Base64-decodes its input, passes the bytes to
 * CryptoManager.decrypt and returns null on a GeneralSecurityException. buildFileKey inserts a
 * ".1" marker before a file's extension, and urlEncode form-encodes text as UTF-8, rethrowing any
 * failure unchecked.
 */
package max;

import android.util.Base64;

import com.google.crypto.tink.Aead;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;
import lombok.SneakyThrows;

public final class CryptoUtilsKt {
    public static final AppLog2 log = new AppLog2(String.class);

    public static final String decryptString(String value) {
        String decrypted = null;
        try {
            CryptoManager crypto = CryptoManager.INSTANCE;
            byte[] decoded = Base64.decode(value, 0);
            Intrinsics.checkNotNullExpressionValue(decoded, "decode(this, Base64.DEFAULT)");
            // Only GeneralSecurityException is caught. Malformed Base64 makes Base64.decode throw
            // IllegalArgumentException, which reaches the caller.
            byte[] plain = crypto.decrypt(decoded);
            decrypted = new String(plain, Charsets.UTF_8);
        } catch (GeneralSecurityException e) {
            LogHelper.logConcatenated("Decryption failed with error: ", e.getMessage(), log);
        }
        return decrypted;
    }

    @SneakyThrows
    public static final String encryptString(String value) {
        CryptoManager crypto = CryptoManager.INSTANCE;
        Charset charset = Charsets.UTF_8;
        byte[] bytes = value.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        Aead aead = CryptoManager.aead.getValue();
        // The associated data is the parts joined with no separator, prefix or limit, each mapped
        // by ReversedHashStripper.INSTANCE. Tink's AEAD decrypts only with the same associated
        // data, so this string must match what the decrypting side uses.
        byte[] associatedData = CollectionsKt.joinToString(CryptoManager.associatedDataParts, "", "", "", -1, "...", ReversedHashStripper.INSTANCE).getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(associatedData, "(this as java.lang.String).getBytes(charset)");
        byte[] encrypted = aead.encrypt(bytes, associatedData);
        Intrinsics.checkNotNullExpressionValue(encrypted, "aead.encrypt(value, deOb…iatedData).toByteArray())");
        // Base64.DEFAULT inserts line breaks in long output, and decryptString decodes with the
        // same flags, which accepts them.
        String encoded = Base64.encodeToString(encrypted, 0);
        Intrinsics.checkNotNullExpressionValue(encoded, "encodeToString(encrypted, Base64.DEFAULT)");
        return encoded;
    }

    public static final String buildFileKey(String path) {
        Intrinsics.checkNotNullParameter(path, "<this>");
        File file = new File(path);
        Intrinsics.checkNotNullParameter(file, "$this$nameWithoutExtension");
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "name");
        // Examples: "/x/photo.jpg" gives "photo.1.jpg" and "archive.tar.gz" gives
        // "archive.tar.1.gz". A name with no dot, such as "notes", gives "notes.1." because its
        // extension is empty.
        return StringsKt.substringBeforeLast(name, ".", name) + ".1." + FilesKt.getExtension(file);
    }

    public static final String urlEncode(String value) {
        try {
            Intrinsics.checkNotNullParameter(value, "<this>");
            // Form encoding turns spaces into '+'. Any failure in this block, including the null
            // check above, is rethrown unchanged by sneakyThrow.
            String encoded = URLEncoder.encode(value, "UTF-8");
            Intrinsics.checkNotNullExpressionValue(encoded, "encode(this, \"UTF-8\")");
            return encoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The declared
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
