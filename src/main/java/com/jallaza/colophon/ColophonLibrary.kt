/*
 * Wraps a native library handle together with the member's key provider and an optional owner
 * controller, and turns each native result into an Outcome success or failure. Most state-changing
 * calls follow one path: call ready, ask the native side for a prepared action stamped with the
 * current millisecond time and 32 fresh random bytes, sign it, pass it back, then call ready
 * again. Member-signed writes and tool calls go through commit. Approvals, revocations, keyring
 * changes and controller removal are signed by controller providers and finished through
 * finishAuthority after the vault is unlocked. The companion creates, opens, requests access to
 * and restores libraries, and closes the instance whenever setup throws.
 */
package com.jallaza.colophon

import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Methods that need a controller reach it through requireController, so they throw when
 * ownerController is null.
 */
class ColophonLibrary private constructor(
    val native: NativeLibrary,
    private val keys: KeyProvider,
    val ownerController: ControllerProvider? = null,
) : AutoCloseable {
    val id: String get() = native.id()
    val revision: ULong get() = native.revision()
    fun me(): Member = native.me()
    fun members(): List<Member> = native.members()
    fun tools(): List<Tool> = native.tools(now())
    /**
     * Unlike query and write, this does not call ready before reading.
     */
    fun view(namespace: String): Outcome<NamespaceView> = when (val result = native.view(namespace, now())) {
        is ViewOutcome.Success -> Outcome.Success(result.value)
        is ViewOutcome.Failure -> Outcome.Failure(result.denial)
    }
    fun query(namespace: String, name: String, arguments: ByteArray): Outcome<ByteArray> {
        // The ChangeSummary from ready is discarded here; the call is made only for its effect on
        // native state before the query runs.
        ready()
        return when (val result = native.query(namespace, name, arguments, now())) {
            is JsonOutcome.Success -> Outcome.Success(result.value)
            is JsonOutcome.Failure -> Outcome.Failure(result.denial)
        }
    }
    fun write(namespace: String, kind: String, payload: ByteArray): Outcome<OperationView> {
        ready()
        // A Failure carries no action to close; a Ready action is closed by use after commit and
        // the read-back, even if either throws.
        return when (val prepared = native.beginWrite(namespace, kind, payload, now(), entropy())) {
            is PreparedAction.Failure -> Outcome.Failure(prepared.denial)
            is PreparedAction.Ready -> prepared.action.use { action ->
                commit(action)
                // The operation view is read only after commit, so it reflects the committed
                // action.
                when (val result = native.writtenOperation(action, namespace, now())) {
                    is OperationOutcome.Success -> Outcome.Success(result.value)
                    is OperationOutcome.Failure -> Outcome.Failure(result.denial)
                }
            }
        }
    }
    /**
     * A null list skips path collection. Paths are added before commit, so the caller still holds
     * them if commit throws.
     */
    fun write(namespace: String, kind: String, payload: ByteArray, changedPaths: MutableList<String>?): Outcome<OperationView> {
        ready()
        return when (val prepared = native.beginWrite(namespace, kind, payload, now(), entropy())) {
            is PreparedAction.Failure -> Outcome.Failure(prepared.denial)
            is PreparedAction.Ready -> prepared.action.use { action ->
                changedPaths?.addAll(action.recordPaths())
                commit(action)
                when (val result = native.writtenOperation(action, namespace, now())) {
                    is OperationOutcome.Success -> Outcome.Success(result.value)
                    is OperationOutcome.Failure -> Outcome.Failure(result.denial)
                }
            }
        }
    }
    /**
     * The signature is computed from the member's keys before the native commit. The ready call
     * that follows re-syncs native state for every caller of commit.
     */
    private fun commit(action: HostAction) {
        native.commit(action, action.signWith(keys)); ready()
    }
    fun beginBlob(namespace: String, mediaType: String): Outcome<NativeBlobWriter> {
        ready()
        return when (val result = native.beginBlob(namespace, mediaType, now(), entropy())) {
            is BlobWriteOutcome.Ready -> Outcome.Success(result.writer)
            is BlobWriteOutcome.Failure -> Outcome.Failure(result.denial)
        }
    }
    fun openBlobChunk(namespace: String, digest: String, index: Int, ciphertext: ByteArray): BlobReadOutcome =
        native.openBlobChunk(namespace, digest, index.toUInt(), ciphertext, now())
    fun call(tool: String, input: ByteArray): Outcome<ByteArray> {
        ready()
        // A Read result returns at once without signing or committing. For a Write, a tool named
        // notes__add reports through namespace notes; a name without "__" is used whole.
        return when (val prepared = native.beginCall(tool, input, now(), entropy())) {
            is PreparedCall.Read -> Outcome.Success(prepared.value)
            is PreparedCall.Failure -> Outcome.Failure(prepared.denial)
            is PreparedCall.Write -> prepared.action.use { action ->
                commit(action)
                // The namespace is the part of the tool name before "__".
                when (val view = native.writtenOperationJson(action, tool.substringBefore("__"), now())) {
                    is JsonOutcome.Success -> Outcome.Success(view.value)
                    is JsonOutcome.Failure -> Outcome.Failure(view.denial)
                }
            }
        }
    }
    /**
     * The vault is unlocked with the owner controller first. On success the new member is looked
     * up by the request's id, and first throws if no member matches.
     */
    fun approve(request: ByteArray, options: GrantOptions? = null): Outcome<Member> {
        unlockVault()
        val accessRequest = requestInfo(request, id)
        val denial = executeAuthority(native.beginApprove(request, options, now(), entropy()))
        return if (denial != null) Outcome.Failure(denial) else Outcome.Success(members().first { it.id == accessRequest.id })
    }
    /**
     * A null denial from executeAuthority means the revocation was finished and maps to Success.
     */
    fun revoke(memberID: String): Outcome<Unit> { unlockVault(); return executeAuthority(native.beginRevoke(memberID, now(), entropy()))?.let { Outcome.Failure(it) } ?: Outcome.Success(Unit) }
    /**
     * selectController always uses the owner controller, so this throws without one even when
     * other providers are passed.
     */
    fun unlockVault(providers: List<ControllerProvider> = listOf(requireController())) { native.unlockVault(providers); native.selectController(requireController().controllerID()) }
    /**
     * Unlike approve, ready is not called before the action. The given signers both unlock the
     * vault and sign the keyring action.
     */
    fun changeKeyring(keyring: ByteArray, sealKey: ByteArray? = null, signers: List<ControllerProvider> = listOf(requireController())) {
        native.unlockVault(signers)
        native.beginKeyring(keyring, sealKey, signers.map { it.controllerID() }, now(), entropy()).use { action ->
            native.finishAuthority(action, signAction(action, null, signers))
        }
        ready()
    }
    fun removeController(
        id: String,
        newSeed: ByteArray,
        slots: List<ByteArray>,
        signers: List<ControllerProvider> = listOf(requireController()),
    ) {
        // Same sequence as changeKeyring: unlock with the signers, sign with them, finish, then
        // ready.
        native.unlockVault(signers)
        native.beginRemoveController(
            id,
            newSeed,
            slots,
            signers.map { it.controllerID() },
            now(),
            entropy(),
        ).use { action ->
            native.finishAuthority(action, signAction(action, null, signers))
        }
        ready()
    }
    fun ledger(): List<LedgerEntry> = native.ledger()
    val records: Map<String, ByteArray> get() = native.records()
    fun keyring(): ByteArray = native.keyring()
    /**
     * Authority actions here are always signed by the owner controller alone. The method returns
     * null on success and the denial on failure.
     */
    private fun executeAuthority(action: PreparedAction): Denial? = when (action) {
        is PreparedAction.Failure -> action.denial
        is PreparedAction.Ready -> action.action.use { committed -> native.finishAuthority(committed, signAction(committed, null, listOf(requireController()))); ready(); null }
    }
    fun ready(): ChangeSummary = native.readyWith(keys)
    private fun requireController(): ControllerProvider = ownerController
        ?: throw BindingException.KeyProvider("An owner controller provider is required")

    override fun close() = native.close()

    fun merge(records: Map<String, ByteArray>): ChangeSummary = native.merge(records)

    fun recordsAt(paths: List<String>): Map<String, ByteArray> = native.recordsAt(paths)

    companion object {
        private val random = SecureRandom()
        private fun entropy(): ByteArray = ByteArray(32).also(random::nextBytes)
        // Instant.toString gives ISO-8601 UTC text. After truncation, sub-millisecond digits never
        // appear, and a zero fraction is omitted.
        private fun now(): String = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()

        @Throws(BindingException.InvalidData::class)
        fun create(
            member: KeyProvider,
            label: String,
            ownerLabel: String,
            namespaces: List<String>,
            ownerController: ControllerProvider,
            recoveryController: ControllerProvider? = null,
            recoveryLabel: String = "Recovery kit",
        ): ColophonLibrary {
            // Both controllers must be in raw form before any native work starts.
            if (ownerController.form() != KeyForm.RAW) {
                throw BindingException.InvalidData("Core creation API requires a raw owner controller")
            }
            val recovery = recoveryController?.let {
                if (it.form() != KeyForm.RAW) {
                    throw BindingException.InvalidData("Core creation API requires a raw recovery-kit controller")
                }
                RecoveryKitController(it.controllerPublic(), recoveryLabel)
            }
            // The seed is passed into the creation options, and the finally block below clears it.
            val seed = entropy()
            val records = try {
                // Signing happens in two stages: the member and owner controller sign the first
                // action to advance it, then the owner controller alone signs the advanced action
                // to finish and yield the records. Both actions are closed by use.
                beginCreateWith(
                    CreateLibraryOptions(
                        member.publicKeys(), ownerController.controllerPublic(), seed, label,
                        ownerLabel, namespaces, recovery, null, null,
                    ),
                    now(), entropy(),
                ).use { action ->
                    action.advanceCreate(signAction(action, member, listOf(ownerController)).map { it.signature }).use { signed ->
                        signed.finishAuthority(signAction(signed, null, listOf(ownerController)))
                    }
                }
            } finally { seed.fill(0) }
            // The seed is zeroed in the finally block before open runs, whether creation succeeds
            // or throws.
            return open(records, member, ownerController)
        }
        // The member's public keys open the native handle. If the first ready call throws, the new
        // instance is closed before the error is rethrown, so the caller never holds a half-opened
        // library.
        fun open(records: Map<String, ByteArray>, me: KeyProvider, ownerController: ControllerProvider? = null): ColophonLibrary =
            ColophonLibrary(NativeLibrary.open(records, me.publicKeys()), me, ownerController).also {
                try { it.ready() } catch (error: Exception) { it.close(); throw error }
            }

        // Needs no open library. The finished action must produce exactly one record, because
        // single throws otherwise; that record is parsed against libraryID.
        fun requestAccess(libraryID: String, keys: KeyProvider, label: String, kind: MemberKind, namespaces: List<String>, access: List<Access>): AccessRequest =
            beginRequest(libraryID, keys.publicKeys(), label, kind, namespaces, access, now()).use { action ->
                requestInfo(action.finish(action.signWith(keys)).values.single(), libraryID)
            }

        @Throws(BindingException.InvalidData::class)
        fun restoreFromKit(records: Map<String, ByteArray>, member: KeyProvider, ownerController: ControllerProvider, ownerLabel: String, namespaces: List<String>, kits: List<ControllerProvider>): ColophonLibrary {
            val library = open(records, member, ownerController)
            return try {
                library.native.unlockVault(kits)
                val keyObject = keyObject(library.keyring())
                // A missing threshold, or one that is not a KeyJson.Number, raises InvalidData.
                fun threshold(name: String) = ((keyObject.fields[name] as? KeyJson.Number)?.raw?.toInt()
                    ?: throw BindingException.InvalidData("Missing keyring threshold"))
                val recovery = threshold("recoverThreshold")
                val signing = threshold("threshold")
                // With recoverThreshold 1 and threshold 2, the owner gets only approve. With both
                // set to 2, it also gets control.
                val roles = if (recovery < signing) listOf("approve") else listOf("approve", "control")
                val owner = controllerJSON(ownerController, ownerLabel, roles)
                val seal = library.native.buildSealedSlot(owner, ownerLabel, null, entropy())
                library.native.beginRecoveryAdd(owner, seal, kits.map { it.controllerID() }, now()).use { loginAction ->
                    library.native.finishAuthority(loginAction, signAction(loginAction, null, kits))
                }
                // An existing request record under the member's signing key id is reused.
                // Otherwise a fresh device request with read and write access is made. approve
                // then unlocks the vault with the owner controller that the recovery action added.
                library.approve(records["requests/" + keyID(member.signingPublicKey()) + ".json"]
                    ?: requestAccess(library.id, member, ownerLabel, MemberKind.DEVICE, namespaces, listOf(Access.READ, Access.WRITE)).record).get()
                library
            } catch (error: Exception) { library.close(); throw error }
        }
    }
}
