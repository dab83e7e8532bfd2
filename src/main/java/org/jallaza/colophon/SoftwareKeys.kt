/*
 * Supplies a KeyProvider backed by two secp256r1 EC key pairs, one for signing and one for key
 * agreement, with each call forwarded to a PlatformKeys built lazily on first use. The ephemeral
 * factory generates both pairs at once and keeps them only in memory. The stored factory waits
 * until first use, then reads the pairs from a file, or, when the file is absent, generates them,
 * writes them through AtomicFile and uses them. Each pair is written and read back as a
 * length-prefixed private encoding followed by a length-prefixed public encoding.
 */
package org.jallaza.colophon

import com.jallaza.colophon.BindingException
import com.jallaza.colophon.KeyProvider
import com.jallaza.colophon.PlatformKeys

import java.io.File
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

internal class SoftwareKeys private constructor(
    private val load: () -> PlatformKeys,
) : KeyProvider {
    /**
     * Kotlin's default lazy is synchronized, so load runs at most once per instance even under
     * concurrent calls; if load throws, the next access runs it again.
     */
    private val delegate: PlatformKeys by lazy(load)

    override fun signingPublicKey(): ByteArray = delegate.signingPublicKey()

    override fun agreementPublicKey(): ByteArray = delegate.agreementPublicKey()

    override fun sign(body: ByteArray): ByteArray = delegate.sign(body)

    override fun agree(peer: ByteArray): ByteArray = delegate.agree(peer)

    companion object {
        fun ephemeral(): SoftwareKeys {
            val signingPair = generate()
            val agreementPair = generate()
            return SoftwareKeys { PlatformKeys(signingPair, agreementPair) }
        }

        fun stored(file: File): SoftwareKeys = SoftwareKeys {
            // The lock is shared by all stored instances, so two providers for the same file
            // cannot both find it missing and write different keys.
            synchronized(fileLock) {
                if (file.exists()) {
                    loadFile(file)
                } else {
                    val signingPair = generate()
                    val agreementPair = generate()
                    val parent = file.parentFile
                    // A missing parent directory is created first, and a failed mkdirs is reported
                    // as a KeyProvider error.
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw BindingException.KeyProvider("Cannot create ${parent.path}")
                    }
                    AtomicFile.write(encode(signingPair, agreementPair), file)
                    PlatformKeys(signingPair, agreementPair)
                }
            }
        }

        private val fileLock = Any()

        private fun generate(): KeyPair {
            return KeyPairGenerator.getInstance("EC").run {
                initialize(ECGenParameterSpec("secp256r1"))
                generateKeyPair()
            }
        }

        // Each pair is stored as a length-prefixed PKCS#8 private key followed by a length-prefixed X.509 public key.
        private fun encode(signingPair: KeyPair, agreementPair: KeyPair): ByteArray {
            // Sizes are summed first so that the buffer is allocated at its exact length and
            // array() returns no spare bytes.
            val size = encodeSize(signingPair) + encodeSize(agreementPair)
            val buffer = ByteBuffer.allocate(size)
            encodePut(buffer, signingPair)
            encodePut(buffer, agreementPair)
            return buffer.array()
        }

        private fun encodePut(buffer: ByteBuffer, pair: KeyPair) {
            val private = pair.private.encoded
            val public = pair.public.encoded
            // Lengths are 4-byte big-endian ints, which is ByteBuffer's default order and the
            // order loadChunk reads them back in.
            buffer.putInt(private.size)
            buffer.put(private)
            buffer.putInt(public.size)
            buffer.put(public)
        }

        private fun encodeSize(pair: KeyPair): Int {
            return Int.SIZE_BYTES + pair.private.encoded.size +
                Int.SIZE_BYTES + pair.public.encoded.size
        }

        private fun loadFile(file: File): PlatformKeys {
            try {
                // Passes a limit of 16 * 1_024 = 16,384 bytes to AtomicFile.read.
                val buffer = ByteBuffer.wrap(AtomicFile.read(file, 16 * 1_024))
                val factory = KeyFactory.getInstance("EC")
                val signingPair = loadPair(factory, buffer)
                val agreementPair = loadPair(factory, buffer)
                // Any bytes left after the second pair make the whole file invalid.
                require(!buffer.hasRemaining()) { "Trailing bytes in software key file" }
                return PlatformKeys(signingPair, agreementPair)
            } catch (error: BindingException) {
                throw error
            } catch (error: Exception) {
                throw BindingException.KeyProvider(error.message ?: "Corrupt software key file")
            }
        }

        private fun loadChunk(buffer: ByteBuffer): ByteArray {
            require(buffer.remaining() >= Int.SIZE_BYTES) { "Truncated software key file" }
            val size = buffer.int
            // A length must be between 1 and 2048 and fit in the remaining bytes, so a zero,
            // negative or oversized value is rejected before any array is allocated.
            require(size in 1..2048 && buffer.remaining() >= size) { "Invalid software key file" }
            return ByteArray(size).also(buffer::get)
        }

        private fun loadPair(factory: KeyFactory, buffer: ByteBuffer): KeyPair {
            val private: PrivateKey = factory.generatePrivate(PKCS8EncodedKeySpec(loadChunk(buffer)))
            val public: PublicKey = factory.generatePublic(X509EncodedKeySpec(loadChunk(buffer)))
            // KeyPair takes the public key first, the reverse of the order in the file.
            return KeyPair(public, private)
        }
    }
}
