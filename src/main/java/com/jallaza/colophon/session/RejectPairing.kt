package com.jallaza.colophon.session

import com.jallaza.colophon.AccountPairing
import com.jallaza.colophon.PairingStage

/**
 * Rejects a pairing. At the CODE or REVEALED stage the rejection counts against the
 * failure limiter; at any other stage the pairing is abandoned.
 */
internal suspend fun SessionWorker.rejectPairingWork(pairing: AccountPairing) {
    val self = accountId ?: throw SessionError.NotReady()
    val at = nowMs
    withLedger(self) {
        // Only CODE and REVEALED pass the ledger to reject; other stages abandon without using it.
        when (pairing.stage()) {
            PairingStage.CODE, PairingStage.REVEALED -> pairing.reject(it, at)
            else -> pairing.abandon(at)
        }
    }
}
