/*
 * Checks a domain command and then writes it through the engine. The checks run in this order:
 * claimed time, session readiness, revision, namespace and write access, then encoded payload
 * size. A claimed time selects the claimed write call. The result pairs the operation id taken
 * from the stores with a freshly built snapshot.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccessKind
import java.security.SecureRandom

/** Checks one command against the reconciled session, its revision, grants and size limit, then writes it. */
internal suspend fun SessionWorker.writeCommand(
    claimedMs: Long?,
    observed: Long,
    command: DomainCommand,
): Pair<WriteReceipt.Saved, SessionSnapshot> {
    // A claimed time that claimable rejects against nowMs fails before reconcile is ever called.
    if (claimedMs != null && !SessionWorker.claimable(claimedMs, nowMs)) {
        throw SessionError.InvalidCommand()
    }
    val status = reconcile()
    val engine = engine
    val custody = memberCustody
    if (status.phase != SessionPhase.Ready || engine == null || custody == null) {
        throw SessionRefusal(status, SessionError.NotReady())
    }
    // observed must match the current revision exactly. Otherwise the refusal carries the
    // reconciled status.
    if (observed != revision) throw SessionRefusal(status, SessionError.StaleRevision())
    if (
        command.namespace !in configuration.namespaces ||
        AccessKind.WRITE !in configuration.access
    ) {
        throw SessionError.InvalidCommand()
    }
    // Blob publishes may carry up to 1 MiB of payload, other commands up to 256 KiB.
    val maximum =
        if (command.kind == "colophon.blobPublish") 1048576 else 262144
    // The limit counts UTF-8 bytes, not characters: 100,000 three-byte characters encode to
    // 300,000 bytes and exceed 262144.
    if (command.payloadJson.encodeToByteArray().size > maximum) {
        throw SessionError.InvalidCommand()
    }
    val written =
        engine.execute(custody, persistOn(engine)) { client ->
            val nonce = ByteArray(32).also(SecureRandom()::nextBytes)
            try {
                if (claimedMs != null) {
                    client.beginWriteClaimed(
                        command.namespace,
                        command.kind,
                        command.payloadJson,
                        claimedMs,
                        nonce,
                    )
                } else {
                    client.beginWrite(
                        command.namespace,
                        command.kind,
                        command.payloadJson,
                        nonce,
                    )
                }
            } finally {
                nonce.fill(0)
            }
        }
    // An empty id is used when the stores yield no operation id.
    val receipt = WriteReceipt.Saved(SessionWorker.operationId(written.stores) ?: "")
    return Pair(receipt, build())
}
