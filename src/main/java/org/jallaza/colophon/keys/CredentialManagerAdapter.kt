package org.jallaza.colophon.keys

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import com.jallaza.colophon.CreatedPasskeys
import com.jallaza.colophon.PasskeyReadyWait
import failures.HashMath
import java.util.concurrent.CancellationException

/**
 * Credential Manager ceremony driver.
 *
 * The passkey wait lives in [CreatedPasskeys]; this class drives the create/get ceremonies and
 * classifies failures into [KeyOutcome]s. The TYPE_PUBLIC_KEY readiness probe (see [readyProbe])
 * only runs on API 34+.
 */
class CredentialManagerAdapter(
    private val context: Context,
    private val manager: CredentialManager = CredentialManager.create(context),
    readyWait: PasskeyReadyWait = PasskeyReadyWait(),
) : CredentialClient {

    private val created = CreatedPasskeys(readyWait, CreatedPasskeys.processWide)

    private suspend fun <T> ceremony(block: suspend () -> T): T = try {
        block()
    } catch (error: Exception) {
        // Failures that already carry an outcome pass through without being reclassified. This
        // includes those thrown inside the block.
        if (error.keyOutcome() != null) throw error
        // For these two wrapper types, the wrapped `e` is checked as well as the error itself.
        val cause = when (error) {
            is p1.b_2 -> error.e
            is p1.d_2 -> error.e
            else -> null
        }
        val outcome = when {
            // Branches are checked in order and the first match wins. Anything unmatched becomes
            // HARDWARE_UNAVAILABLE. Coroutine cancellation is this same exception type, so it also
            // ends as a CANCELLED failure.
            error is CancellationException ||
                error is n1.a_2 ||
                error is n1.h_2 ||
                cause is o1.a_2 -> KeyOutcome.CANCELLED
            error is n1.n_2 -> KeyOutcome.CREDENTIAL_MISSING
            error is n1.g_2 ||
                error is n1.m_2 ||
                error is n1.f_2 ||
                error is n1.l_2 ||
                error is n1.e_2 ||
                cause is o1.e_2 ->
                KeyOutcome.UNSUPPORTED_HERE

            error is n1.d_2 ||
                error is n1.k_2 ||
                cause is o1.d_2 ||
                cause is o1.f_2 -> KeyOutcome.PRESENCE_FAILED

            else -> KeyOutcome.HARDWARE_UNAVAILABLE
        }
        // A missing message falls back to a fixed text, so the failure always has one.
        throw HashMath.failure(outcome, error.message ?: "Credential Manager failed")
    }

    private fun getRequest(requestJson: String) =
        GetCredentialRequest(listOf(GetPublicKeyCredentialOption(requestJson)))

    private suspend fun offers(requestJson: String): Boolean =
        manager.prepareGetCredential(getRequest(requestJson)).hasCredentialResults(PUBLIC_KEY_TYPE)

    override suspend fun create(requestJson: String): String {
        val result = ceremony {
            val response = manager.createCredential(context, CreatePublicKeyCredentialRequest(requestJson))
            (response as? CreatePublicKeyCredentialResponse)?.registrationResponseJson
                ?: throw HashMath.failure(KeyOutcome.UNSUPPORTED_HERE, "Expected public-key registration")
        }
        // This is recorded only after a successful ceremony, and outside it, so a failure here is
        // not reclassified.
        created.created(result)
        return result
    }

    override suspend fun get(requestJson: String): String {
        // The readiness wait runs before the get ceremony and outside its failure mapping. Below
        // API 34 it receives no probe.
        created.beforeGet(requestJson, readyProbe(requestJson))
        return ceremony {
            val response = manager.getCredential(context, getRequest(requestJson))
            (response.credential as? PublicKeyCredential)?.authenticationResponseJson
                ?: throw HashMath.failure(KeyOutcome.CREDENTIAL_MISSING, "Expected public-key credential")
        }
    }

    /**
     * Readiness probe handed to [CreatedPasskeys.beforeGet]. On API 34+ it asks Credential Manager
     * whether a public-key credential is on offer for the request; below API 34 there is no such
     * probe and null is returned.
     */
    @SuppressLint("NewApi")
    private fun readyProbe(requestJson: String): (suspend () -> Boolean)? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return null
        return suspend { offers(requestJson) }
    }

    private companion object {
        const val PUBLIC_KEY_TYPE = "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL"
    }

}
