package com.jallaza.colophon.session

import com.jallaza.colophon.AccountAction
import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.AccountPairing
import com.jallaza.colophon.SignerNeed
import java.security.SecureRandom

/**
 * Approve [request] over [pairing]: collects the member signers, then runs the engine's approval
 * under [custody], persisting through [engine]. [terms] takes precedence over the request's own terms.
 */
internal suspend fun SessionWorker.approveWithSigners(
    engine: ColophonEngine,
    custody: KeyCustody,
    ownerId: String,
    terms: String?,
    request: AccessRequest,
    pairing: AccountPairing,
): Any? {
    // Only member signers are offered to the approval.
    val offered = signers(engine, ownerId, SignerNeed.MEMBER)
    // A non-null terms wins. With null terms the request's termsJson is used.
    val approvalTerms = terms ?: request.termsJson
    val onStart = persistOn(engine)
    val startRequest = { accountEngine: AccountEngine ->
        startApprove(accountEngine, request, approvalTerms, offered, pairing)
    }
    return engine.execute(custody, onStart, startRequest)
}

/** Begin the approval on the account engine with a freshly generated 32-byte value. */
private fun startApprove(
    engine: AccountEngine,
    request: AccessRequest,
    terms: String,
    offered: List<String>,
    pairing: AccountPairing,
): AccountAction {
    val entropy = ByteArray(32)
    SecureRandom().nextBytes(entropy)
    try {
        return engine.beginApprove(request.record, terms, offered, pairing, entropy)
    } finally {
        // The finally block zeroes entropy whether beginApprove returns or throws.
        entropy.fill(0)
    }
}
