/*
 * Encodes key-provider failures as BindingException.KeyProvider messages prefixed with a
 * KeyOutcome value and a colon, and reads the outcome back from that prefix. keyCall wraps an
 * operation so that every Exception thrown by its block leaves as such a tagged failure.
 */
package org.jallaza.colophon.keys

import com.jallaza.colophon.BindingException
import java.util.concurrent.CancellationException

fun keyFailure(outcome: KeyOutcome, detail: String): Nothing = throw BindingException.KeyProvider("${outcome.value}: $detail")

/**
 * Returns null for other exception types or when no prefix matches; the colon stops one outcome
 * value from matching a longer value that merely starts with it.
 */
fun keyOutcome(error: Throwable): KeyOutcome? = (error as? BindingException.KeyProvider)?.detail?.let { detail ->
    KeyOutcome.entries.firstOrNull { outcome -> detail.startsWith("${outcome.value}:") }
}

inline fun <T> keyCall(block: () -> T): T =
    try {
        block()
    } catch (error: Exception) {
        // Already tagged failures pass through, so nested keyCall blocks keep the inner outcome.
        if (keyOutcome(error) != null) throw error
        // Classify by the first recognizable cause in the chain.
        val outcome = generateSequence(error as Throwable?) { it.cause }.firstNotNullOfOrNull { cause ->
            when {
                cause is CancellationException -> KeyOutcome.CANCELLED
                // These types are matched by simple class name, so the code never refers to those
                // classes directly.
                cause.javaClass.simpleName in setOf("UserNotAuthenticatedException", "KeyPermanentlyInvalidatedException") ->
                    KeyOutcome.PRESENCE_FAILED
                else -> null
            }
        } ?: KeyOutcome.HARDWARE_UNAVAILABLE
        // With no recognized cause, such as a plain IOException, the outcome is
        // HARDWARE_UNAVAILABLE, and the original message becomes the detail.
        keyFailure(outcome, error.message ?: "Key operation failed")
    }
