package com.jallaza.colophon.session

import com.jallaza.colophon.RuleKind
import com.jallaza.colophon.SignerNeed

/** Submits a transition signed by the control signers and returns the digest of its stored transition, or "". */
internal suspend fun SessionWorker.transitionDigest(
    engine: ColophonEngine,
    custody: KeyCustody,
    memberId: String,
    changeJson: String,
    rule: RuleKind,
): String {
    // Transitions need the CONTROL signer set; vetoes collect the VETO set instead.
    val signers =
        signers(
            engine,
            memberId,
            SignerNeed.CONTROL,
        )
    val written =
        engine.execute(custody, persistOn(engine)) { client ->
            client.beginTransition(
                changeJson,
                signers,
                rule,
                ByteArray(0),
            )
        }
    // Only a stored object under "transitions/" yields a digest; if none matches, the caller gets
    // an empty string.
    return SessionWorker.objectDigest(written.stores, "transitions/") ?: ""
}
