/*
 * Declares the operations on one opened account engine, the type that AccountCreation.openEngine
 * returns. A change goes through two calls: a begin method returns an object (AccountAction,
 * AccountMove, AccountLiveWrite or AccountCopyWrite), and a finish method takes that object with
 * signatures, so the begin call must come first. Many calls that change state return a Changes
 * value, while the rest are reads that return lists, strings or JSON text. Every exchange method
 * except exchangeHomes takes a home string.
 */
package com.jallaza.colophon

/**
 * Engine for one account. Most changes are two-step: a begin call, then a finish call with
 * signatures.
 *
 * One account's settlement machine.
 *
 * Errors: every method throws [AccountException].
 */
public interface AccountEngineInterface {

    /** Inventory refresh over the given listing. */
    @Throws(AccountException::class)
    fun refresh(listing: List<ListedPath>): Changes

    /**
     * advance takes a tick count as a Long and, like refresh and applyPaths, gives its result as a
     * Changes value.
     */
    fun `advance`(`ticks`: kotlin.Long): Changes
    fun `acceptPredecessorEntry`(`entry`: kotlin.ByteArray, `predRecoverableSince`: kotlin.Long): Changes
    /**
     * Takes the same List<ListedPath> type that refresh and AccountCreation.openEngine accept.
     */
    fun `applyPaths`(`paths`: List<ListedPath>): Changes

    /**
     * finishSwiftCopy is the only method here that yields a SwiftCopyResult, and
     * beginSwiftMigration needs one as its copy argument, so this call has to come before a
     * migration begins.
     */
    @Throws(AccountException::class)
    fun finishSwiftCopy(`plan`: `SwiftCopyPlan`): `SwiftCopyResult`

    /**
     * beginSwiftCopyWrite and finishSwiftCopyWrite take the same plan; the write's signatures
     * complete it.
     */
    fun beginSwiftCopyWrite(`plan`: SwiftCopyPlan, `item`: CopyItem, `entropy`: ByteArray): AccountCopyWrite
    /**
     * write is the AccountCopyWrite that beginSwiftCopyWrite returned for the same plan, and the
     * result is a Written, the same type finish returns.
     */
    fun `finishSwiftCopyWrite`(`plan`: SwiftCopyPlan, `write`: AccountCopyWrite, `signatures`: List<Signature>): Written
    /**
     * Looks up a destination from a library name alone, with no plan argument.
     */
    fun `swiftCopyDestination`(`library`: kotlin.String): SwiftCopyDestination
    /**
     * The beginSwift methods return AccountMove values, which finishMove completes.
     */
    fun `beginSwiftMigration`(`copy`: SwiftCopyResult, `members`: List<MigratedMemberInput>, `validFromMs`: kotlin.Long, `validUntilMs`: kotlin.Long, `nonce`: kotlin.Long, `signers`: List<kotlin.String>): AccountMove
    fun `swiftPredecessor`(): SwiftPredecessor
    fun `swiftSuccession`(): SwiftSuccession
    /**
     * The returned AccountMove is completed by finishMove, as are those from beginSwiftMigration,
     * beginSwiftVeto and beginSwiftCopierShares.
     */
    fun beginSwiftFreeze(`signers`: List<String>, `currentEpoch`: Long, `earlierAttempts`: List<AuthorityObjects>): AccountMove
    /**
     * transition is a Long here, while beginVeto takes it as a String.
     */
    fun `beginSwiftVeto`(`transition`: kotlin.Long, `signers`: List<kotlin.String>): AccountMove
    /**
     * May return null; access has the same signature shape, a namespace in and an AccountDenial?
     * out.
     */
    fun `writeDenial`(`namespace`: kotlin.String): AccountDenial?

    @Throws(AccountException::class)
    fun exchangeAbort(`home`: kotlin.String): `Report`

    @Throws(AccountException::class)
    fun exchangeHomes(): List<`Home`>

    @Throws(AccountException::class)
    fun exchangeNext(`home`: kotlin.String): `ExchangeStep`

    /**
     * fetchNumber is a ULong, and exchangeProvideCall takes the same home and fetchNumber pair.
     */
    @Throws(AccountException::class)
    fun exchangeAnswer(
        `home`: kotlin.String,
        `fetchNumber`: kotlin.ULong,
        `answer`: `HttpAnswer`,
    ): `Report`

    /**
     * Returns an AccountAction, so what it prepares can be passed to finish with signatures, the
     * same as with the other begin methods.
     */
    @Throws(AccountException::class)
    fun exchangeBeginCall(
        `home`: kotlin.String,
        `capId`: kotlin.ULong,
        `key`: kotlin.ByteArray,
        `entropy`: kotlin.ByteArray,
    ): `AccountAction`

    /**
     * Returns nothing; a failure can only show up as an AccountException.
     */
    @Throws(AccountException::class)
    fun exchangeProvideCall(
        `home`: kotlin.String,
        `fetchNumber`: kotlin.ULong,
        `call`: kotlin.ByteArray,
    )

    @Throws(AccountException::class)
    fun exchangeSetBearer(
        `home`: kotlin.String,
        `token`: kotlin.String,
    )

    /**
     * Returns a ULong, the same type that exchangeAnswer and exchangeProvideCall take as
     * fetchNumber.
     */
    @Throws(AccountException::class)
    fun exchangeWantBlob(
        `home`: kotlin.String,
        `namespace`: kotlin.String,
        `digest`: kotlin.String,
    ): kotlin.ULong

    /**
     * Supplies PRF answers for a specific AccountAction returned by a begin call.
     */
    fun providePrf(`action`: AccountAction, `results`: List<PrfAnswer>)
    /**
     * Takes the SealedSeed type that transferSeed produces, along with an AccountPairing.
     */
    fun `acceptSeedTransfer`(`key`: PairingTransferKey, `pairing`: AccountPairing, `sealed`: SealedSeed): Changes
    fun `access`(`namespace`: kotlin.String): AccountDenial?
    fun `applyLive`(`candidates`: List<Store>): Changes
    /**
     * Each begin method here returning AccountAction is completed by finish with its signatures.
     */
    fun `beginAddController`(`controller`: ControllerSpec, `mode`: AddMode, `signers`: List<kotlin.String>, `rule`: RuleKind, `entropy`: kotlin.ByteArray): AccountAction
    fun `beginAddSlot`(`signer`: kotlin.String, `plan`: SlotPlan, `entropy`: kotlin.ByteArray): AccountAction
    /**
     * Unlike beginAddSlot with its single signer, this takes a list of signers and two nullable
     * key byte arrays, either of which may be passed as null.
     */
    fun `beginAddSlotWithSigners`(`entrySigners`: List<kotlin.String>, `plan`: SlotPlan, `signerHexKey`: kotlin.ByteArray?, `unlockHexKey`: kotlin.ByteArray?, `entropy`: kotlin.ByteArray): AccountAction
    fun `beginApprove`(`request`: kotlin.ByteArray, `termsJson`: kotlin.String, `signers`: List<kotlin.String>, `pairing`: AccountPairing, `entropy`: kotlin.ByteArray): AccountAction
    /**
     * beginBlob returns a writer fed through push and finish, not an AccountAction.
     */
    fun `beginBlob`(`namespace`: kotlin.String, `mediaType`: kotlin.String, `entropy`: kotlin.ByteArray): AccountBlobWriter
    /**
     * links is a List<ByteString>, the same type beginLink takes as prior.
     */
    fun `beginCall`(`key`: ByteArray, `links`: List<ByteString>, `audience`: String, `purpose`: String, `argsJson`: String, `target`: CallTarget, `entropy`: ByteArray): AccountAction
    fun `beginEndMySessions`(`entropy`: ByteArray): AccountAction
    fun `beginEndSessions`(`member`: String, `signers`: List<String>, `entropy`: ByteArray): AccountAction
    fun `beginGrantTransition`(`changeJson`: String, `signers`: List<String>, `rule`: RuleKind, `pairing`: AccountPairing, `entropy`: ByteArray): AccountAction
    fun `beginImport`(`namespace`: String, `batchJson`: String, `entropy`: ByteArray): AccountAction
    fun `beginKeyring`(`addControllers`: List<ControllerSpec>, `addSlotsJson`: List<String>, `policyJson`: String, `signers`: List<String>, `entropy`: ByteArray): AccountAction
    /**
     * One of the begin methods with no entropy argument; start and end are both Longs.
     */
    fun `beginLink`(`prior`: List<ByteString>, `toSigning`: ByteArray, `termsJson`: String, `start`: Long, `end`: Long): AccountAction
    /**
     * beginLiveWrite is completed by finishLiveWrite, which takes one Signature rather than a
     * list.
     */
    fun `beginLiveWrite`(`namespace`: String, `kind`: String, `payloadJson`: String, `entropy`: ByteArray): AccountLiveWrite
    fun `beginPropose`(`namespace`: String, `kind`: String, `payloadJson`: String, `entropy`: ByteArray): AccountAction
    fun `beginRekey`(`namespaces`: List<String>, `signers`: List<String>, `entropy`: ByteArray): AccountAction
    /**
     * confirm is a Boolean flag, and beginRotateVault takes one too.
     */
    fun beginRemoveController(`remove`: List<String>, `keep`: List<String>, `signers`: List<String>, `rule`: RuleKind, `confirm`: Boolean, `entropy`: ByteArray): AccountAction
    fun beginRenew(`member`: String, `years`: Long, `signers`: List<String>, `entropy`: ByteArray): AccountAction
    fun beginRenewShares(`member`: String, `signers`: List<String>, `entropy`: ByteArray): AccountAction
    fun beginResolution(`namespace`: String, `strict`: Boolean, `proposals`: List<String>, `entropy`: ByteArray): AccountAction
    /**
     * The anchor and kept positions are each given as a ULong index paired with a digest string.
     */
    fun beginResolve(`anchorIndex`: ULong, `anchorDigest`: String, `keptIndex`: ULong, `keptDigest`: String, `signers`: List<String>, `rule`: RuleKind, `entropy`: ByteArray): AccountAction
    /**
     * keep is one RevokeKeep value, not a list of names as in beginRemoveController.
     */
    fun beginRevoke(`member`: String, `keep`: RevokeKeep, `signers`: List<String>, `entropy`: ByteArray): AccountAction
    fun beginRotateVault(`signer`: String, `confirm`: Boolean, `plans`: List<SlotPlan>, `entropy`: ByteArray): AccountAction
    fun beginSuspend(`key`: String, `transition`: String, `signer`: String, `entropy`: ByteArray): AccountAction
    /**
     * Returns an AccountMove, not an AccountAction, so finishMove completes it rather than finish.
     */
    fun beginSwiftCopierShares(`member`: String, `signers`: List<String>, `entropy`: ByteArray): AccountMove
    fun `beginTransition`(`changeJson`: kotlin.String, `signers`: List<kotlin.String>, `rule`: RuleKind, `entropy`: kotlin.ByteArray): AccountAction
    /**
     * The returned agreements are answered through finishUnlockEpochs.
     */
    fun `beginUnlockEpochs`(): List<EpochAgreement>
    /**
     * Pairs with finishUnlockSlot, which takes a slot number of the same type.
     */
    fun `beginUnlockSlot`(`atMs`: kotlin.ULong): List<UnlockInput>
    fun `beginVeto`(`transition`: kotlin.String, `signers`: List<kotlin.String>, `entropy`: kotlin.ByteArray): AccountAction
    fun `beginWrite`(`namespace`: kotlin.String, `kind`: kotlin.String, `payloadJson`: kotlin.String, `entropy`: kotlin.ByteArray): AccountAction
    /**
     * prevId, a Long, is the only argument added to those of beginWrite.
     */
    fun `beginWriteClaimed`(`namespace`: kotlin.String, `kind`: kotlin.String, `payloadJson`: kotlin.String, `prevId`: kotlin.Long, `entropy`: kotlin.ByteArray): AccountAction
    fun `blobAvailability`(`namespace`: kotlin.String, `digest`: kotlin.String): BlobAvailability
    /**
     * A chunk is addressed by namespace, digest and ULong index, the same three values
     * openBlobChunk takes before the ciphertext.
     */
    fun `blobChunk`(`namespace`: kotlin.String, `digest`: kotlin.String, `index`: kotlin.ULong): kotlin.ByteArray
    fun `blobManifestJson`(`namespace`: kotlin.String, `digest`: kotlin.String): kotlin.String
    fun `budgetScopeUnavailable`(): List<kotlin.String>

    fun controllers(): List<`Controller`>

    /**
     * Takes an AccountAction from any begin method that returns that type, together with
     * signatures supplied by the caller.
     */
    @Throws(AccountException::class)
    fun finish(
        `action`: `AccountAction`,
        `signatures`: List<`Signature`>,
    ): `Written`

    /**
     * Returns a LiveWritten, which is a different type from the Written that finish returns.
     */
    @Throws(AccountException::class)
    fun finishLiveWrite(
        `live`: `AccountLiveWrite`,
        `signature`: `Signature`,
    ): `LiveWritten`

    /**
     * Returns a MoveResult for an AccountMove from beginSwiftMigration, beginSwiftFreeze,
     * beginSwiftVeto or beginSwiftCopierShares.
     */
    @Throws(AccountException::class)
    fun finishMove(
        `step`: `AccountMove`,
        `signatures`: List<`Signature`>,
    ): `MoveResult`

    /**
     * Like finishUnlockSlot, this returns Changes rather than a Written.
     */
    fun `finishUnlockEpochs`(`answers`: List<EpochAnswer>): Changes
    fun `finishUnlockSlot`(`slot`: kotlin.ULong, `secrets`: List<UnlockSecret>): Changes
    fun `forkCandidates`(): List<ForkCandidate>
    fun `headDigest`(): kotlin.String
    fun `headSeq`(): kotlin.ULong
    /**
     * epoch and seq are ULongs, and latestEpoch returns the same type for a namespace.
     */
    fun `historyJson`(`namespace`: kotlin.String, `epoch`: kotlin.ULong, `seq`: kotlin.ULong): kotlin.String
    fun `homes`(): List<Home>
    fun `id`(): kotlin.String
    fun `identity`(): AccountIdentity
    /**
     * isLocked and isUnlocked are separate queries.
     */
    fun `isLocked`(): kotlin.Boolean
    fun `isUnlocked`(): kotlin.Boolean
    fun `latestEpoch`(`namespace`: kotlin.String): kotlin.ULong
    fun `ledgerJson`(): kotlin.String
    fun `liveHeads`(): List<LiveHead>
    fun liveVerdicts(): List<LiveVerdict>
    fun load(): Changes
    fun lock(): Changes
    fun me(): Standing
    fun members(): List<AccountMember>
    fun missingCovered(): List<String>
    /**
     * now is a ULong here, while AccountCreation.begin takes its now as a Long.
     */
    fun notices(`now`: ULong, `shownTransitions`: List<String>, `localKeys`: List<String>): Notices
    /**
     * Takes a namespace, path and index in the same form as blobChunk, plus the chunk
     * bytes.
     */
    fun openBlobChunk(`namespace`: String, `digest`: String, `chunkIndex`: ULong, `ciphertext`: ByteArray): ByteArray
    fun openInfo(): OpenInfo
    fun operationAtJson(`namespace`: String, `path`: String): String
    fun owedShares(): List<Owed>
    fun pending(): List<Pending>
    fun policy(): Policy
    fun proposalsJson(`namespace`: String): String
    /**
     * The arguments go in as JSON text and the result comes back as a JSON string.
     */
    fun queryJson(`namespace`: String, `name`: String, `argsJson`: String): String

    /** Read one blob of a namespace, addressed by its digest. */
    @Throws(AccountException::class)
    fun readBlob(namespace: String, `digest`: String): ByteArray

    @Throws(AccountException::class)
    fun receiptedBy(`object`: String): List<String>

    /** The records due for writing. */
    @Throws(AccountException::class)
    fun recordDue(): List<Written>

    /** The per-path current judgment. */
    @Throws(AccountException::class)
    fun recordVerdict(path: String): RecordVerdict?

    @Throws(AccountException::class)
    fun rejudged(): List<String>

    @Throws(AccountException::class)
    fun removalFollowUp(): List<RemovalFollowUp>

    @Throws(AccountException::class)
    fun requiredBlobFetches(namespace: String): List<String>

    /**
     * revision reads one namespace, while revisions takes no namespace and returns a list of
     * NamespaceRevision values.
     */
    @Throws(AccountException::class)
    fun `revision`(namespace: String): ULong

    @Throws(AccountException::class)
    fun `revisions`(): List<NamespaceRevision>

    /**
     * Persist a state snapshot.
     *
     * save takes a saveKey, the same ByteArray kind that openEngine accepts when reopening.
     */
    @Throws(AccountException::class)
    fun save(nonceSeed: ByteArray): SavedState

    /** Set the namespaces the engine may read. */
    @Throws(AccountException::class)
    fun setReadScope(namespaces: List<String>): Changes

    @Throws(AccountException::class)
    fun slots(): List<SlotInfo>

    @Throws(AccountException::class)
    fun sourceFaults(): List<SourceFault>

    @Throws(AccountException::class)
    fun staleLive(): List<StaleLive>

    /** Counters for the engine. */
    @Throws(AccountException::class)
    fun stats(): EngineStats

    fun `status`(): Status
    /**
     * The result is a List<String>, the same type as the signers lists that the begin methods
     * take.
     */
    fun `suggestSigners`(`available`: List<kotlin.String>, `need`: SignerNeed): List<kotlin.String>
    fun `toolsJson`(): kotlin.String
    /**
     * Produces the SealedSeed that acceptSeedTransfer consumes, along with the same AccountPairing
     * type.
     */
    fun `transferSeed`(`pairing`: AccountPairing, `entropy`: kotlin.ByteArray): SealedSeed
    /**
     * Judges caller-supplied bytes for a path and may return null, like recordVerdict, which takes
     * only the path.
     */
    fun `verdictOf`(`path`: kotlin.String, `bytes`: kotlin.ByteArray): RecordVerdict?
    /**
     * Takes a ULong budget and returns progress, so verification can run in bounded batches.
     */
    fun `verifyBatch`(`batch`: kotlin.ULong): VerifyProgress
    fun `versionPaths`(`listing`: List<kotlin.String>): List<kotlin.String>
    fun `viewJson`(`namespace`: kotlin.String): kotlin.String

    /**
     * The empty companion object lets extension functions be declared on
     * AccountEngineInterface.Companion.
     */
    companion object
}
