package com.jallaza.colophon.session

import java.security.SecureRandom

/** Submits a suspension of the transition and returns the digest of the stored object, or "". */
internal suspend fun SessionWorker.suspendDigest(
    engine: ColophonEngine,
    custody: KeyCustody,
    memberId: String,
    key: String,
    transition: String,
): String {
    val written =
        engine.execute(custody, persistOn(engine)) { client ->
            val nonce = ByteArray(32).also(SecureRandom()::nextBytes)
            // The nonce is filled with zeros in finally, so it is wiped whether beginSuspend
            // returns or throws.
            try {
                client.beginSuspend(
                    key,
                    transition,
                    memberId,
                    nonce,
                )
            } finally {
                nonce.fill(0)
            }
        }
    return SessionWorker.objectDigest(written.stores, "") ?: ""
}
