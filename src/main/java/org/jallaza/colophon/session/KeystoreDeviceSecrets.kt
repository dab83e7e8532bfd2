package org.jallaza.colophon.session

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import com.jallaza.colophon.session.DeviceSecretStore
import com.jallaza.colophon.session.SecretBytes
import com.jallaza.colophon.session.StorageException

import java.io.File
import java.io.FileOutputStream
import java.security.KeyStore
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * [DeviceSecretStore] on Android. Each device key is one file under [directory], sealed with AES-GCM
 * under the wrapping key as IV followed by ciphertext and tag.
 */
class KeystoreDeviceSecrets(
    private val directory: File,
    private val wrappingKey: () -> SecretKey
) : DeviceSecretStore {
    private fun file(account: String): File {
        require(account.length == 64 && account.all { it in '0'..'9' || it in 'a'..'f' }) {
            "an account ID is 64 hex"
        }

        return File(directory, "$account.key")
    }

    private fun seal(key: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")

        cipher.init(Cipher.ENCRYPT_MODE, wrappingKey())

        return cipher.iv + cipher.doFinal(key)
    }

    private fun open(blob: ByteArray): ByteArray {
        require(blob.size == 12 + 32 + 16) { "not a sealed device key" }

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")

        cipher.init(Cipher.DECRYPT_MODE, wrappingKey(), GCMParameterSpec(128, blob.copyOfRange(0, 12)))

        return cipher.doFinal(blob.copyOfRange(12, blob.size))
    }

    /**
     * Open the device key, creating one on first use. A missing or unopenable entry is a fresh device,
     * replaced; a key that cannot be stored is wiped and raises [StorageException].
     */
    @Synchronized override fun key(account: String): SecretBytes {
        val target = file(account)

        if (target.isFile) {
            val opened = try {
                open(target.readBytes())
            } catch (
                e: Exception
            ) {
                null
            }

            if (opened != null && opened.size == 32) return SecretBytes.adopt(opened)

            opened?.fill(0)
        }

        val fresh = ByteArray(32)

        SecureRandom().nextBytes(fresh)

        try {
            directory.mkdirs()

            val temporary = File(directory, ".${target.name}.tmp")

            FileOutputStream(temporary).use { stream ->
                stream.write(seal(fresh))

                stream.fd.sync()
            }

            if (!temporary.renameTo(target)) throw StorageException.Unavailable("cannot store the device key")

            return SecretBytes.adopt(fresh)
        } catch (failure: Exception) {
            fresh.fill(0)

            throw if (failure is StorageException) failure else StorageException.Unavailable(
                "cannot store the device key: ${failure.message}"
            )
        }
    }

    /** Delete the sealed device key of `account`. */
    @Synchronized override fun remove(account: String) {
        file(account).delete()
    }

    companion object {
        /** Load the Keystore AES-GCM key under `alias`, creating it if missing. */
        private fun loadOrCreateAndroidKey(alias: String): SecretKey {
            val keystore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

            (keystore.getKey(alias, null) as? SecretKey)?.let { return it }
            val generator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore"
            )
            val spec = KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM).setEncryptionPaddings(
                    KeyProperties.ENCRYPTION_PADDING_NONE
                )
                .setKeySize(256)
                .build()
            generator.init(spec)

            return generator.generateKey()
        }

        /** The Keystore AES-GCM wrapping key under `alias`, loaded or created on each use. */
        fun androidKeystoreKey(alias: String): () -> SecretKey = { loadOrCreateAndroidKey(alias) }
    }
}
