package com.jallaza.colophon.session

import com.jallaza.colophon.AccountPairing
import com.jallaza.colophon.PairingFailureLimiter
import D.Y_2
import y2.m_2

internal suspend fun SessionWorker.beginApproval(commitment: ByteArray): ApprovalStart {
    if (engine == null) reconcile()
    val account = accountId ?: throw SessionError.NotReady()
    // The time is read once, before withLedger, and handed to the pairing lookup as ledger.
    val ledger = nowMs
    val pairing = withLedger(account) { limiter ->
        loadPairing(account, commitment, ledger, limiter)
    } as AccountPairing

    // Send a fresh 32-byte nonce through the pairing.
    val sendNonce = ByteArray(32)
    Y_2.v(sendNonce)
    val metadata = try {
        pairing.sendNonce(sendNonce)
    } finally {
        // The finally block passes the nonce to m_2.H even when sendNonce throws.
        m_2.H(sendNonce)
    }
    return ApprovalStart(pairing, metadata)
}

private fun loadPairing(account: String, commitment: ByteArray, ledger: Long, limiter: PairingFailureLimiter): AccountPairing =
    AccountPairing.existingReceiveCommitment(account, commitment, limiter, ledger)
