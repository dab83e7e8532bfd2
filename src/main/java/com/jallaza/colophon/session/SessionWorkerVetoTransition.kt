/*
 * Gathers the signers the member needs for a veto, then submits a veto of the named transition
 * through the engine under the member's custody, with an empty trailing byte array.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.SignerNeed
import com.jallaza.colophon.Written

/** Collects the veto signers and submits a veto of the transition. */
internal suspend fun SessionWorker.vetoTransition(
    engine: ColophonEngine,
    custody: KeyCustody,
    memberId: String,
    transition: String,
): Written {
    val signers =
        signers(
            engine,
            memberId,
            SignerNeed.VETO,
        )
    // The signers are resolved before execute because beginVeto takes the finished list as an
    // argument.
    return engine.execute(custody, persistOn(engine)) { client ->
        client.beginVeto(
            transition,
            signers,
            ByteArray(0),
        )
    }
}
