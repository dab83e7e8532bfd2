/*
 * Declares, without implementing, the operations a host calls on an engine. Most calls that
 * produce or check something take the current time as a string, and calls that create new data
 * also take caller-supplied entropy bytes. Records move in and out as maps from a string key to
 * bytes, through merge, mergeObserved, records and recordsAt. Commit and both merge calls return a
 * ChangeSummary.
 */
package com.jallaza.colophon

interface NativeEngineInterface {
    fun access(namespace: String, now: String): Denial?

    fun beginApprove(request: ByteArray, options: GrantOptions?, now: String, entropy: ByteArray): PreparedAction

    fun beginBlob(namespace: String, mediaType: String, now: String, entropy: ByteArray): BlobWriteOutcome

    fun beginRevoke(memberId: String, now: String, entropy: ByteArray): PreparedAction

    fun beginUnlock(): List<AgreementStep>

    fun beginWrite(namespace: String, kind: String, payload: ByteArray, now: String, entropy: ByteArray): PreparedAction

    fun checkpoint(entropy: ByteArray): ByteArray

    fun commit(action: HostAction, signatures: List<ByteArray>): ChangeSummary

    fun finishUnlockMany(results: List<UnlockResult>)

    fun id(): String

    fun ledger(): List<LedgerEntry>

    fun liveGeneration(path: String, bytes: ByteArray, now: String): ULong

    fun me(): Member

    fun members(): List<Member>

    fun merge(records: Map<String, ByteArray>): ChangeSummary

    /**
     * Besides the records, it takes a map of string versions, the same shape that updateVersions
     * accepts.
     */
    fun mergeObserved(records: Map<String, ByteArray>, versions: Map<String, String>): ChangeSummary

    fun openBlobChunk(namespace: String, digest: String, index: UInt, ciphertext: ByteArray, now: String): BlobReadOutcome

    fun operationAt(path: String, namespace: String, now: String): OperationOutcome

    fun query(namespace: String, name: String, arguments: ByteArray, now: String): JsonOutcome

    fun records(): Map<String, ByteArray>

    fun recordsAt(paths: List<String>): Map<String, ByteArray>

    fun revision(): ULong

    fun revisions(): Map<String, ULong>

    fun setSource(source: EngineRecordSource)

    fun updateVersions(versions: Map<String, String>)

    /**
     * verifyBatch bounds its work by the UInt limit and returns a ULong.
     */
    fun verifyBatch(limit: UInt): ULong

    fun work(): EngineWork
}
