/*
 * Scans pairing-request bytes for the current account, running the scan inside the account's
 * ledger with its pairing failure limiter. It then returns the scan result together with
 * access-request info read from the same bytes.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountPairing
import com.jallaza.colophon.PairingFailureLimiter
import com.jallaza.colophon.accountRequestInfo

internal class ScanRequestAction(private val worker: SessionWorker, private val data: ByteArray) {
    suspend operator fun invoke(): ScannedRequest {
        // Reconcile runs only when there is no engine yet.
        if (worker.engine == null) worker.reconcile()
        // If reconcile still leaves no account id, this fails with NotReady.
        val accountId = worker.accountId ?: throw SessionError.NotReady()
        val nowMs = worker.nowMs
        val pairing = worker.withLedger(accountId) { scanRequest(accountId, data, nowMs, it) }
        val info = accountRequestInfo(data)
        return ScannedRequest(request = worker.accessRequest(info), pairing = pairing)
    }

    companion object {
        fun scanRequest(accountId: String, data: ByteArray, nowMs: Long, pairingAttempts: PairingFailureLimiter): AccountPairing {
            return AccountPairing.scanRequest(accountId, data, pairingAttempts, nowMs)
        }
    }
}
