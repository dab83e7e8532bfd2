package com.jallaza.colophon.session

import java.math.BigInteger
import java.security.AlgorithmParameters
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
import java.util.Base64
import javax.crypto.KeyAgreement

/** P-256 keys, agreement and ECDSA signatures on the JVM crypto provider. */
object P256 {
    /** The uncompressed 65-byte NIST P-256 public point of [key]. */
    fun point(key: ECPublicKey): ByteArray =
        byteArrayOf(4) +
            scalar(key.w.affineX) +
            scalar(key.w.affineY)

    /** [value] as a 32-byte big-endian field element. */
    fun scalar(value: BigInteger): ByteArray {
        // toByteArray adds a sign byte when the top bit is set: 2^255 gives 33 bytes led by 0x00.
        val bytes = value.toByteArray()
        require(value.signum() >= 0 && value.bitLength() <= 256) {
            "not a P-256 field element"
        }
        val out = ByteArray(32)
        // Skips that extra sign byte: 33 bytes gives source 1.
        val source = maxOf(0, bytes.size - out.size)
        // Left-pads short values: the value 1 is one byte, copied at offset 31.
        val offset = maxOf(0, out.size - bytes.size)
        bytes.copyInto(out, offset, source)
        return out
    }

    /**
     * Built once on first use and shared by every publicKey call.
     */
    val parameters: ECParameterSpec by lazy {
        AlgorithmParameters.getInstance("EC").apply {
            init(ECGenParameterSpec("secp256r1"))
        }.getParameterSpec(ECParameterSpec::class.java)
    }

    /** A fresh P-256 key pair. */
    fun generate(): KeyPair = KeyPairGenerator.getInstance("EC").apply {
        initialize(ECGenParameterSpec("secp256r1"))
    }.generateKeyPair()

    /** The public key of an uncompressed 65-byte P-256 [point]. */
    fun publicKey(point: ByteArray): PublicKey {
        // Compressed 33-byte points are rejected.
        require(point.size == 65 && point[0] == 4.toByte()) {
            "expected an uncompressed P-256 point"
        }
        val ecPoint = ECPoint(
            BigInteger(1, point.copyOfRange(1, 33)),
            BigInteger(1, point.copyOfRange(33, 65)),
        )
        return KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(ecPoint, parameters))
    }

    /**
     * The agreed shared secret as exactly 32 bytes: a 33-byte secret with a
     * leading zero byte loses it, a shorter one is left-padded with zeros.
     */
    fun agree(key: PrivateKey, peer: ByteArray, provider: String? = null): ByteArray {
        val agreement =
            if (provider == null) KeyAgreement.getInstance("ECDH") else KeyAgreement.getInstance("ECDH", provider)
        agreement.init(key)
        agreement.doPhase(publicKey(peer), true)
        val raw = agreement.generateSecret()
        if (raw.size == 32) return raw
        // 33 bytes with a leading zero byte: drop it.
        if (raw.size == 33 && raw[0] == 0.toByte()) {
            val trimmed = raw.copyOfRange(1, raw.size)
            // The untrimmed secret is zeroed once its copy is taken.
            raw.fill(0)
            return trimmed
        }
        // An empty secret, one longer than 33 bytes, or 33 bytes without a leading zero is
        // rejected.
        require(raw.size in 1 until 32) {
            "unexpected ECDH secret length ${raw.size}"
        }
        val padded = ByteArray(32)
        raw.copyInto(padded, 32 - raw.size)
        raw.fill(0)
        return padded
    }

    /** An ECDSA SHA-256 signature of [body] by [key], as raw 64-byte `r ‖ s`. */
    fun sign(key: PrivateKey, body: ByteArray): ByteArray {
        val signature = Signature.getInstance("SHA256withECDSA").apply {
            initSign(key)
            update(body)
        }
        return derToRaw(signature.sign())
    }

    /** The 64-byte `r ‖ s` form of a DER `SEQUENCE { r, s }` ECDSA signature. */
    fun derToRaw(der: ByteArray): ByteArray {
        // 8 is a header plus two one-byte integers (2 + 3 + 3); 72 is a header plus two 33-byte
        // integers (2 + 35 + 35). The length check admits only the one-byte length form.
        require(der.size in 8..72 && der[0] == 0x30.toByte() && der[1].toInt() == der.size - 2) { "not a P-256 DER signature" }
        var position = 2

        fun integer(): ByteArray {
            require(der[position++] == 0x02.toByte()) { "not a DER integer" }
            // A length byte of 0x80 or more reads as negative and fails the range check.
            val length = der[position++].toInt()
            require(length in 1..33 && position + length <= der.size) {
                "bad DER integer length"
            }
            // Reads the integer as unsigned, so DER's leading zero is harmless; scalar then fits
            // it to 32 bytes.
            val value = BigInteger(1, der.copyOfRange(position, position + length))
            position += length
            return scalar(value)
        }

        // Evaluated left to right: r, then s.
        val raw = integer() + integer()
        require(position == der.size) { "trailing DER bytes" }
        return raw
    }

    /**
     * URL-safe alphabet with no '=' padding.
     */
    fun base64url(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
}
