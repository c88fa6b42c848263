/*
 * Registers a security provider named "AndroidKeyStore" with two services, a KeyStore and an AES
 * KeyGenerator. Both share one in-memory map from alias to key, so a key generated under a
 * KeyGenParameterSpec alias can then be fetched through KeyStore.getInstance("AndroidKeyStore").
 * install swaps in a new provider and drops every key held before, and nothing is ever written
 * out.
 */
package host;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's Android Keystore, which Robolectric lacks: a security provider named
 * "AndroidKeyStore" whose AES key generator keeps each new key in memory under the alias of its
 * KeyGenParameterSpec, and whose KeyStore hands the keys out. The app's Tink keyset
 * (AeadDefinition) is wrapped by such a master key.
 */
final class DeviceKeyStore extends Provider {
    /**
     * A null alias can't be a map key, so a lookup with a null alias throws NullPointerException.
     */
    private final Map<String, Key> keys = new ConcurrentHashMap<>();

    private DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "Android Keystore stand-in");
        // newInstance is overridden because the default would build the class reflectively by
        // name, and a private inner class has no public no-argument constructor.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        // Only AES is offered, so asking this provider for any other key algorithm fails with
        // NoSuchAlgorithmException.
        putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
    }

    /** A fresh, empty keystore for each start of the app (each test's sandbox has its own classes). */
    static void install() {
        // addProvider keeps an already installed provider of the same name and returns -1, so the
        // old one must be removed first.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new DeviceKeyStore());
    }

    private final class Generator extends KeyGeneratorSpi {
        /**
         * Stays null unless a spec is given, and then the key is returned but not stored.
         */
        private String alias;
        private int bits = 256;

        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            // Accepts only a KeyGenParameterSpec, and any other spec fails the cast.
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            // A spec with no key size keeps the current size, for example 256 bits.
            bits = ((KeyGenParameterSpec) spec).getKeySize() > 0 ? ((KeyGenParameterSpec) spec).getKeySize() : bits;
        }

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            // The size is in bits, so 128 gives a 16-byte key.
            bits = keySize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Bits are turned into bytes, so 256 gives 32 bytes.
            byte[] material = new byte[bits / 8];
            new SecureRandom().nextBytes(material);
            SecretKey key = new SecretKeySpec(material, "AES");
            // A new key under an existing alias replaces the old one.
            if (alias != null) keys.put(alias, key);
            return key;
        }
    }

    private final class Store extends KeyStoreSpi {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { keys.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
        @Override public int engineSize() { return keys.size(); }
        /**
         * Every entry is a key entry, because no certificates are ever kept.
         */
        @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Storing and loading do nothing, so load(null) succeeds and the keys live only as long as
         * this provider.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
