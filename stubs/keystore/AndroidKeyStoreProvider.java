/*
 * Stands in for the Android Keystore ("AndroidKeyStore" JCA provider), which Robolectric does not have. The app's
 * keystore classes (org.jallaza.colophon.KeystoreKeys, org.jallaza.colophon.session.KeystoreDeviceSecrets) call it
 * unchanged: KeyStore.getInstance("AndroidKeyStore") (load(null), containsAlias, getKey, getCertificate,
 * deleteEntry), KeyPairGenerator "EC" and KeyGenerator "AES" initialized with a KeyGenParameterSpec, and
 * KeyFactory "EC" for the KeyInfo of a key.
 *
 * The keys are software keys kept in this process: an EC pair on the spec's curve (P-256 unless it names another)
 * and an AES key of the spec's size (128 bits unless it names another), made by the JVM's own providers, so that
 * Signature, KeyAgreement and Cipher without a provider use them. A StrongBox-backed spec is refused with
 * StrongBoxUnavailableException, as on a device without StrongBox; every other setting of the spec is kept and
 * reported back in the key's KeyInfo at the software security level.
 *
 * A test or the start command calls AndroidKeyStoreProvider.install() before the app's code runs; each install
 * starts with an empty store, like a fresh device.
 */
package stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.security.keystore.StrongBoxUnavailableException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registers one provider whose KeyStore, EC KeyPairGenerator, AES KeyGenerator and EC KeyFactory
 * services share the one alias-to-entry map. Each generator must first be initialized with a spec.
 * It then puts every key it makes under that spec's alias, replacing any earlier entry. The store
 * reads and deletes entries from the map, and the factory finds a key's entry there by identity to
 * build its KeyInfo.
 */
public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    /** One key under an alias: the pair or the secret key, and the spec it was made with. */
    private record Entry(KeyPair pair, SecretKey secret, KeyGenParameterSpec spec, int keySize, Date created) {
        Key key() {
            return pair != null ? pair.getPrivate() : secret;
        }
    }

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    private AndroidKeyStoreProvider() {
        super(NAME, "1", "software stand-in for the Android Keystore");
        // Only these four services are registered. The Android Keystore provider also offers RSA
        // and HMAC keys and an AES SecretKeyFactory for a secret key's KeyInfo, none of which this
        // provider has.
        putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        putService(new Service(this, "KeyPairGenerator", KeyProperties.KEY_ALGORITHM_EC, PairGenerator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new PairGenerator();
            }
        });
        putService(new Service(this, "KeyGenerator", KeyProperties.KEY_ALGORITHM_AES, SecretGenerator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new SecretGenerator();
            }
        });
        putService(new Service(this, "KeyFactory", KeyProperties.KEY_ALGORITHM_EC, InfoFactory.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new InfoFactory();
            }
        });
    }

    /** Registers a new, empty stand-in as the "AndroidKeyStore" provider, replacing any earlier one. */
    public static void install() {
        Security.removeProvider(NAME);
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    private KeyGenParameterSpec keystoreSpec(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec spec)) {
            throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is required");
        }
        if (spec.isStrongBoxBacked()) {
            throw new StrongBoxUnavailableException("StrongBox is not available on this device");
        }
        return spec;
    }

    private final class Store extends KeyStoreSpi {
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = entries.get(alias);
            return entry == null ? null : entry.key();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = entries.get(alias);
            // The Android Keystore returns an encoded X.509 certificate. This returns a
            // certificate that only carries the public key, and whose getEncoded and verify throw.
            return entry == null || entry.pair() == null ? null : new PublicKeyCertificate(entry.pair().getPublic());
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public void engineDeleteEntry(String alias) {
            entries.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(entries.keySet());
        }

        @Override
        public int engineSize() {
            return entries.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = entries.get(alias);
            return entry == null ? null : entry.created();
        }

        @Override
        public String engineGetCertificateAlias(Certificate certificate) {
            // This always returns null. The Android Keystore instead returns the alias whose
            // certificate matches.
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            // Importing a key is refused here, unlike the Android Keystore, which takes keys
            // through setEntry with KeyProtection and also holds trusted certificate entries.
            throw new KeyStoreException("the stand-in makes keys only through its generators");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("the stand-in makes keys only through its generators");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate certificate) throws KeyStoreException {
            throw new KeyStoreException("the stand-in holds no certificate entries");
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the Android Keystore is not written to a stream");
        }
    }

    private final class PairGenerator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            spec = keystoreSpec(params);
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new IllegalArgumentException("a KeyGenParameterSpec is required");
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec == null) throw new IllegalStateException("not initialized with a KeyGenParameterSpec");
            try {
                KeyPairGenerator software = KeyPairGenerator.getInstance("EC");
                AlgorithmParameterSpec curve = spec.getAlgorithmParameterSpec();
                int size = spec.getKeySize() == -1 ? 256 : spec.getKeySize();
                if (curve != null) {
                    software.initialize(curve);
                } else {
                    software.initialize(size);
                }
                KeyPair pair = software.generateKeyPair();
                // Purposes, user authentication and validity dates are only recorded, never
                // enforced. Unlike Android Keystore keys, these software keys work for any
                // operation at any time.
                entries.put(spec.getKeystoreAlias(), new Entry(pair, null, spec, size, new Date()));
                return pair;
            } catch (java.security.GeneralSecurityException e) {
                throw new java.security.ProviderException(e);
            }
        }
    }

    private final class SecretGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            spec = keystoreSpec(params);
            this.random = random == null ? new SecureRandom() : random;
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is required");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (spec == null) throw new IllegalStateException("not initialized with a KeyGenParameterSpec");
            int size = spec.getKeySize() == -1 ? 128 : spec.getKeySize();
            if (size != 128 && size != 192 && size != 256) throw new java.security.ProviderException("unsupported AES key size " + size);
            byte[] bytes = new byte[size / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, KeyProperties.KEY_ALGORITHM_AES);
            entries.put(spec.getKeystoreAlias(), new Entry(null, key, spec, size, new Date()));
            return key;
        }
    }

    private final class InfoFactory extends KeyFactorySpi {
        @Override
        @SuppressWarnings("unchecked")
        protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> type) throws InvalidKeySpecException {
            // This gives only the KeyInfo of a private or secret key. The Android Keystore's EC
            // KeyFactory also gives X509EncodedKeySpec and ECPublicKeySpec for a public key, and
            // this refuses those.
            if (type != KeyInfo.class) throw new InvalidKeySpecException("only KeyInfo is provided");
            for (Map.Entry<String, Entry> each : entries.entrySet()) {
                Entry entry = each.getValue();
                if (entry.key() != key) continue;
                KeyGenParameterSpec spec = entry.spec();
                return (T) new KeyInfo(
                    each.getKey(),
                    false,
                    KeyProperties.ORIGIN_GENERATED,
                    entry.keySize(),
                    spec.getKeyValidityStart(),
                    spec.getKeyValidityForOriginationEnd(),
                    spec.getKeyValidityForConsumptionEnd(),
                    spec.getPurposes(),
                    spec.getEncryptionPaddings(),
                    spec.getSignaturePaddings(),
                    spec.isDigestsSpecified() ? spec.getDigests() : new String[0],
                    spec.getBlockModes(),
                    spec.isUserAuthenticationRequired(),
                    spec.getUserAuthenticationValidityDurationSeconds(),
                    spec.getUserAuthenticationType(),
                    false,
                    spec.isUserAuthenticationValidWhileOnBody(),
                    spec.isUnlockedDeviceRequired(),
                    spec.isUserPresenceRequired(),
                    spec.isInvalidatedByBiometricEnrollment(),
                    spec.isUserConfirmationRequired(),
                    KeyProperties.SECURITY_LEVEL_SOFTWARE,
                    spec.getMaxUsageCount());
            }
            throw new InvalidKeySpecException("not a key of this store");
        }

        @Override
        protected PublicKey engineGeneratePublic(KeySpec spec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("the stand-in makes keys only through its generators");
        }

        @Override
        protected PrivateKey engineGeneratePrivate(KeySpec spec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("the stand-in makes keys only through its generators");
        }

        @Override
        protected Key engineTranslateKey(Key key) throws java.security.InvalidKeyException {
            throw new java.security.InvalidKeyException("the stand-in makes keys only through its generators");
        }
    }

    /** The certificate of a key pair entry: it carries the public key, which is all its callers read. */
    private static final class PublicKeyCertificate extends Certificate {
        private final PublicKey publicKey;

        PublicKeyCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }

        @Override
        public byte[] getEncoded() throws java.security.cert.CertificateEncodingException {
            throw new java.security.cert.CertificateEncodingException("the stand-in's certificates have no encoding");
        }

        @Override
        public void verify(PublicKey key) {
            throw new UnsupportedOperationException("the stand-in's certificates are not signed");
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
            throw new UnsupportedOperationException("the stand-in's certificates are not signed");
        }

        @Override
        public String toString() {
            return "AndroidKeyStore stand-in certificate of " + publicKey;
        }
    }
}
