/*
 * Adapts a passkey provider to the async key-provider interface. The descriptor JSON is parsed
 * once at construction, and construction fails if it is not an object or has no signing entry.
 * Plain signing and key agreement are refused. Key output comes only from passkey assertions, and
 * a PRF value is obtained by running one assertion with a fresh random challenge.
 */
package org.jallaza.colophon.session

import com.jallaza.colophon.KeyDescriptorView
import com.jallaza.colophon.PublicKeys
import com.jallaza.colophon.SignForm
import com.jallaza.colophon.session.AsyncKeyProvider
import com.jallaza.colophon.session.Json
import com.jallaza.colophon.session.KeyAssertion
import com.jallaza.colophon.session.P256
import com.jallaza.colophon.session.SecretBytes
import com.jallaza.colophon.session.list
import com.jallaza.colophon.session.string

import java.security.SecureRandom
import java.util.Base64

import org.jallaza.colophon.keys.PasskeyProvider

/** A member's passkey as an [AsyncKeyProvider], described by the passkey's JSON descriptor. */
class PasskeyController(
    private val passkey: PasskeyProvider,
    private val authorityOrigins: List<String> = emptyList()
) : AsyncKeyProvider {
    override val form: SignForm get() = SignForm.WEBAUTHN
    override val supportsPrf: Boolean get() = true

    private val descriptor: Map<String, Any?> =
        Json.obj(passkey.descriptor().toString(Charsets.UTF_8))
            ?: throw IllegalArgumentException("not a passkey descriptor")
    /**
     * The signing point is decoded once, and callers only ever receive copies of it, so the held
     * bytes cannot be altered from outside.
     */
    private val signing: ByteArray =
        Base64.getDecoder().decode(string(descriptor, "signing") ?: throw IllegalArgumentException("no signing point"))
    /**
     * Recomputed on every access; merging, deduplicating and sorting gives a stable order however
     * the two lists are ordered.
     */
    private val origins: List<String>
        get() {
            val declared = list(descriptor, "origins")?.filterIsInstance<String>() ?: emptyList()

            return (declared + authorityOrigins.filterNot { it.startsWith("https://") }).distinct().sorted()
        }

    /**
     * A passkey has no agreement key, so that part is empty.
     */
    override suspend fun publicKeys(): PublicKeys = PublicKeys(signing = signing.copyOf(), agreement = ByteArray(0))

    /** A passkey cannot [sign] or agree a [sharedSecret]; it presents its PRF through [prf] instead. */
    override suspend fun sign(challenge: ByteArray): Nothing = throw com.jallaza.colophon.session.KeyCustodyException.Unsupported()

    override suspend fun sharedSecret(peer: ByteArray): Nothing = throw com.jallaza.colophon.session.KeyCustodyException.Unsupported()

    /**
     * The credential is decoded here rather than at construction, so a descriptor without one
     * fails only when a descriptor is requested.
     */
    override suspend fun keyDescriptor(): KeyDescriptorView = KeyDescriptorView(
        form = SignForm.WEBAUTHN,
        signing = signing.copyOf(),
        null,
        rp = string(descriptor, "rp"),
        credential = Base64.getDecoder().decode(string(descriptor, "credential") ?: throw IllegalArgumentException("no credential")),
        origins = origins,
        authorityOrigins = authorityOrigins.distinct().sorted()
    )

    override suspend fun prf(salt: ByteArray): SecretBytes? {
        // The challenge is random because only the PRF result is used; the signature is discarded.
        val challenge = ByteArray(32).also { SecureRandom().nextBytes(it) }.let(P256::base64url)

        return assert(challenge = challenge, prfSalt = salt).prf
    }

    /**
     * The PRF bytes are adopted into SecretBytes without being copied.
     */
    override suspend fun assert(challenge: String, prfSalt: ByteArray?): KeyAssertion {
        val assertion = passkey.assert(challenge, prfSalt)

        return KeyAssertion(
            signature = assertion.signature,
            authenticatorData = assertion.authenticatorData,
            clientData = assertion.clientData,
            prf = assertion.prf?.let(SecretBytes::adopt)
        )
    }
}
