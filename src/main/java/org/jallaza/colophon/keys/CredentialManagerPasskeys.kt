/*
 * Gets a passkey assertion by building a WebAuthn-style JSON request for the relying party,
 * sending it through the credential client, and unpacking the JSON reply into a PasskeyGet of raw
 * byte fields. When a credential id is given, the request limits allowed credentials to it, and
 * the reply must echo that same id.
 */
package org.jallaza.colophon.keys

import com.jallaza.colophon.keyObject
import com.jallaza.colophon.keyQuote
import com.jallaza.colophon.session.PasskeyAuthenticator
import com.jallaza.colophon.session.PasskeyGet

class CredentialManagerPasskeys(
    override val rp: String,
    private val credentials: CredentialClient,
) : PasskeyAuthenticator {
    override suspend fun get(challenge: String, credentialId: ByteArray?): PasskeyGet {
        // With a null credentialId this becomes an empty string, so the request leaves out
        // allowCredentials and any credential for rp may answer.
        val allowed = credentialId?.let {
            ",\"allowCredentials\":[{\"type\":\"public-key\",\"id\":\"${it.url()}\"}]"
        }.orEmpty()
        val request = """{"challenge":${keyQuote(challenge)},"rpId":${keyQuote(rp)}$allowed,"userVerification":"required"}"""
        // Only the credential request itself is mapped to key outcomes; parsing errors propagate unchanged.
        val response = keyObject(keyCall {
            credentials.get(request)
        }.toByteArray(Charsets.UTF_8))
        val id = response.required("rawId").decode()
        // A rawId that differs from the requested id is reported as CREDENTIAL_MISSING instead of
        // being returned.
        if (credentialId != null && !id.contentEquals(credentialId)) keyFailure(KeyOutcome.CREDENTIAL_MISSING, "Unexpected credential")
        val assertion = response.obj("response")
        return PasskeyGet(
            credential = id,
            signature = assertion.required("signature").decode(),
            authenticatorData = assertion.required("authenticatorData").decode(),
            clientData = assertion.required("clientDataJSON").decode(),
        )
    }
}
