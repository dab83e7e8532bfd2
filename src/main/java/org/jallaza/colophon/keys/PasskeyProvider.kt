package org.jallaza.colophon.keys

import com.jallaza.colophon.WebauthnResult
import com.jallaza.colophon.keyObject
import com.jallaza.colophon.keyQuote
import java.util.Base64

/**
 * A registered passkey, asserted through a [CredentialClient]. Its descriptor is the registration
 * descriptor (`{"credential","form","origins","rp","signing"}`, bytes in base64), whose relying
 * party and credential address every ceremony.
 */
class PasskeyProvider private constructor(
    private val descriptor: ByteArray,
    private val rp: String,
    private val credential: ByteArray,
    private val credentials: CredentialClient,
) {
    fun descriptor(): ByteArray = descriptor.copyOf()

    /**
     * Asserts the passkey over [challenge]. With a [prfSalt] the PRF extension is evaluated over it
     * and its first output is returned as `prf`.
     */
    suspend fun assert(challenge: String, prfSalt: ByteArray?): WebauthnResult {
        val extensions = prfSalt?.let {
            ",\"extensions\":{\"prf\":{\"eval\":{\"first\":\"${it.url()}\"}}}"
        }.orEmpty()
        val request = """{"challenge":${keyQuote(challenge)},"rpId":${keyQuote(rp)},"allowCredentials":[{"type":"public-key","id":"${credential.url()}"}],"userVerification":"required"$extensions}"""
        // As in CredentialManagerPasskeys, only the ceremony is mapped to key outcomes.
        val response = keyObject(keyCall {
            credentials.get(request)
        }.toByteArray(Charsets.UTF_8))
        val assertion = response.obj("response")
        return WebauthnResult(
            signature = assertion.required("signature").decode(),
            authenticatorData = assertion.required("authenticatorData").decode(),
            clientData = assertion.required("clientDataJSON").decode(),
            prf = prfSalt?.let {
                response.obj("clientExtensionResults").obj("prf").obj("results").required("first").decode()
            },
        )
    }

    companion object {
        /** The passkey that [descriptor] registers, asserted through [adapter]. */
        fun restore(descriptor: ByteArray, adapter: CredentialManagerAdapter): PasskeyProvider {
            val fields = keyObject(descriptor)
            return PasskeyProvider(
                descriptor.copyOf(),
                fields.required("rp"),
                Base64.getDecoder().decode(fields.required("credential")),
                adapter,
            )
        }
    }
}
