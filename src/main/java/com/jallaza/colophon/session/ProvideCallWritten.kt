/*
 * Starts the call exchange for one need under key custody: run hands the custody to the engine's
 * execute, whose body begins the call with the signing bytes.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountAction
import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.CallNeed
import com.jallaza.colophon.Written
import java.security.SecureRandom

/**
 * Begins the call under key custody. Fresh random bytes are passed along and wiped once the engine returns.
 */
internal class ProvideCallWritten(
    private val engine: ColophonEngine,
    private val custody: KeyCustody,
    private val need: CallNeed,
    private val signing: ByteArray,
) {
    suspend fun run(): Written =
        engine.execute(custody) { beginCall(need, signing, it) }

    companion object {
        fun beginCall(need: CallNeed, signing: ByteArray, engine: AccountEngine): AccountAction {
            // A new SecureRandom fills 32 bytes on each call, so no randomness is shared between
            // calls.
            val randomness = ByteArray(32)
            SecureRandom().nextBytes(randomness)
            try {
                return engine.exchangeBeginCall(need.home, need.ticket, signing, randomness)
            } finally {
                // Runs whether the engine returns or throws.
                randomness.fill(0)
            }
        }
    }
}
