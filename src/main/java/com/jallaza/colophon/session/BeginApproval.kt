package com.jallaza.colophon.session

import com.jallaza.colophon.AccountPairing
import com.jallaza.colophon.PairingFailureLimiter
import java.security.SecureRandom

internal suspend fun SessionWorker.beginApprovalWork(commitment: ByteArray): ApprovalStart {
    if (engine == null) reconcile()
    val account = accountId ?: throw SessionError.NotReady()
    // The time is read once, before withLedger, and handed to the pairing lookup.
    val now = nowMs
    val pairing = withLedger(account) { limiter ->
        loadPairing(account, commitment, now, limiter)
    }

    // Send a fresh 32-byte nonce through the pairing.
    val sendNonce = ByteArray(32)
    SecureRandom().nextBytes(sendNonce)
    val metadata = try {
        pairing.sendNonce(sendNonce)
    } finally {
        // The finally block zeroes the nonce even when sendNonce throws.
        sendNonce.fill(0)
    }
    return ApprovalStart(pairing, metadata)
}

private fun loadPairing(account: String, commitment: ByteArray, now: Long, limiter: PairingFailureLimiter): AccountPairing =
    AccountPairing.existingReceiveCommitment(account, commitment, limiter, now)
