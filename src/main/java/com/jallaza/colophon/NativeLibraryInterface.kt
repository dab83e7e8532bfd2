/*
 * Declares the full set of library operations a host drives: controller, passkey, recovery and
 * keyring changes, unlocking, writes, imports and rekeys, blob chunks, tool calls, and reads of
 * records, ledger and members. Time-dependent calls take the current time as a caller-supplied
 * string. Calls that need randomness take an explicit entropy array, so the host supplies both. A
 * HostAction from a begin or prepare method feeds commit, finishAuthority or the writtenOperation
 * pair, and the mutating completions report a ChangeSummary.
 */
package com.jallaza.colophon

/**
 * Most operations run in two phases. A begin method returns a pending action (HostAction,
 * PreparedAction, PrfAction or CombinedSlotAction), which a later call signs, commits or finishes.
 */
interface NativeLibraryInterface {
    /**
     * The HostAction is built for the listed signer ids. The caller completes it either through
     * commit with raw signatures or through finishAuthority with SignatureResult values.
     */
    fun beginAddController(controller: ByteArray, extra: ByteArray?, signers: List<String>, now: String): HostAction

    fun beginAddPasskey(controller: ByteArray, slot: ByteArray, signers: List<String>, now: String): HostAction

    fun beginApprove(request: ByteArray, options: GrantOptions?, now: String, entropy: ByteArray): PreparedAction

    fun beginBlob(namespace: String, mediaType: String, now: String, entropy: ByteArray): BlobWriteOutcome

    fun beginCall(tool: String, input: ByteArray, now: String, entropy: ByteArray): PreparedCall

    /**
     * The returned CombinedSlotAction goes back into finishCombinedSlot along with the SlotSecret
     * list, and that second call produces the slot bytes.
     */
    fun beginCombinedSlot(parts: List<CombinedSlotPart>, label: String, secret: ByteArray?, entropy: ByteArray): CombinedSlotAction

    fun beginImport(namespace: String, batch: ByteArray, now: String, entropy: ByteArray): PreparedAction

    fun beginImportGrant(request: ByteArray, grant: ByteArray, signers: List<String>, now: String, entropy: ByteArray): HostAction

    fun beginKeyring(keyring: ByteArray, extra: ByteArray?, signers: List<String>, now: String, entropy: ByteArray): HostAction

    fun beginLayout(version: UInt, now: String): PreparedAction

    /**
     * The PrfAction from here goes to finishPrfSlot with the WebauthnResult. The label, extra
     * bytes and a second entropy array are supplied only at that finishing step.
     */
    fun beginPrfSlot(descriptor: ByteArray, entropy: ByteArray): PrfAction

    fun beginRecoveryAdd(controller: ByteArray, extra: ByteArray?, signers: List<String>, now: String): HostAction

    fun beginRekey(namespaces: List<String>, now: String, entropy: ByteArray): PreparedAction

    fun beginRemoveController(id: String, newSeed: ByteArray, slots: List<ByteArray>, signers: List<String>, now: String, entropy: ByteArray): HostAction

    fun beginRevoke(memberId: String, now: String, entropy: ByteArray): PreparedAction

    fun beginUnlock(): List<AgreementStep>

    fun beginUnlockSlots(): List<SlotOption>

    fun beginWrite(namespace: String, kind: String, payload: ByteArray, now: String, entropy: ByteArray): PreparedAction

    /**
     * Produces slot bytes in a single call, with no pending action to finish afterwards.
     */
    fun buildSealedSlot(controller: ByteArray, label: String, extra: ByteArray?, entropy: ByteArray): ByteArray

    fun commit(action: HostAction, signatures: List<ByteArray>): ChangeSummary

    /**
     * Takes the action as raw bytes, the same form that prepareAuthority accepts, and returns the
     * signers as raw byte entries.
     */
    fun eligibleSigners(action: ByteArray): List<ByteArray>

    /**
     * finishAuthority takes SignatureResult decisions, whereas commit takes a list of raw byte
     * records.
     */
    fun finishAuthority(action: HostAction, results: List<SignatureResult>): ChangeSummary

    fun finishCombinedSlot(action: CombinedSlotAction, secrets: List<SlotSecret>): ByteArray

    fun finishPrfSlot(action: PrfAction, result: WebauthnResult, label: String, extra: ByteArray?, entropy: ByteArray): ByteArray

    /**
     * There are two unlock paths: finishUnlock takes one AgreementStep from beginUnlock, and
     * finishUnlockSlot takes one SlotOption from beginUnlockSlots.
     */
    fun finishUnlock(step: AgreementStep, shared: ByteArray): ChangeSummary

    fun finishUnlockSlot(option: SlotOption, secrets: List<SlotSecret>): ChangeSummary

    fun id(): String

    fun keyring(): ByteArray

    fun ledger(): List<LedgerEntry>

    fun liveGeneration(path: String, bytes: ByteArray, now: String): ULong

    fun me(): Member

    fun members(): List<Member>

    fun merge(records: Map<String, ByteArray>): ChangeSummary

    fun openBlobChunk(namespace: String, digest: String, index: UInt, ciphertext: ByteArray, now: String): BlobReadOutcome

    /**
     * Wraps raw action bytes into a HostAction for the given `by` id and signer ids, so the result
     * can go to commit, finishAuthority or writtenOperation.
     */
    fun prepareAuthority(action: ByteArray, by: String, signers: List<String>, now: String): HostAction

    fun query(namespace: String, name: String, arguments: ByteArray, now: String): JsonOutcome

    /**
     * readBlobChunk pulls from a host-supplied BlobSource, while openBlobChunk takes the secret
     * directly.
     */
    fun readBlobChunk(namespace: String, digest: String, index: UInt, now: String, source: BlobSource): BlobReadOutcome

    /**
     * Takes keys through a host KeyProvider and reports a ChangeSummary in one call, without a
     * begin step.
     */
    fun readyWith(keys: KeyProvider): ChangeSummary

    fun records(): Map<String, ByteArray>

    fun recordsAt(paths: List<String>): Map<String, ByteArray>

    fun revision(): ULong

    fun selectController(id: String)

    fun setReadScope(namespaces: List<String>)

    fun tools(now: String): List<Tool>

    fun view(namespace: String, now: String): ViewOutcome

    /**
     * writtenOperation and writtenOperationJson read the same action and return it in two result
     * forms.
     */
    fun writtenOperation(action: HostAction, namespace: String, now: String): OperationOutcome

    fun writtenOperationJson(action: HostAction, namespace: String, now: String): JsonOutcome
}
