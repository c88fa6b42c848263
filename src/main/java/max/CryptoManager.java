package max;

import com.google.crypto.tink.Aead;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import org.koin.java.KoinJavaComponent;

/**
 * Holds the app's Tink Aead (the Koin single of AppModule) and the associated data that every
 * ciphertext of CryptoUtilsKt is bound to.
 */
public final class CryptoManager {
    public static final CryptoManager INSTANCE = new CryptoManager();
    public static final Lazy<Aead> aead = KoinJavaComponent.inject(Aead.class);
    /**
     * Joined after ReversedHashStripper runs on each part; must stay fixed while stored
     * ciphertexts are read.
     */
    public static final List<String> associatedDataParts = Arrays.asList("CryptoUtils", "Aead");

    private CryptoManager() {
    }

    public final byte[] decrypt(byte[] ciphertext) throws GeneralSecurityException {
        byte[] associatedData = CollectionsKt.joinToString(associatedDataParts, "", "", "", -1, "...", ReversedHashStripper.INSTANCE).getBytes(Charsets.UTF_8);
        return aead.getValue().decrypt(ciphertext, associatedData);
    }
}
