package com.jallaza.colophon.session

import com.jallaza.colophon.AccountPairing
import com.jallaza.colophon.SealedSeed
import java.security.SecureRandom

/** Seals the account seed for the pairing, using a fresh random nonce. */
internal suspend fun transferSeed(
    engine: ColophonEngine,
    pairing: AccountPairing,
): SealedSeed =
    engine.run { client ->
        val nonce = ByteArray(32).also(SecureRandom()::nextBytes)
        // Each call draws a fresh nonce and zeroes it afterwards, even when sealing throws.
        try {
            client.transferSeed(pairing, nonce)
        } finally {
            nonce.fill(0)
        }
    }
