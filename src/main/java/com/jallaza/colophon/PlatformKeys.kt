package com.jallaza.colophon

import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import javax.crypto.KeyAgreement

/**
 * Key provider over a P-256 signing pair and a P-256 agreement pair.
 *
 * - signing uses SHA256withECDSA and returns the raw 64-byte r||s signature;
 * - agreement runs ECDH through [KeyAgreement] and returns only the derived shared secret;
 *   agreement keys held in AndroidKeyStore use that provider first;
 * - [PlatformKeys.software] builds both pairs as exportable software P-256 keys.
 */
class PlatformKeys(
  private val signing: KeyPair,
  private val agreement: KeyPair,
) : KeyProvider {

  override fun signingPublicKey(): ByteArray = point(signing.public as ECPublicKey)

  override fun agreementPublicKey(): ByteArray = point(agreement.public as ECPublicKey)

  override fun sign(body: ByteArray): ByteArray = providerCall {
    Signature.getInstance("SHA256withECDSA").run {
      initSign(signing.private)
      update(body)
      derToRaw(sign())
    }
  }

  override fun agree(peer: ByteArray): ByteArray = providerCall {
    // The encoding is 0x04, then X in bytes 1..32, then Y in bytes 33..64, 65 bytes in all.
    require(peer.size == 65 && peer[0] == 0x04.toByte()) { "Expected uncompressed P-256 point" }
    val params = AlgorithmParameters.getInstance("EC")
      .apply { init(ECGenParameterSpec("secp256r1")) }
      .getParameterSpec(ECParameterSpec::class.java)
    val peerKey = KeyFactory.getInstance("EC").generatePublic(
      ECPublicKeySpec(
        ECPoint(
          BigInteger(1, peer.copyOfRange(1, 33)),
          BigInteger(1, peer.copyOfRange(33, 65)),
        ),
        params,
      ),
    )
    // The local val is named agreement, so this.agreement is needed to reach the key pair.
    val agreement = keyAgreement(this.agreement.private)
    agreement.doPhase(peerKey, true)
    val shared = agreement.generateSecret()
    // Secrets from AndroidKeyStore are normalized to the 32-byte big-endian field element;
    // software secrets pass through unchanged.
    if (isAndroidKeyStore(this.agreement.private)) p256Coordinate(shared) else shared
  }

  /**
   * AndroidKeyStore keys are recognized only by their class-name prefix.
   */
  private fun isAndroidKeyStore(key: java.security.Key): Boolean = key.javaClass.simpleName.startsWith("AndroidKeyStore")

  /** ECDH for [key]; AndroidKeyStore keys try the AndroidKeyStore provider first, then the default
   * provider, and the last failure is rethrown when neither works. */
  private fun keyAgreement(key: java.security.PrivateKey): KeyAgreement {
    if (!isAndroidKeyStore(key)) {
      return KeyAgreement.getInstance("ECDH").apply { init(key) }
    }
    var lastError: Exception? = null
    // A null entry means the default provider, which is tried after AndroidKeyStore.
    for (provider in listOf("AndroidKeyStore", null)) {
      try {
        return (if (provider == null) KeyAgreement.getInstance("ECDH") else KeyAgreement.getInstance("ECDH", provider))
          .apply { init(key) }
      } catch (error: Exception) {
        lastError = error
      }
    }
    throw lastError ?: IllegalStateException("ECDH is unavailable")
  }

  /** Normalize a shared secret to the canonical P-256 field-element encoding: exactly 32 bytes,
   * big-endian, left-padded with zeros or stripped of a leading zero sign byte; any other length
   * is rejected. */
  private fun p256Coordinate(shared: ByteArray): ByteArray = when {
    shared.size == 32 -> shared
    shared.size == 33 && shared[0] == 0.toByte() -> shared.copyOfRange(1, 33)
    // For example, a 31-byte secret gains one leading zero byte.
    shared.size in 1..31 -> ByteArray(32 - shared.size) + shared
    else -> throw IllegalArgumentException("Unexpected ECDH secret length ${shared.size}")
  }

  companion object {
    /** Builds a provider over freshly generated software P-256 key pairs. */
    fun software(): PlatformKeys = PlatformKeys(softwarePair(), softwarePair())

    private fun softwarePair(): KeyPair = KeyPairGenerator.getInstance("EC")
      .apply { initialize(ECGenParameterSpec("secp256r1")) }
      .generateKeyPair()

    private fun point(key: ECPublicKey): ByteArray = byteArrayOf(0x04) + scalar(key.w.affineX) + scalar(key.w.affineY)

    private fun scalar(value: BigInteger): ByteArray {
      // toByteArray can add a sign byte, giving 33 bytes when the top bit is set, or can give
      // fewer than 32 for small values.
      val bytes = value.toByteArray()
      return ByteArray(32).also { out ->
        val start = maxOf(0, 32 - bytes.size)
        // With 33 bytes, skip is 1 and the sign byte is dropped. With 30 bytes, start is 2 and the
        // value is left-padded.
        val skip = maxOf(0, bytes.size - 32)
        bytes.copyInto(out, start, skip, bytes.size)
      }
    }

    private fun derToRaw(der: ByteArray): ByteArray {
      // This accepts only a short-form length byte. The 8..72 range spans two INTEGERs of 1 to 33
      // content bytes each.
      require(der.size in 8..72 && der[0] == 0x30.toByte() && der[1] == (der.size - 2).toByte())
      var index = 2
      fun integer(): ByteArray {
        require(der[index++] == 0x02.toByte())
        val size = der[index++].toInt()
        // 33 bytes allows a leading zero sign byte ahead of a 32-byte value.
        require(size in 1..33 && index + size <= der.size)
        val value = BigInteger(1, der.copyOfRange(index, index + size))
        index += size
        // A value wider than 256 bits would not fit the 32-byte slot that scalar fills.
        require(value.bitLength() <= 256)
        return scalar(value)
      }
      val result = integer() + integer()
      require(index == der.size)
      return result
    }

    /**
     * Every exception, including a failed require, becomes BindingException.KeyProvider.
     */
    private inline fun <T> providerCall(operation: () -> T): T = try {
      operation()
    } catch (error: Exception) {
      throw BindingException.KeyProvider(error.message ?: "Platform key operation failed")
    }
  }
}

fun KeyProvider.publicKeys(): PublicKeys = PublicKeys(signingPublicKey(), agreementPublicKey())
