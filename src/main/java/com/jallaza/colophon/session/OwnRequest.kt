package com.jallaza.colophon.session

import com.jallaza.colophon.AccountRequest
import com.jallaza.colophon.RequestSpec
import com.jallaza.colophon.Signature
import com.jallaza.colophon.accountFormatDate
import java.util.Base64

/**
 * The own request file: an AccountRequest stored under `requests/`, read
 * back when present and made and stored otherwise.
 */
object OwnRequest {

    /**
     * The member id goes into the path unchanged, so each member has one request file.
     */
    fun path(memberId: String): String = "requests/$memberId.json"

    /**
     * Read the stored own request, or make, store and return a new one when
     * the medium cannot read it.
     */
    suspend fun ensure(
        configuration: SessionConfiguration,
        provider: AsyncKeyProvider,
        ownerId: String,
        memberId: String,
        now: Long,
    ): ByteArray {
        val storage = configuration.medium
        val at = path(memberId)
        val request = try {
            // A successful read returns from ensure at once, so a stored request is never
            // rewritten. Only a StorageException leads to making a new one; other failures
            // propagate.
            return storage.read(at)
        } catch (missing: StorageException) {
            make(configuration, provider, ownerId, now)
        }
        // Reached only when a new request was made, which is then stored under the same path.
        storage.write(listOf(MediumWrite(at, request)))
        return request
    }

    /** A new request signed by [provider], dated one second before [now]. */
    suspend fun make(
        configuration: SessionConfiguration,
        provider: AsyncKeyProvider,
        ownerId: String,
        now: Long,
    ): ByteArray {
        val keys = provider.publicKeys()
        val spec = RequestSpec(
            ownerId,
            keys.signing,
            keys.agreement,
            configuration.memberLabel,
            configuration.memberKind,
            SessionWorker.terms(
                configuration.namespaces,
                configuration.access,
                null,
                null,
                configuration.services,
            ),
            accountFormatDate(now - 1000),
            null,
            null,
            emptyList(),
        )
        // use closes the prepared request even when signing or finishing throws.
        val request = AccountRequest.prepare(spec)
        return request.use {
            val step = it.step()
            val signature = provider.sign(step.body)
            it.finish(Signature(signature, null, null)).raw
        }
    }

    /** The account named in a request's payload, or null. */
    fun account(raw: ByteArray): String? = try {
        // The body is base64 JSON that names the account.
        val envelope = com.jallaza.colophon.session.Json.obj(String(raw, Charsets.UTF_8))
        // A missing body yields null; malformed base64 throws IllegalArgumentException, which
        // becomes null below.
        val body = envelope?.string("body")?.let { Base64.getDecoder().decode(it) }
        body?.let { com.jallaza.colophon.session.Json.obj(String(it, Charsets.UTF_8)) }?.string("account")
    } catch (cause: IllegalArgumentException) {
        null
    }
}
