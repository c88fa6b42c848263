/*
 * Pass-through encryption provider named "None": initialize does nothing, and wrapKey and
 * unwrapKey return the given byte array itself, ignoring the settings, index and key entry, so
 * wrapped and unwrapped data are identical.
 */
package max;

import android.content.Context;

import java.security.KeyStore;

public class NoneEncryptionProvider implements EncryptionProvider {
    @Override
    public void initialize(SecureStore.Settings settings,String name,Context context) {
    }

    @Override
    public byte[] wrapKey(SecureStore.Settings settings, int i, KeyStore.Entry entry, byte[] data) {
        return data;
    }

    @Override
    public byte[] unwrapKey(SecureStore.Settings settings, int i, KeyStore.Entry entry, byte[] data) {
        return data;
    }

    @Override
    public String getName() {
        return "None";
    }
}
