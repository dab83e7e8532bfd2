/*
 * Abandons a pairing at the worker's current time; when an account id is known, the abandon runs
 * inside withLedger for that account.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountPairing
import com.jallaza.colophon.PairingFailureLimiter

internal suspend fun SessionWorker.abandonApprovalWork(pairing: AccountPairing) {
    val now = nowMs
    val id = accountId
    // Without an account id there is no ledger to open, so the pairing is abandoned directly.
    if (id == null) {
        pairing.abandon(now)
    } else {
        withLedger(id) { abandonAt(pairing, now, it) }
    }
}

private fun abandonAt(pairing: AccountPairing, now: Long, ledger: PairingFailureLimiter) {
    pairing.abandon(now)
}
