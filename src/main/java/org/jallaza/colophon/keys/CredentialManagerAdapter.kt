/*
 * Runs Credential Manager passkey registration and sign-in and turns their exceptions into
 * KeyOutcome failures through ceremony. create returns the registration JSON and passes it to
 * CreatedPasskeys only after the ceremony succeeds. get first hands the request and an optional
 * readiness probe to CreatedPasskeys.beforeGet, then runs getCredential and returns the
 * authentication JSON. The probe exists only on API 34 and later and reuses the same request JSON
 * as the real get.
 */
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
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.credentials.exceptions.CreateCredentialInterruptedException
import androidx.credentials.exceptions.CreateCredentialNoCreateOptionException
import androidx.credentials.exceptions.CreateCredentialProviderConfigurationException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialInterruptedException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.exceptions.NoCredentialException
import androidx.credentials.exceptions.domerrors.AbortError
import androidx.credentials.exceptions.domerrors.NotAllowedError
import androidx.credentials.exceptions.domerrors.NotSupportedError
import androidx.credentials.exceptions.domerrors.TimeoutError
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException
import com.jallaza.colophon.CreatedPasskeys
import com.jallaza.colophon.PasskeyReadyWait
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

    /**
     * Each adapter builds its own CreatedPasskeys from readyWait and CreatedPasskeys.processWide.
     */
    private val created = CreatedPasskeys(readyWait, CreatedPasskeys.processWide)

    /**
     * keyFailure never returns, so every exception leaves this wrapper either unchanged or as a
     * keyFailure with an outcome. Callers therefore see one kind of failure.
     */
    private suspend fun <T> ceremony(block: suspend () -> T): T = try {
        block()
    } catch (error: Exception) {
        // Errors that already carry an outcome, such as a keyFailure raised inside block, pass
        // through so they are not classified again.
        if (keyOutcome(error) != null) throw error
        // For these two wrapper types, the wrapped DOM error is checked as well as the error itself.
        val cause = when (error) {
            is CreatePublicKeyCredentialDomException -> error.domError
            is GetPublicKeyCredentialDomException -> error.domError
            else -> null
        }
        // Branches are checked in order and the first match wins. For example, a
        // GetPublicKeyCredentialDomException wrapping AbortError becomes CANCELLED, one wrapping
        // TimeoutError becomes PRESENCE_FAILED, and one wrapping any other DOM error falls through
        // to HARDWARE_UNAVAILABLE.
        val outcome = when {
            error is CancellationException ||
                error is CreateCredentialCancellationException ||
                error is GetCredentialCancellationException ||
                cause is AbortError -> KeyOutcome.CANCELLED
            // No matching credential is reported as a missing credential, not as a user
            // cancellation.
            error is NoCredentialException -> KeyOutcome.CREDENTIAL_MISSING
            error is CreateCredentialUnsupportedException ||
                error is GetCredentialUnsupportedException ||
                error is CreateCredentialProviderConfigurationException ||
                error is GetCredentialProviderConfigurationException ||
                error is CreateCredentialNoCreateOptionException ||
                cause is NotSupportedError ->
                KeyOutcome.UNSUPPORTED_HERE

            // Interruptions and NotAllowed or Timeout DOM errors are treated as failed user
            // presence.
            error is CreateCredentialInterruptedException ||
                error is GetCredentialInterruptedException ||
                cause is NotAllowedError ||
                cause is TimeoutError -> KeyOutcome.PRESENCE_FAILED

            else -> KeyOutcome.HARDWARE_UNAVAILABLE
        }
        // A null exception message falls back to a fixed text, so the failure always has a
        // message.
        keyFailure(outcome, error.message ?: "Credential Manager failed")
    }

    /**
     * The request holds a single public-key option. The probe and the real get build it from the
     * same JSON, so both query the same credentials.
     */
    private fun getRequest(requestJson: String) =
        GetCredentialRequest(listOf(GetPublicKeyCredentialOption(requestJson)))

    /**
     * The result is true only if the prepared response has results of PUBLIC_KEY_TYPE.
     */
    private suspend fun offers(requestJson: String): Boolean =
        manager.prepareGetCredential(getRequest(requestJson)).hasCredentialResults(PUBLIC_KEY_TYPE)

    override suspend fun create(requestJson: String): String {
        // A response that is not a public-key registration raises UNSUPPORTED_HERE inside the
        // block, so ceremony passes it through unchanged.
        val result = ceremony {
            val response = manager.createCredential(context, CreatePublicKeyCredentialRequest(requestJson))
            (response as? CreatePublicKeyCredentialResponse)?.registrationResponseJson
                ?: keyFailure(KeyOutcome.UNSUPPORTED_HERE, "Expected public-key registration")
        }
        // This line runs only after the ceremony returns, so a failed registration records
        // nothing.
        created.created(result)
        return result
    }

    override suspend fun get(requestJson: String): String {
        // beforeGet runs outside ceremony, so anything it throws reaches the caller unclassified.
        // It must finish before getCredential starts.
        created.beforeGet(requestJson, readyProbe(requestJson))
        return ceremony {
            // A credential that is not a PublicKeyCredential ends as CREDENTIAL_MISSING.
            val response = manager.getCredential(context, getRequest(requestJson))
            (response.credential as? PublicKeyCredential)?.authenticationResponseJson
                ?: keyFailure(KeyOutcome.CREDENTIAL_MISSING, "Expected public-key credential")
        }
    }

    /**
     * Readiness probe handed to [CreatedPasskeys.beforeGet]. On API 34+ it asks Credential Manager
     * whether a public-key credential is on offer for the request; below API 34 there is no such
     * probe and null is returned.
     */
    @SuppressLint("NewApi")
    private fun readyProbe(requestJson: String): (suspend () -> Boolean)? {
        // This version check is what makes the NewApi suppression hold, because
        // prepareGetCredential is reached only through the lambda returned below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return null
        // The lambda queries nothing until beforeGet calls it.
        return suspend { offers(requestJson) }
    }

    private companion object {
        /**
         * This is the credential type string that offers checks in the prepared get response.
         */
        const val PUBLIC_KEY_TYPE = "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL"
    }

}
