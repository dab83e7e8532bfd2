/*
 * Registers a passkey through CredentialManagerAdapter with the provider installed before each
 * test. It then rebuilds that passkey from its descriptor bytes with PasskeyProvider.restore, and
 * checks how PasskeyController and CredentialManagerPasskeys use it. registered turns the
 * registration JSON into that descriptor: the credential id and the signing key's P-256 point,
 * each in standard base64, plus the form and relying party. The first test verifies the ES256
 * signature and the PRF. The second maps a dismissed sheet and an unknown relying party to
 * KeyOutcome values.
 */
package org.jallaza.colophon.keys

import com.jallaza.colophon.session.P256
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.jallaza.colophon.session.PasskeyController
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.credentials.SoftwarePasskeyProvider

/** The owner's passkey through Credential Manager, as the app's passkey approval uses it. */
@RunWith(RobolectricTestRunner::class)
class PasskeysRobolectricTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * install clears any passkeys and any pending cancel, so each test starts with none
     * registered.
     */
    @Before
    fun provider() = SoftwarePasskeyProvider.install(context)

    /**
     * Built lazily on first use, which comes after the provider is installed.
     */
    private val adapter by lazy { CredentialManagerAdapter(context) }

    /** Registers a passkey under the app's relying party and returns its descriptor, as a library records it. */
    private fun registered(): ByteArray = runBlocking {
        val created = JSONObject(
            adapter.create(
                """{"rp":{"id":"id.passkeys.example","name":"Taupe"},"user":{"id":"b3duZXI","name":"owner","displayName":"Owner"},""" +
                    """"challenge":"AAAA","pubKeyCredParams":[{"type":"public-key","alg":-7}]}""",
            ),
        )
        // The registration JSON holds unpadded base64url, read with the URL decoder; the
        // descriptor re-encodes these values in standard base64.
        val spki = Base64.getUrlDecoder().decode(created.getJSONObject("response").getString("publicKey"))
        // The public key arrives as SubjectPublicKeyInfo; P256.point keeps only its point, and
        // P256.publicKey later turns that back into a key to verify with.
        val point = P256.point(KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(spki)) as ECPublicKey)
        val credential = Base64.getUrlDecoder().decode(created.getString("rawId"))
        val encoder = Base64.getEncoder()
        """{"credential":"${encoder.encodeToString(credential)}","form":"webauthn","rp":"id.passkeys.example","signing":"${encoder.encodeToString(point)}"}"""
            .toByteArray()
    }

    @Test
    fun thePasskeySignsUnderTheAppsOriginAndEvaluatesItsPrf() = runBlocking<Unit> {
        val controller = PasskeyController(PasskeyProvider.restore(registered(), adapter), appPasskeyOrigins(context))
        val assertion = controller.assert("Y2hhbGxlbmdl", byteArrayOf(1, 2, 3))

        val clientData = JSONObject(String(assertion.clientData))
        assertEquals("Y2hhbGxlbmdl", clientData.getString("challenge"))
        assertEquals(controller.keyDescriptor().origins, listOf(clientData.getString("origin")))
        val verifier = Signature.getInstance("SHA256withECDSA")
        verifier.initVerify(P256.publicKey(controller.publicKeys().signing))
        // ES256 signs authenticatorData followed by the SHA-256 of clientData, so the verifier is
        // fed the same bytes in that order.
        verifier.update(assertion.authenticatorData + MessageDigest.getInstance("SHA-256").digest(assertion.clientData))
        assertTrue(verifier.verify(assertion.signature))
        // copyOf keeps the bytes for use after the lend block returns; HMAC-SHA-256 output is 32
        // bytes.
        val prf = assertion.prf!!.lend { it.copyOf() }
        assertEquals(32, prf.size)
        // The same salt evaluated again must give the same output, since the PRF depends only on
        // the passkey's secret and the salt.
        assertTrue(controller.prf(byteArrayOf(1, 2, 3))!!.lend { it.contentEquals(prf) })
    }

    @Test
    fun aDismissedSheetIsCancelledAndAnUnknownPasskeyIsMissing() {
        val provider = PasskeyProvider.restore(registered(), adapter)
        // Only the next request is dismissed, and that request takes the flag, so the later get is
        // not affected by it.
        SoftwarePasskeyProvider.cancelNextRequest()
        val dismissed = assertThrows(Exception::class.java) { runBlocking { provider.assert("Y2hhbGxlbmdl", null) } }
        assertEquals(KeyOutcome.CANCELLED, keyOutcome(dismissed))
        // No passkey was registered under this relying party, so the get finds none.
        val other = CredentialManagerPasskeys("other.example", adapter)
        val missing = assertThrows(Exception::class.java) { runBlocking { other.get("Y2hhbGxlbmdl", null) } }
        assertEquals(KeyOutcome.CREDENTIAL_MISSING, keyOutcome(missing))
    }
}
