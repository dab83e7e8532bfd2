package com.jallaza.colophon.session

import com.jallaza.colophon.SignForm
import java.util.concurrent.CancellationException

/**
 * Wraps an [AsyncKeyProvider] so that every failure of its suspending calls surfaces
 * as a [SessionKeyFailure]. Cancellation and failures that already are
 * [SessionKeyFailure]s pass through unchanged.
 */
class SessionKeys(val base: AsyncKeyProvider) : AsyncKeyProvider {
    private inline fun <T> classify(a: () -> T): T = try {
        a()
    } catch (e: CancellationException) {
        // Caught first so coroutine cancellation is never wrapped as a key failure.
        throw e
    } catch (f: SessionKeyFailure) {
        throw f // already classified
    } catch (e: Exception) {
        // A null message falls back to the class name, and the original exception stays the cause.
        throw SessionKeyFailure(e.message ?: e.javaClass.simpleName, e)
    }

    /**
     * Properties forward without classification, so only the suspending calls are wrapped.
     */
    override val form: SignForm get() = base.form
    override val supportsPrf: Boolean get() = base.supportsPrf
    override suspend fun keyDescriptor() = classify { base.keyDescriptor() }
    override suspend fun sharedSecret(bytes: ByteArray) =
        classify { base.sharedSecret(bytes) }
    override suspend fun publicKeys() = classify { base.publicKeys() }
    override suspend fun prf(bytes: ByteArray) = classify { base.prf(bytes) }
    override suspend fun sign(message: ByteArray) = classify { base.sign(message) }
    override suspend fun assert(challenge: String, prfSalt: ByteArray?) =
        classify { base.assert(challenge, prfSalt) }
}
