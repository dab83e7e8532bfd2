package com.jallaza.colophon.session

import com.jallaza.colophon.AccessKind
import com.jallaza.colophon.AccountDenialReason
import com.jallaza.colophon.AccountException
import com.jallaza.colophon.AccountIdentity
import com.jallaza.colophon.AccountIdentityKind
import com.jallaza.colophon.AccountMember
import com.jallaza.colophon.AccountPairing
import com.jallaza.colophon.AccountStop
import com.jallaza.colophon.AddMode
import com.jallaza.colophon.AuthorityObjects
import com.jallaza.colophon.ByteString
import com.jallaza.colophon.CallNeed
import com.jallaza.colophon.ControllerRole
import com.jallaza.colophon.ControllerSpec
import com.jallaza.colophon.CreateParams
import com.jallaza.colophon.ExchangeStep
import com.jallaza.colophon.Home
import com.jallaza.colophon.HomeStatus
import com.jallaza.colophon.ListedPath
import com.jallaza.colophon.Notices
import com.jallaza.colophon.PairingFailureLimiter
import com.jallaza.colophon.PairingTransferKey
import com.jallaza.colophon.RequestInfo
import com.jallaza.colophon.RuleKind
import com.jallaza.colophon.SealedSeed
import com.jallaza.colophon.SignForm
import com.jallaza.colophon.SignerNeed
import com.jallaza.colophon.SlotPlan
import com.jallaza.colophon.Standing
import com.jallaza.colophon.StandingKind
import com.jallaza.colophon.StatusKind
import com.jallaza.colophon.Store
import com.jallaza.colophon.Written
import com.jallaza.colophon.accountDefaultPolicy
import com.jallaza.colophon.accountKeyId
import com.jallaza.colophon.accountRequestInfo
import com.jallaza.colophon.accountVerifyHistory
import java.io.File
import java.nio.channels.FileChannel
import java.nio.file.StandardOpenOption
import java.security.SecureRandom
import java.util.Base64
import java.util.HashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

// Monitor objects for ledgers, one per key. A concurrent map, so threads can share one monitor
// object per key.
private val ledgerMonitors = ConcurrentHashMap<String, Any>()

/**
 * `SessionWorker` serialises every public operation through an internal gate.
 */
@Suppress("LargeClass", "TooManyFunctions")
internal class SessionWorker(val configuration: SessionConfiguration) {

    /** The points of an appointment at which a test can stop it. */
    enum class AppointStep { SIGNED, RECORDED, SLOTTED }

    // Test-only seam: lets a test stop the appoint exchange at an exact step.
    // The step at which [reached] stops; null when nothing is to stop.
    @Volatile
    internal var appointStopForTests: AppointStep? = null

    // The provider the worker actually uses. It starts as the configuration's.
    private var memberKeys: AsyncKeyProvider = SessionKeys(configuration.keys)

    private val journalFile = File(configuration.privateDirectory, "session.json")
    private val cache = SavedStateCache(configuration.privateDirectory)
    internal var journal = SessionJournal()
    private var journalLoaded = false
    // Null when no own request is to be kept; together with memberKeys it feeds OwnRequest.
    /** Key id of this device's member key, set once the engine has been opened with it. */
    internal var memberId: String? = null
        private set
    internal var accountId: String? = null
    internal var revision = 0L

    private var lastRevisions: Map<String, ULong> = emptyMap()

    // The phase the last remembered view was built for.
    internal var lastPhase: SessionPhase = SessionPhase.Opening

    // Single-threaded lane for session work.
    private val lane = Dispatchers.IO.limitedParallelism(1)
    // Single open/lock concurrency authority for the whole home collection.
    /** Serialises the journal-backed steps; held across their work. */
    internal val gate = Mutex()
    /** The open engine, or null. */
    @Volatile
    internal var engine: ColophonEngine? = null
        private set(value) {
            field = value
            if (value == null) {
                memberOpened = false
            }
        }

    internal val notBefore = HashMap<String, Long>()
    internal val waitingIssue = HashMap<String, HomeIssue>()
    /**
     * Kept apart from the configuration so appointed homes add to the configured ones rather than
     * replacing them.
     */
    internal val appointedHomes = ArrayList<HomeConfiguration>()

    // Owner engines the worker has given out.
    /** Engines whose open is still owned here; [release] removes them. */
    private val openOwners = HashSet<ColophonEngine>()

    /** Whether the session was locked; an engine that finishes opening while this is set is locked at once. */
    private var locked = false
    // --- Test-only fault-injection seams (off by default). ---------------
    @Volatile
    internal var nextStepOverride: (suspend (String) -> ExchangeStep?)? = null

    /** Custody over the member keys the engine was opened with. */
    @Volatile
    internal var memberCustody: KeyCustody? = null
    /** Whether engine currently holds an open (unlocked) member
     *  session. Cleared whenever [engine] is set to null. */
    private var memberOpened = false

    // Account key id, the opened failure ledger and its generation.
    private var ledger: Triple<String, PairingFailureLimiter, ULong>? = null
    private val ledgerFile = File(configuration.privateDirectory, "pairing-ledger.bin")
    private val ledgerFloorFile = File(configuration.privateDirectory, "pairing-ledger.generation")
    /** Three minutes. */
    internal var exchangeTimeMs = HomeLimits.EXCHANGE_TIME_MS

    private val ledgerLockFile = File(configuration.privateDirectory, "pairing-ledger.lock")

    // On a failed write the given engine (if it is not the worker's own) is discarded;
    // otherwise the worker's own engine is discarded and dropped. The failure is rethrown.
    internal suspend fun persist(stores: List<Store>, engine: ColophonEngine? = null) {
        // An empty list returns before storage is touched, so nothing is written and no engine is
        // discarded.
        if (stores.isEmpty()) return
        try {
            // All stores go to storage in a single write call, in list order.
            storage().write(stores.map { MediumWrite(it.path, it.bytes) })
        } catch (e: Exception) {
            // This is an identity comparison, so only a different object counts as foreign. A
            // foreign engine is discarded while the worker's own engine stays in place.
            if (engine != null && engine !== this.engine) {
                engine.discard()
                throw e
            }
            this.engine?.discard()
            this.engine = null
            throw e
        }
    }

    internal suspend fun persist(written: Written, engine: ColophonEngine? = null) {
        // The stores and engine are passed through unchanged, so the discard rules above apply
        // here too.
        persist(written.stores, engine)
    }

    internal suspend fun abortPass(engine: ColophonEngine, home: String) {
        // NonCancellable lets the abort still run when the calling coroutine is already cancelled.
        // Going through gated keeps it serialized with other work under the gate.
        withContext(NonCancellable) {
            gated { abortPassWork(engine, home) }
        }
    }

    internal fun accessRequest(info: RequestInfo): AccessRequest =
        AccessRequest(info.member, info.label, info.kind, info.termsJson, info.raw)

    // Drops a single trailing slash.
    internal fun base(path: String): String =
        if (path.endsWith("/")) path.dropLast(1) else path

    /**
     * Build the snapshot: standing, status, membership, and readability. On a Ready
     * build, records the revision of every readable namespace and the authority head seq.
     */
    suspend fun build(): SessionSnapshot {
        val engine = this.engine ?: return snapshot(SessionPhase.NoLibrary)
        val standing = engine.run { it.me() }
        val status = engine.run { it.status() }
        // A stopped status short-circuits before membership or readability is read.
        status.stopped?.let { return stoppedSnapshot(engine, it, standing) }
        // The format check comes before any membership call.
        if (status.kind == StatusKind.NEWER_FORMAT) return snapshot(SessionPhase.UpdateRequired)

        val members = engine.run { it.members() }
        val findings = pendingRequests(members)
        val homes = engine.run { it.homes() }

        var phase: SessionPhase = SessionPhase.Ready
        val grantedNamespaces = ArrayList<String>()
        when (standing.kind) {
            StandingKind.UNKNOWN -> {
                // An unknown identity petitions to join and waits for approval.
                ensureOwnRequest()
                // This returns early, so the snapshot carries no notices or host duties.
                return snapshot(
                    SessionPhase.WaitingForApproval,
                    members,
                    findings,
                    homes = homes,
                )
            }

            StandingKind.CONTROLLER -> {
                phase =
                    SessionPhase.Failed(
                        SessionFailure.Other("this identity is a controller, not a member"),
                    )
            }

            StandingKind.MEMBER -> {
                // A revoked member is denied whatever its grant says.
                if (standing.member?.revokedAt != null) {
                    phase = SessionPhase.Denied
                } else {
                    // Probe each configured namespace for readability. NOT_READABLE or
                    // UNAVAILABLE means the state is unavailable; any other denial is a
                    // denial, except NOT_GRANTED on a namespace outside the grant of a
                    // member that is not provisional, which is skipped.
                    val grant = standing.member?.grant?.namespaces ?: emptyList()
                    val provisional = standing.member?.provisional == true
                    for (namespace in configuration.libraryNamespaces) {
                        val access = engine.run { it.access(namespace) }
                        // A null access result means the namespace is readable.
                        if (access == null) {
                            grantedNamespaces += namespace
                            continue
                        }
                        // A non-provisional member lacking a grant for this namespace skips it.
                        // The phase stays Ready, but the namespace is left out of
                        // grantedNamespaces, so its revision is never recorded.
                        if (access.reason == AccountDenialReason.NOT_GRANTED && !provisional && namespace !in grant) continue
                        phase =
                            when {
                                access.reason == AccountDenialReason.NOT_READABLE ||
                                    access.reason == AccountDenialReason.UNAVAILABLE ->
                                    SessionPhase.Unavailable(access.detail)
                                else -> SessionPhase.Denied
                            }
                        // The first namespace that fails decides the phase, and the remaining
                        // namespaces are not probed.
                        break
                    }
                }
            }
        }

        // Revisions of the readable namespaces, gathered only on a Ready build.
        val noticesToWrite = HashMap<String, ULong>()
        if (phase == SessionPhase.Ready) {
            val heads = engine.run { it.revisions() }
            for (head in heads) {
                // Heads for namespaces that were not confirmed readable are ignored, even when the
                // engine reports them.
                if (head.namespace in grantedNamespaces) noticesToWrite[head.namespace] = head.revision
            }
        }

        val notices = currentNotices()
        val seq = engine.run { it.headSeq() }
        // On a Ready build the authority head seq is recorded as its own entry.
        if (phase == SessionPhase.Ready) {
            noticesToWrite["colophon.authority"] = seq
        }
        val hostDuties = hostDuties(notices, homes)
        return snapshot(
            phase,
            members,
            findings,
            notices,
            if (phase == SessionPhase.Ready) {
                noticesToWrite
            } else {
                // A build that is not Ready records no revisions, not even the authority head seq.
                emptyMap()
            },
            homes,
            hostDuties,
        )
    }

    // MARK: - Notices

    private suspend fun currentNotices(): SessionNotices {
        // Without an engine the journal is not read and nothing is shown.
        val engine = engine ?: return SessionNotices.empty
        val keyIds = localKeyIds()
        val shownSeq = journal.shownSeq
        val shownTransitions = journal.shownTransitions
        val keys = engine.run { it.notices(shownSeq, shownTransitions, keyIds) }
        val controllerList = engine.run { it.controllers() }
        val me = ownerId()
        // A caller absent from the controller list is treated as having no veto rights.
        val iAmControl = controllerList.firstOrNull { it.id == me }
            ?.let { it.roles.contains(ControllerRole.CONTROL) || it.roles.contains(ControllerRole.RECOVER) }
            ?: false
        // Sampled once so every pending item is judged against the same instant; a deadline equal
        // to now still counts as open.
        val nowMs = nowMs
        val pendingWithVeto = keys.pending.map { p ->
            // A controller with control or recover rights may veto while the veto window is
            // open and the set is not yet full.
            val vetoable =
                iAmControl &&
                p.fullSet != true &&
                p.vetoDeadlineMs != null &&
                nowMs <= p.vetoDeadlineMs
            p.copy(vetoable = vetoable)
        }
        // Hide activations already seen, keyed by seq.
        val activations = keys.activations.filter { !(it.seq in journal.seenActivations) }
        return SessionNotices(
            notices = Notices(
                pending = pendingWithVeto,
                activations = activations,
                owed = keys.owed,
                controllersWithoutSlot = keys.controllersWithoutSlot,
                vaultRetiring = keys.vaultRetiring,
                noHome = keys.noHome,
            )
        )
    }

    // MARK: - Discovery

    internal fun discoverAccount(entries: List<MediumEntry>): String {
        val medium = storage()
        // Vetoes and receipts are handed to verification as transitions, concatenated in the order
        // transitions, vetoes, receipts.
        val transitions = discoverAccountObjects(entries, medium, "transitions/") +
            discoverAccountObjects(entries, medium, "vetoes/") +
            discoverAccountObjects(entries, medium, "receipts/")
        val objects = AuthorityObjects(
            entries = discoverAccountObjects(entries, medium, "authority/"),
            pending = transitions,
            heads = discoverAccountObjects(entries, medium, "heads/"),
            predecessor = discoverAccountObjects(entries, medium, "predecessor/"),
        )
        val report = accountVerifyHistory(objects, nowMs)
        // A newer-format report is thrown as NewerFormat only when it names no account; if it
        // still names one, that account is returned below.
        if (report.kind == StatusKind.NEWER_FORMAT && report.account == null) {
            throw AccountException.NewerFormat(report.code, report.detail ?: "")
        }
        return report.account
            ?: throw AccountException.Malformed(report.code, report.detail ?: "the library's history does not verify")
    }

    private fun discoverAccountObjects(
        entries: List<MediumEntry>,
        medium: RecordMedium,
        prefix: String,
    ): List<ByteString> = entries
        .filter { it.path.startsWith(prefix) }
        .map { ByteString(medium.read(it.path)) }

    private suspend fun ensureOwnRequest() {
        // No member id means nothing to keep, so this returns quietly; only then is a missing
        // account id an error.
        val memberId = memberId ?: return
        val accountId = accountId ?: throw SessionError.NotReady()
        OwnRequest.ensure(configuration, memberKeys, accountId, memberId, nowMs)
    }

    // MARK: - In-gate execution

    // Runs a request behind the one-at-a-time gate on the worker's lane. A call whose requester
    // was cancelled while it waited for the gate fails fast with a CancellationException before
    // touching the core.
    internal suspend fun <T> gated(body: suspend () -> T): T = withContext(lane) {
        gate.withLock {
            kotlin.coroutines.coroutineContext.ensureActive()
            body()
        }
    }

    // The configured homes plus any appointed since.
    internal val homeConfigurations: List<HomeConfiguration>
        get() = configuration.homes + appointedHomes

    // The configured clock's current time in milliseconds.
    internal val nowMs: Long
        get() = configuration.now()

    /**
     * Collects what the host should act on: pending changes still below the head quorum,
     * the state of each home's delivery routes, unanswered removal follow-ups and the
     * catch-up poll interval.
     */
    private suspend fun hostDuties(notices: SessionNotices, homes: List<Home>): HostDuties {
        val e = engine ?: return HostDuties()
        val controllers = e.run { it.controllers() }
        val policy = e.run { it.policy() }
        // Raised to at least 1, so a headQuorum of 0 still reports changes with no receipts.
        val quorum = maxOf(1, policy.headQuorum.toInt())
        val now = nowMs
        val dead = ArrayList<DeadTransition>()
        // Stale pending changes are only checked when homes are given.
        val isHost = homes.isNotEmpty()
        // Pending changes older than five minutes that still lack a quorum of receipts.
        if (isHost) for (p in notices.pending) {
            if (now > p.issuedMs + 300_000) {
                val receipts = e.run { it.receiptedBy(p.digest) }.size
                if (receipts < quorum) dead +=
                    DeadTransition(p.digest, receipts, quorum, journal.signedChanges[p.digest] != null)
            }
        }
        val ways = homes.map { h ->
            val transport = transportFor(h)
            val paths = transport?.deliveryRoutes ?: emptyList()
            // Routes reaching the same service count once, so two routes to one service still fail
            // the check.
            val services = paths.map { it.reaches }.distinct()
            when {
                services.size < 2 -> RouteState(
                    home = h.id, label = h.label, registered = false,
                    detail = "This app has fewer than two ways to reach you about changes to your" +
                        " account (on different devices or services). Add a second one.",
                )
                journal.routes[h.id] == true -> RouteState(h.id, h.label, true, "")
                else -> RouteState(
                    home = h.id, label = h.label, registered = false,
                    detail = when {
                        // An unknown (null) route entry with registerRoutes available means not
                        // registered yet; an explicit false, or no registerRoutes, gets the
                        // no-notices text.
                        journal.routes[h.id] != false && transport?.registerRoutes != null ->
                            "Your ways to be reached are not registered with ${h.label} yet."
                        else ->
                            "${h.label} does not offer notices yet, so it cannot tell you about a pending" +
                                " change. This app checks for them itself."
                    },
                )
            }
        }
        val removals = e.run { it.removalFollowUp() }
            .filter { it.seq !in journal.answeredRemovals }
        val removalCards = if (removals.isEmpty()) emptyList() else {
            val members = e.run { it.members() }
            val memberLabel = members.associate { it.id to it.label }
            val controllerLabel = controllers.associate { it.id to it.label }
            removals.map { f ->
                RemovalCard(
                    seq = f.seq, removed = f.removed,
                    members = f.members.map { id -> RemovalCard.Item(id, memberLabel[id] ?: id.take(8)) },
                    controllers = f.controllers.map { id -> RemovalCard.Item(id, controllerLabel[id] ?: id.take(8)) },
                )
            }
        }
        // One sixth of the recovery delay, floored at 60 s when nothing is pending. For example,
        // 3600 gives 600 s, so 600,000 ms, while 120 gives 20 and falls back to 60,000 ms.
        val recoveryStep = policy.recoveryDelay.toLong() / 6
        // True also when no active controller holds CONTROL.
        val singleController = controllers.count { ControllerRole.CONTROL in it.roles && !it.suspended } <= 1
        return HostDuties(
            soleDevice = singleController,
            routes = ways,
            deadTransitions = dead,
            removals = removalCards,
            homeLabels = homes.associate { it.id to it.label },
            // Poll faster while changes are pending.
            pollIntervalMs = if (notices.pending.isEmpty()) maxOf(60L, recoveryStep) * 1000 else 15_000L,
        )
    }

    internal suspend fun isStopped(e: ColophonEngine): Boolean =
        e.run { it.status() }.stopped != null

    private fun keepLedger(key: String, limiter: PairingFailureLimiter) {
        val sealed = configuration.deviceSecrets.key(key).use { secret ->
            secret.lend { k ->
                val nonce = ByteArray(32)
                SecureRandom().nextBytes(nonce)
                try {
                    limiter.seal(k, key, nonce)
                } finally {
                    // Cleared even when seal throws.
                    nonce.fill(0)
                }
            }
        }
        // The sealed ledger is written before the floor file, and the cached ledger is set only
        // after both writes succeed.
        AtomicFile.write(ledgerFile, sealed)
        val generation = limiter.generation()
        // Generation floor, read back when the ledger is opened again.
        AtomicFile.write(ledgerFloorFile, generation.toString().toByteArray(Charsets.UTF_8))
        ledger = Triple(key, limiter, generation)
    }

    private fun keepLedgerChange(key: String) {
        // Does nothing unless the open ledger belongs to this key; any failure from withLedger is
        // discarded.
        if (ledger?.first != key) return
        runCatching { withLedger(key) { _: PairingFailureLimiter -> } }
    }

    internal fun listed(list: List<MediumEntry>): List<ListedPath> =
        list.map { ListedPath(it.path, it.version) }

    /**
     * Reads the journal if it is not already in memory.
     */
    internal fun loadJournal() {
        // Loaded once, and later calls keep the in-memory journal.
        if (journalLoaded) return
        val bytes = AtomicFile.read(journalFile, 8 * 1024 * 1024)
        // A null read gives a fresh empty journal.
        journal = bytes?.let { SessionJournal.decode(it) } ?: SessionJournal()
        journalLoaded = true
    }

    private fun loadLedger(key: String): PairingFailureLimiter {
        // A missing ledger file is passed on as empty bytes.
        val sealed = AtomicFile.read(ledgerFile, 1024 * 1024) ?: ByteArray(0)
        val working = configuration.deviceSecrets.key(key).use { secret ->
            secret.lend { k -> PairingFailureLimiter.open(sealed, k, key, storedGeneration(), nowMs) }
        }
        ledger = Triple(key, working, working.generation())
        return working
    }

    /**
     * Order is this device's member key, then the owner, then the recovery keys; a missing or
     * unreadable key is left out, so the list can be empty.
     */
    private suspend fun localKeyIds(): List<String> = buildList {
        memberId?.let { add(it) }
        ownerId()?.let { add(it) }
        configuration.recoveryKeys?.let {
            try {
                add(KeyCustody.keyId(it))
            } catch (error: CancellationException) {
                // Rethrown so the broad catch below does not swallow coroutine cancellation.
                throw error
            } catch (error: Exception) {
                // An unreadable recovery key is not a local key we can carry.
            }
        }
    }

    /** Key id of the owner controller, or null when it can't be read. */
    private suspend fun ownerId(): String? =
        try {
            KeyCustody.keyId(configuration.ownerController)
        } catch (error: CancellationException) {
            // Cancellation has to propagate; the generic catch below would otherwise turn it into
            // a null owner id.
            throw error
        } catch (error: Exception) {
            null
        }

    /** Custody over the owner controller and, when configured, the recovery keys. */
    internal suspend fun ownerCustody(): KeyCustody =
        KeyCustody.of(
            listOfNotNull(
                SessionKeys(configuration.ownerController),
                configuration.recoveryKeys?.let { SessionKeys(it) },
            )
        )

    /** Opens the account's engine under this device's member key, then records the account and tries to unlock. */
    @Throws(AccountException.Locked::class)
    private suspend fun openEngine(entries: List<MediumEntry>) {

        // A journaled account is reused; discovery runs only when none has been recorded yet.
        val accountId = journal.account ?: discoverAccount(entries)
        val memberId = KeyCustody.keyId(memberKeys)
        // Set before the engine opens, so it stays set even when the open below fails.
        this.memberId = memberId
        memberCustody = KeyCustody.of(listOf(memberKeys))
        val savedCache = cache.load(accountId)
        // The device key is closed by `use` once opening returns or throws.
        val engine = configuration.deviceSecrets.key(accountId).use { deviceKey ->
            ColophonEngine.open(
                source = MediumSource(storage()),
                paths = listed(entries),
                identity = AccountIdentity(AccountIdentityKind.MEMBER, memberId),
                accountId = accountId,
                libraryNamespaces = configuration.libraryNamespaces,
                cache = savedCache,
                deviceKey = deviceKey,
                nowMs = nowMs,
            )
        }
        // A lock that arrived while the engine was opening found no engine to lock,
        // so the new engine is locked here and the open fails.
        if (locked) {
            engine.lock()
            throw AccountException.Locked("locked", "the session was locked while it opened")
        }
        this.engine = engine
        this@SessionWorker.accountId = accountId

        // An engine that does not stand as a member loads its changes.
        if (engine.run { it.me() }.kind != StandingKind.MEMBER) {
            engine.run { it.load() }
        }
        // Recorded only once, so later opens take the account from the journal instead of
        // discovering it again.
        if (journal.account == null) {
            journal.account = accountId
            saveJournal()
        }
        unlockIfPossible()
    }

    /** The change held in a stored transition, or null when it can't be read. */
    internal fun pendingChange(id: String): Map<*, *>? =
        try {
            val record = Json.obj(String(storage().read("transitions/$id.json"), Charsets.UTF_8))
            // A missing or non-string body fails the cast, which the catch below turns into null.
            val body = Json.obj(String(Base64.getDecoder().decode(record?.get("body") as String), Charsets.UTF_8))
            body?.get("change") as? Map<*, *>
        } catch (error: CancellationException) {
            // Cancellation still propagates; only read or parse failures give null.
            throw error
        } catch (error: Exception) {
            null
        }

    /** Stored access requests from devices that are neither members already nor this device; unreadable ones are skipped. */
    private fun pendingRequests(members: List<AccountMember>): List<AccessRequest> {
        val memberIds = members.map { it.id }.toSet()
        val requests = ArrayList<AccessRequest>()
        for (entry in storage().listing()) {
            if (entry.path.startsWith("requests/")) {
                val info = try {
                    accountRequestInfo(storage().read(entry.path))
                } catch (error: Exception) {
                    continue
                }
                // While no member id is set, only existing members are filtered out.
                if (!memberIds.contains(info.member) && info.member != memberId) {
                    requests.add(accessRequest(info))
                }
            }
        }
        return requests
    }

    /** A handler that persists each write of the given engine. */
    internal fun persistOn(on: ColophonEngine): suspend (Written) -> Unit = { written ->
        persist(written, on)
    }

    /** Persist the saved state the engine holds, under the account. */
    private suspend fun persistSaved(engine: ColophonEngine, accountId: String) {
        // Fresh random nonce seed, wiped once the state is saved.
        val nonceSeed = ByteArray(32).also(SecureRandom()::nextBytes)
        val saved = try {
            engine.run { it.save(nonceSeed) }
        } finally {
            nonceSeed.fill(0)
        }
        cache.save(accountId, saved)
    }

    /** This member's own request; the session must know its account and member first. */
    private suspend fun ownRequestBytes(): ByteArray {
        val accountId = accountId ?: throw SessionError.NotReady()
        // Only checked for presence; the request is made from the member keys themselves.
        memberId ?: throw SessionError.NotReady()
        return OwnRequest.make(configuration, memberKeys, accountId, nowMs)
    }

    // ===== TESTING/APPOINTMENT INTERNALS =====

    /** Thrown by [reached] when a test asked to stop at that step. */
    class AppointStopped : Exception("stopped for a test")

    // ===== LIFECYCLE =====

    @Throws(AppointStopped::class)
    internal fun reached(step: AppointStep) {
        // With no step set this never throws, since null matches no step.
        if (appointStopForTests == step) throw AppointStopped()
    }

    /**
     * Resume the library already in flight: the engine opens over the listed files, or the open
     * one is refreshed. No library, a locked device or a newer format each answer a snapshot.
     */
    internal suspend fun reconcile(): SessionSnapshot {
        loadJournal()
        // A left journal answers NoLibrary even when the device is locked.
        if (journal.left) return snapshot(SessionPhase.NoLibrary)
        // Answer from the journal alone, before the storage is touched.
        if (locked) return snapshot(SessionPhase.Locked)
        val listing = storage().listing()
        // The library exists only if some listed path lies under "authority/".
        return if (listing.any { it.path.startsWith("authority/") }) {
            // A newer format asks for an update; integrity damage is rethrown.
            try {
                when (engine) {
                    null -> openEngine(listing)
                    else -> refreshEngine(listing)
                }
            } catch (problem: AccountException.NewerFormat) {
                // Discarding and clearing the engine means the next reconcile opens a fresh one
                // instead of refreshing this one.
                engine?.discard()
                engine = null
                return snapshot(SessionPhase.UpdateRequired)
            } catch (problem: AccountException.Integrity) {
                engine?.discard()
                engine = null
                throw problem
            }
            this.build()
        } else {
            // An account in the journal with no authority files is an error, not an empty library.
            if (journal.account != null) {
                // The journal names a library with no files.
                throw StorageException.Unavailable("Selected library is unavailable")
            }
            snapshot(SessionPhase.NoLibrary)
        }
    }

    private suspend fun refreshEngine(listing: List<MediumEntry>) {
        val engine = engine ?: return
        // With no engine, or a stopped one, the refresh does nothing.
        if (isStopped(engine)) return
        val paths = listed(listing)
        // One time is read and used for the whole advance.
        val now = nowMs
        engine.run { it.advance(now) }
        engine.run { it.refresh(paths) }
        withContext(Dispatchers.Default) { refreshDue(engine) }
        unlockIfPossible()
    }

    // ===== CALLS =====

    /**
     * Writes and sends the call the engine asked for. The call must be bound to the configured
     * home; a refused, unavailable or denied call is reported as a home problem.
     */
    internal suspend fun provideCall(need: CallNeed, home: Home, configuration: HomeConfiguration) {
        // Copy the volatile fields once, so the null checks and every later use see the same
        // engine, custody and member.
        val engine = engine
        val custody = memberCustody
        val memberId = memberId
        if (engine == null || custody == null || memberId == null) throw SessionError.NotReady()
        // The call must name this home, its endpoint and its own path under that endpoint.
        if (need.home != home.id ||
            base(need.audience) != base(configuration.endpoint) ||
            need.url != base(need.audience) + need.path
        ) {
            // The binding is checked before any key is read or any call is written, so a call for
            // another home is never signed.
            throw HomeProblemException(
                HomeProblem.CallNotBound("the engine asked a call for another home than the configured one"),
            )
        }
        val signing = custody.provider(memberId).publicKeys().signing
        val written = try {
            gated { ProvideCallWritten(engine, custody, need, signing).run() }
        } catch (problem: AccountException) {
            if (problem !is AccountException.Refused &&
                problem !is AccountException.Unavailable &&
                problem !is AccountException.Denied
            ) {
                // Only refused, unavailable and denied become home problems; any other account
                // error propagates unchanged.
                throw problem
            }
            throw HomeProblemException(HomeProblem.CallRefused(problem.code))
        }
        // Without an envelope nothing is sent.
        val artifact = written.artifact
            ?: throw AccountException.Internal("internal", "a call returned no envelope")
        gated { ProvideCallRun(engine, need, artifact).run() }
    }

    // ===== ACTIVATIONS =====

    /** The pending activations as the engine reports them; none without an open engine. */
    private suspend fun rawActivations() = engine?.let { current ->
        val keyIds = localKeyIds()
        val shownSeq = journal.shownSeq
        val shownTransitions = journal.shownTransitions
        current.run { it.notices(shownSeq, shownTransitions, keyIds) }.activations
    }.orEmpty()

    /** Persist the full journal to [journalFile]. */
    internal fun saveJournal() {
        AtomicFile.write(journalFile, journal.encode())
    }

    /** Waits for the engine's lock, then drops the engine from [openOwners]. */
    internal suspend fun release(engine: ColophonEngine) {
        engine.lock()
        // HashSet is not thread-safe, so every access to openOwners holds its monitor.
        synchronized(openOwners) {
            openOwners.remove(engine)
        }
    }

    /** The own request's file path for [risk]. */
    private fun requestPath(risk: String): String = OwnRequest.path(risk)

    /** First-device setup: appoint the configured homes in one control
     *  transition, record the member key and account, then pair with and
     *  approve the own request. The engine is released afterwards. */
    private suspend fun setUpFirstDevice(engine: ColophonEngine, accountId: String, ownerId: String, custody: KeyCustody) {
        try {
            val appointments = ArrayList<Any>()
            for (spec in configuration.homes) {
                // Homes without a request are skipped and contribute no appointment.
                val request = spec.request ?: continue
                val bytes = request(accountId)
                val info = accountRequestInfo(bytes)
                val requestB64 = Base64.getEncoder().encodeToString(bytes)
                appointments.add(
                    mapOf("request" to requestB64, "terms" to Json.parse(info.termsJson)),
                )
            }
            // With no home carrying a request, no control transition runs and the journal is not
            // saved here.
            if (appointments.isNotEmpty()) {
                val homesCmd = mapOf(
                    "appoint" to appointments,
                )
                val homesJson = Json.write(mapOf("homes" to homesCmd))
                val controlSigners = signers(engine, ownerId, SignerNeed.CONTROL)
                engine.execute(custody, persistOn(engine)) {
                    it.beginTransition(homesJson, controlSigners, RuleKind.CONTROL, ByteArray(0))
                }
                withContext(Dispatchers.IO) {
                    // Saved only after the control transition succeeds; the blocking file write is
                    // moved to the IO dispatcher.
                    saveJournal()
                }
            }
            val device = KeyCustody.keyId(memberKeys)
            memberId = device
            // Qualified because the accountId parameter shadows this property.
            this@SessionWorker.accountId = accountId
            val requestBytes = ownRequestBytes()
            // Advance the engine to the current time before pairing.
            val nowMs = nowMs
            engine.run { it.advance(nowMs) }
            // The same nowMs given to advance is used here, so the pairing and the engine agree on
            // the current time.
            val pairing = AccountPairing.scanRequest(accountId, requestBytes, PairingFailureLimiter.fresh(), nowMs)
            val termsJson = terms(configuration.namespaces, configuration.access, null, null, configuration.services)
            val memberSigners = signers(engine, ownerId, SignerNeed.MEMBER)
            engine.execute(custody, persistOn(engine)) { e ->
                // Fresh random 32-byte value, wiped once the approval is built.
                val nonce = ByteArray(32)
                SecureRandom().nextBytes(nonce)
                try {
                    e.beginApprove(requestBytes, termsJson, memberSigners, pairing, nonce)
                } finally {
                    // Wiped in finally so the nonce is cleared even when beginApprove throws.
                    nonce.fill(0)
                }
            }
            withContext(Dispatchers.IO) { SetUpFirstDeviceAction(engine, this@SessionWorker)() }
        } finally {
            // Runs on success and on any throw, so the engine always leaves openOwners even if
            // setup fails partway.
            release(engine)
        }
    }

    /** Signers suggested for [signerId]; falls back to that signer itself when none are suggested. */
    internal suspend fun signers(engine: ColophonEngine, signerId: String, need: SignerNeed): List<String> =
        engine
            .run { it.suggestSigners(listOf(signerId), need) }
            .ifEmpty { listOf(signerId) }

    /** Builds a snapshot, bumping the revision whenever the phase or the revision heads change. */
    internal fun snapshot(
        phase: SessionPhase,
        members: List<AccountMember> = emptyList(),
        requests: List<AccessRequest> = emptyList(),
        notices: SessionNotices = SessionNotices.empty,
        heads: Map<String, ULong> = emptyMap(),
        homes: List<Home> = emptyList(),
        duties: HostDuties = HostDuties(),
    ): SessionSnapshot {
        // Only phase and heads count, compared by content. A change in members, requests or homes
        // alone keeps the same revision.
        if (phase != lastPhase || heads != lastRevisions) revision += 1
        lastPhase = phase
        lastRevisions = heads
        return SessionSnapshot(phase, revision, heads, accountId, memberId, members, requests, notices, homes, duties)
    }

    /** Snapshot for a stopped account. Saves the account unless already stopped, then collects members, homes and,
      * for an unrevoked member, the library namespaces it has access to together with the authority head. */
    private suspend fun stoppedSnapshot(
        engine: ColophonEngine,
        stopped: AccountStop,
        standing: Standing,
    ): SessionSnapshot {
        // This reads lastPhase before snapshot() overwrites it, so the account is saved only on the
        // move into Stopped and not on every later stopped snapshot.
        lastPhase
            .takeUnless(SessionPhase::isStopped)
            ?.let { accountId?.let { persistSaved(engine, it) } }
        val members = engine.run { it.members() }
        val homes = engine.run { it.homes() }
        val needed = LinkedHashMap<String, ULong>()
        if (standing.kind == StandingKind.MEMBER && standing.member?.revokedAt == null) {
            for (revision in engine.run { it.revisions() }) {
                if (revision.namespace !in configuration.libraryNamespaces) continue
                // Namespaces that already grant access are skipped, leaving only the ones still to
                // request.
                if (engine.run { it.access(revision.namespace) } != null) continue
                needed.put(revision.namespace, revision.revision)
            }
            // The authority head is added only when some library namespace still lacks access, so heads
            // stays empty when nothing is needed.
            if (needed.isNotEmpty()) needed.put("colophon.authority", engine.run { it.headSeq() })
        }
        return snapshot(
            SessionPhase.Stopped(stopped.seq.toLong(), stopped.layout?.toLong()),
            members = members,
            heads = needed,
            homes = homes,
        )
    }

    /** Generation stored in the ledger floor file, or zero when it is missing or unreadable. */
    private fun storedGeneration(): ULong =
        AtomicFile.read(ledgerFloorFile, 64)
            ?.let { String(it, Charsets.UTF_8).trim().toULongOrNull() }
            ?: 0UL

    /** Remembers [engine] among the open owners; null passes through untouched. */
    internal fun <T : ColophonEngine?> tracked(engine: T): T {
        if (engine != null) {
            // HashSet is not thread-safe, and adding the same engine twice keeps a single entry.
            synchronized(openOwners) {
                openOwners.add(engine)
            }
        }
        return engine
    }

    /** The configured home whose endpoint matches one of [home]'s endpoints, ignoring trailing slashes. */
    internal fun transportFor(home: Home): HomeConfiguration? =
        homeConfigurations.firstOrNull { cfg ->
            home.endpoints.any { ep ->
                ep.trimEnd('/') == cfg.endpoint.trimEnd('/')
            }
        }

    /** Opens the member's epochs with the held custody; loads directly when there is nothing to unlock. */
    internal suspend fun unlockIfPossible() {
        // The volatile fields are read once into locals, so every later step uses the same engine and
        // custody.
        val snapshot = engine ?: return
        val custody = memberCustody ?: return
        val standing = snapshot.run { it.me() }
        if (standing.kind != StandingKind.MEMBER) return
        val epochs = snapshot.run { it.beginUnlockEpochs() }
        if (epochs.isEmpty()) {
            // With nothing to unlock, load runs only once per worker. The epoch path below still runs on
            // each call.
            if (memberOpened) return
            snapshot.run { it.load() }
            memberOpened = true
            return
        }
        snapshot.finishUnlockEpochs(custody.answerEpochs(epochs))
        memberOpened = true
    }

    private suspend fun unlockOwner(engine: ColophonEngine, custody: KeyCustody, ownerId: String) {
        val slots = engine.run { it.slots() }
        // A slot held by the owner alone wins over a slot the owner shares.
        val slot = slots.firstOrNull { slot ->
            (slot.controllers.singleOrNull()?.id == ownerId)
        } ?: slots.firstOrNull { slot ->
            (slot.controllers.firstOrNull { it.id == ownerId } != null)
        } ?: throw SessionError.OwnerRequired()

        // The custody's answer to this challenge completes the unlock.
        val challenge = engine.run { it.beginUnlockSlot(slot.index) }
        engine.finishUnlockSlot(slot.index, custody.answerUnlock(challenge))
    }

    fun <T> withLedger(accountId: String, inner: (PairingFailureLimiter) -> T): T {
        configuration.privateDirectory.mkdirs()
        // File locks belong to the whole JVM, and a second lock() on the same file from this
        // process throws, so threads are serialised on a per-path monitor first.
        return synchronized(ledgerMonitors.computeIfAbsent(ledgerLockFile.canonicalPath) { Any() }) {
            FileChannel.open(ledgerLockFile.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE).use { ledgerChannel ->
                ledgerChannel.lock().use {
                    // The cached ledger is reused only for the same account and the stored
                    // generation; otherwise it is loaded again.
                    val loaded = ledger?.takeIf {
                        (it.first == accountId) && (it.third == storedGeneration())
                    }?.second
                        ?: loadLedger(accountId)
                    val beforeGeneration = ledger?.third ?: 0UL
                    // The ledger is saved whenever the block changed its generation, also when the block fails.
                    try {
                        val result = inner(loaded)
                        if (loaded.generation() != beforeGeneration) {
                            keepLedger(accountId, loaded)
                        }
                        result
                    } catch (e: Exception) {
                        // Failures while reading the generation or saving are swallowed so the
                        // block's own exception is the one rethrown.
                        if (runCatching { loaded.generation() }.getOrNull() != beforeGeneration) {
                            runCatching { keepLedger(accountId, loaded) }
                        }
                        throw e
                    }
                }
            }
        }
    }

    suspend fun <T> withOwner(inner: suspend (ColophonEngine, KeyCustody, String) -> T): T {
        val activeAccountId = accountId ?: throw SessionError.NotReady()
        val custody = ownerCustody()
        val ownerId = KeyCustody.keyId(configuration.ownerController)
        val files = storage().listing()
        val owner = tracked(
            configuration.deviceSecrets.key(activeAccountId).use { key ->
                ColophonEngine.open(
                    MediumSource(storage()),
                    listed(files),
                    AccountIdentity(AccountIdentityKind.CONTROLLER, ownerId),
                    activeAccountId,
                    emptyList(),
                    cache = null,
                    deviceKey = key,
                    nowMs = nowMs,
                )
            }
        )
        // Collected rather than thrown so the owner engine is always released, even when unlocking
        // or the block fails.
        val result = runCatching {
            // The owner key must be one of the account's controllers before any slot is unlocked.
            if (owner.run { it.controllers() }.none { it.id == ownerId }) {
                throw SessionError.OwnerRequired()
            }
            unlockOwner(owner, custody, ownerId)
            inner(owner, custody, ownerId)
        }
        release(owner)
        return result.getOrThrow()
    }

    // ──── pairing operations ────

    /** Sibling: begin a join pairing. */
    public suspend fun beginJoinPairing() = gated {
        loadJournal()
        if (engine == null) reconcile()
        // The journal load and reconcile come first so that accountId is read after them; if it is
        // still null, NotReady is thrown.
        val sid = accountId ?: throw SessionError.NotReady()
        val signing = memberKeys.publicKeys().signing
        // Fresh random 32-byte transfer key, filled in place.
        val transferKey = ByteArray(32)
        SecureRandom().nextBytes(transferKey)
        try {
            return@gated AccountPairing.join(sid, signing, transferKey)
        } finally {
            // Zero the local copy.
            transferKey.fill(0.toByte())
        }
    }

    /** Authority: begin approval. */
    public suspend fun beginApproval(groupCode: ByteArray) = gated {
        loadJournal()
        // The try opens before the accountId check, so the caller's groupCode is wiped even when
        // NotReady is thrown; the array is unusable afterwards.
        try {
            beginApprovalWork(groupCode)
        } finally {
            groupCode.fill(0.toByte())
        }
    }

    /** Authority: compute the approval code from the joiner's reveal. */
    public suspend fun approvalCode(
        pairing: AccountPairing,
        pairingTranscript: ByteArray,
        joinerTransferPublic: ByteArray,
    ): String = gated {
        val sid = accountId ?: throw SessionError.NotReady()
        val now = nowMs
        return@gated withLedger(sid) { ledger: PairingFailureLimiter ->
            pairing.receiveReveal(pairingTranscript, joinerTransferPublic, ledger, now)
        }
    }

    /** Abandon a pending join-approval. */
    public suspend fun abandonApproval(pair: AccountPairing) {
        gated {
            abandonApprovalWork(pair)
        }
    }

    /** The authority's commit of the Approve-Access settings. */
    public suspend fun approve(
        request: AccessRequest,
        pairing: AccountPairing,
        terms: String?,
    ) = gated {
        if (engine == null) reconcile()
        withOwner { owner, custody, ownerId ->
            approveWithSigners(owner, custody, ownerId, terms, request, pairing)
        }
        // Reached only if the engine call returns; on a throw neither the ledger change is kept
        // nor reconcile runs.
        accountId?.let { keepLedgerChange(it) }
        reconcile()
    }

    /** Approves this device's own join [request] with its own terms: scans it, then approves it under the owner. */
    public suspend fun approveOwnRequest(request: ByteArray): SessionSnapshot {
        val scanned = scanRequest(request)
        return approve(scanned.request, scanned.pairing, null)
    }

    /** The authority's appoint-Homes path: installs the given Home roster. */
    public suspend fun appointHomes(
        homes: List<HomeConfiguration>,
        operator: Pair<ControllerSpec, AsyncKeyProvider>?,
    ) = gated {
        appointHomesWork(homes, operator)
    }

    /** The sibling's acceptance ceremony. */
    public suspend fun acceptSeedTransfer(
        transferKey: PairingTransferKey,
        pending: AccountPairing,
        consolidation: SealedSeed,
        name: String,
    ) = gated {
        acceptSeedTransferWork(transferKey, pending, consolidation, name)
    }

    /**
     * Marks an activation as seen, then advances the shown sequence over the leading run of
     * seen activations and drops the seen entries at or below it.
     */
    public suspend fun acknowledgeActivation(seq: ULong) = gated {
        // Without an engine the acknowledgement is not recorded; the last phase is returned
        // unchanged.
        if (engine == null) {
            return@gated snapshot(lastPhase)
        }
        loadJournal()
        // seenActivations is a set, so acknowledging the same seq twice leaves it unchanged.
        journal.seenActivations = journal.seenActivations + seq
        var shown = journal.shownSeq
        // Walks activations in seq order and stops at the first unacknowledged one, so shownSeq
        // never skips a gap. Example: shownSeq 3, seen {5}, activations 4, 5, 6; acknowledging 4
        // gives seen {4, 5}, shown 5, and 6 stays pending.
        for (activation in rawActivations().sortedBy { it.seq }) {
            if (activation.seq !in journal.seenActivations) break
            shown = maxOf(shown, activation.seq)
        }
        journal.shownSeq = shown
        // Only acknowledgements above the shown sequence are kept, which leaves just the
        // out-of-order ones waiting for a gap to close.
        journal.seenActivations = journal.seenActivations.filter { it > shown }.toSet()
        saveJournal()
        build()
    }

    /** The consented controller add. */
    public suspend fun addController(
        spec: ControllerSpec,
        mode: AddMode,
        possession: AsyncKeyProvider,
    ) = gated {
        if (engine == null) reconcile()
        withOwner { owner, custody, ownerId ->
            addControllerStep(spec, possession, mode, owner, custody, ownerId)
        }
        reconcile()
    }

    // Creates a new account from the configured owner, recovery and additional controllers,
    // stores it, opens its first engine and sets up this device as the first one.
    suspend fun create(): SessionSnapshot =
        gated {
            loadJournal()
            // Creation needs an empty destination: an open engine or an account in the journal
            // means this worker already has one.
            if (engine != null || journal.account != null) throw SessionError.DestinationChanged()
            val preview = storage().listing()
            // Any existing "authority/" entry in storage is taken as another account's data, so
            // creation stops rather than writing over it.
            if (preview.any { it.path.startsWith("authority/") }) {
                throw SessionError.DestinationChanged()
            }
            val config = configuration
            // At least one home is required unless createWithoutHome is set, and every configured
            // home must be allowed.
            if (config.homes.isEmpty() && !config.createWithoutHome) throw SessionError.NoHome()
            for (home in config.homes) if (!home.isAllowed) throw SessionError.InsecureHome()
            journal.left = false
            var custody: KeyCustody = ownerCustody()
            val owner = config.ownerController.keyDescriptor()
            val ownerSigning = accountKeyId(owner.signing)
            val controllers = mutableListOf(
                ControllerSpec(
                    owner,
                    "Owner",
                    listOf(
                        ControllerRole.APPROVE,
                        ControllerRole.CONTROL,
                        ControllerRole.RECOVER,
                    ),
                    owner.form == SignForm.WEBAUTHN,
                    null,
                    emptyList(),
                ),
            )
            // Slots run parallel to controllers, one per controller with the same label and in the
            // same order, with the owner first.
            val slots = mutableListOf(SlotPlan(listOf(ownerSigning), "Owner"))
            config.recoveryKeys?.let { recovery ->
                val descriptor = recovery.keyDescriptor()
                val signing = accountKeyId(descriptor.signing)
                controllers.add(
                    ControllerSpec(
                        descriptor,
                        "Recovery kit",
                        listOf(ControllerRole.RECOVER),
                        descriptor.form == SignForm.WEBAUTHN,
                        null,
                        emptyList(),
                    ),
                )
                slots.add(SlotPlan(listOf(signing), "Recovery kit"))
            }
            for (additional in config.additionalControllers) {
                val descriptor = additional.provider.keyDescriptor()
                val signing = accountKeyId(descriptor.signing)
                val controller = ControllerSpec(
                    descriptor,
                    additional.label,
                    additional.roles,
                    descriptor.form == SignForm.WEBAUTHN,
                    null,
                    emptyList(),
                )
                controllers.add(controller)
                slots.add(SlotPlan(listOf(signing), additional.label))
                // Only additional controller keys are merged into custody; the recovery kit
                // becomes a controller and slot but its key is not merged.
                custody = custody.merging(signing, SessionKeys(additional.provider))
            }
            // Configured values override the default policy; if the defaults don't parse to an
            // object, the policy starts empty.
            val policy = (Json.obj(accountDefaultPolicy()) ?: emptyMap()).toMutableMap()
            config.recoveryDelay?.let { policy["recoveryDelay"] = it }
            config.history?.let { policy["history"] = it.wire }
            config.headQuorum?.let { policy["headQuorum"] = it }
            val request = CreateParams(
                config.memberLabel,
                config.libraryNamespaces.sorted(),
                controllers,
                slots,
                null,
                null,
                null,
                false,
                Json.write(policy),
                listOf(ownerSigning),
                listOf(ownerSigning),
            )
            val founding = AccountIdentity(AccountIdentityKind.CONTROLLER, ownerSigning)
            val (creation, created) = AccountCreator.create(request, founding, custody, nowMs)
            creation.use {
                val medium = storage()
                // Stores are written before the journal records the account, so a failed write
                // leaves journal.account null.
                medium.write(created.stores.map { MediumWrite(it.path, it.bytes) })
                journal.account = created.account
                accountId = created.account
                saveJournal()
                val deviceKey = configuration.deviceSecrets.key(created.account)
                val engine = deviceKey.use { key ->
                    val proxy = MediumSource(storage())
                    ColophonEngine.openCreated(
                        genesis = creation,
                        source = proxy,
                        initialPaths = listed(storage().listing()),
                        namespaces = configuration.libraryNamespaces,
                        deviceKey = key,
                        now = nowMs,
                    )
                }
                val transient = tracked(engine)
                setUpFirstDevice(transient, created.account, ownerSigning, custody)
            }
            reconcile()
        }

    // ---- state snapshot ----

    suspend fun currentSnapshot(): SessionSnapshot = gated { build() }

    // ---- exchange (lane) ----

    suspend fun exchange(): ExchangeResult = onLane(WorkerExchangeBody(this))

    suspend fun exportRequest(): ByteArray = gated {
        loadJournal()
        // Reconciles only when no engine is set; a missing memberId after that is NotReady.
        if (engine == null) reconcile()
        val memberId = memberId ?: throw SessionError.NotReady()
        ensureOwnRequest()
        storage().read(requestPath(memberId))
    }

    // ---- query + receipts (lane) ----

    suspend fun query(namespace: String, name: String, argumentsJson: String): String =
        onLane { QueryRun(this, namespace, name, argumentsJson).run() }

    suspend fun receipts(obj: String): Pair<Int, Int> = onLane { receiptsWork(obj) }

    suspend fun ledger(): String = onLane { LedgerQuery(this).run() }

    // ---- locking + recovery ----

    suspend fun lock(): SessionSnapshot = withContext(lane + NonCancellable) {
        // Runs under NonCancellable, so even a cancelled caller ends with no engine and every open
        // owner locked.
        locked = true
        val current = engine
        // The engine is detached before it is locked, so readers see null rather than an engine
        // that is being locked.
        engine = null
        memberOpened = false
        current?.lock()
        // Copies the set under its monitor, so locking each owner does not iterate a set other
        // threads may change.
        for (pending in synchronized(openOwners) { openOwners.toList() }) pending.lock()
        // Wait up to two seconds to hold the gate; a held gate is released after the snapshot.
        val heldGate = withTimeoutOrNull(2000L) { gate.lock(); true } ?: false
        try {
            snapshot(SessionPhase.Locked)
        } finally {
            // Releases only a gate this call acquired; after the timeout the snapshot is taken
            // without it.
            if (heldGate) gate.unlock()
        }
    }

    suspend fun leave() {
        gated {
            loadJournal()
            engine?.lock(); engine = null
            journal.left = true
            saveJournal()
        }
    }

    suspend fun rejoin(keys: AsyncKeyProvider) = gated {
        loadJournal()
        engine?.lock(); engine = null
        // Clearing the opened flag and custody makes reconcile start again from the new keys.
        memberOpened = false
        memberKeys = SessionKeys(keys)
        memberCustody = null
        // The journal is saved before reconcile, so the member stays rejoined even if reconcile
        // throws.
        journal.left = false
        saveJournal()
        reconcile()
    }

    /** Decline a pairing (under the gate). */
    suspend fun rejectPairing(pairing: AccountPairing) {
        gated { rejectPairingWork(pairing) }
    }

    /** Register this member's routes (under the gate). */
    suspend fun registerRoutes() = gated { registerRoutesWork() }

    suspend fun recordDue() = gated { recordDueWork() }

    suspend fun persistStores(stores: List<Store>) {
        persist(stores)
    }

    // ---- follow-up maintenance (under the gate) ----

    suspend fun removeFollowUp(removalId: ULong) = gated {
        if (engine == null) reconcile()
        // Applies the removal follow-up under the owner before marking it answered.
        withOwner(RemoveFollowUpAction(this, removalId)::invoke)
        // Record the removal as answered.
        loadJournal()
        journal.answeredRemovals = journal.answeredRemovals + removalId
        saveJournal()
        reconcile()
    }

    /**
     * Marks the removal answered without applying it.
     */
    suspend fun keepFollowUp(removalId: ULong) = gated {
        loadJournal()
        journal.answeredRemovals = journal.answeredRemovals + removalId
        saveJournal()
        reconcile()
    }

    suspend fun refresh() = gated { reconcile() }

    // ---- gate + lane ----

    suspend fun <T> inGate(block: suspend () -> T): T = gated(block)

    /**
     * Lane work runs in the lane's context and does not take the gate.
     */
    suspend fun <T> onLane(block: suspend () -> T): T = withContext(lane) { block() }

    // ---- accessors ----

    @Throws(SessionError.NotReady::class)
    fun requireCustody(): KeyCustody = memberCustody ?: throw SessionError.NotReady()

    fun requireEngine(): ColophonEngine = engine ?: throw SessionError.NotReady()

    internal fun engineForTests(): ColophonEngine? = engine

    /** Re-submits the change that was signed under [digest]; fails if none is recorded. */
    suspend fun resign(digest: String): Pair<String, SessionSnapshot> {
        /**
         * Only the journal lookup runs on the lane; the resubmission goes through
         * submitTransition, which records the change again under the id it returns.
         */
        val change = onLane {
            loadJournal()
            journal.signedChanges[digest]
        } ?: throw SessionError.InvalidCommand()
        return submitTransition(change)
    }

    suspend fun restore(): SessionSnapshot = gated { reconcile() }

    suspend fun revoke(member: String): SessionSnapshot = gated {
        // reconcile runs first when no engine exists.
        if (engine == null) reconcile()
        withOwner(RevokeAction(this, member)::invoke)
        reconcile()
    }

    suspend fun saveCheckpoint() {
        gated {
            // Without an engine or an account id, nothing is saved.
            val e = engine ?: return@gated
            val id = accountId ?: return@gated
            // Only save when the phase is Ready or stopped.
            if (lastPhase == SessionPhase.Ready || lastPhase.isStopped()) persistSaved(e, id)
        }
    }

    suspend fun scanRequest(request: ByteArray): ScannedRequest = gated { ScanRequestAction(this, request)() }

    suspend fun signCall(argsJson: String, audience: String, purpose: String): ByteArray =
        gated { SignCallAction(this, argsJson, audience, purpose)() }

    fun storage(): RecordMedium = configuration.medium

    suspend fun submitTransition(changeJson: String, kind: RuleKind = RuleKind.CONTROL): Pair<String, SessionSnapshot> = gated {
        if (engine == null) reconcile()
        val id: String = withOwner { owner, custody, ownerId -> transitionDigest(owner, custody, ownerId, changeJson, kind) }
        // The journal is loaded again right before the new entry is added and saved.
        loadJournal()
        // An empty id records nothing, and a repeated id replaces the earlier change.
        if (id.isNotEmpty()) {
            journal.signedChanges = journal.signedChanges + mapOf(id to changeJson)
            saveJournal()
        }
        Pair(id, reconcile())
    }

    suspend fun suspend(key: String, transition: String): Pair<String, SessionSnapshot> = gated {
        if (engine == null) reconcile()
        val digest: String = withOwner { owner, custody, ownerId -> suspendDigest(owner, custody, ownerId, key, transition) }
        Pair(digest, reconcile())
    }

    suspend fun transferSeed(pairing: AccountPairing): SealedSeed = gated {
        if (engine == null) reconcile()
        withOwner { owner, _, _ -> transferSeed(owner, pairing) }
    }

    /** Clears the lock flag and recomputes. */
    suspend fun unlock(): SessionSnapshot = gated {
        // The flag is cleared before reconcile, so the recomputed model sees locked as false.
        locked = false
        reconcile()
    }

    suspend fun veto(transition: String): SessionSnapshot = gated {
        if (engine == null) reconcile()
        withOwner { owner, custody, ownerId -> vetoTransition(owner, custody, ownerId, transition) }
        reconcile()
    }

    /**
     * This runs on the lane but, unlike the other engine calls, is not gated.
     */
    suspend fun view(namespace: String): String = onLane { viewNamespace(namespace) }

    suspend fun write(command: DomainCommand, observed: Long, claimedMs: Long? = null): Pair<WriteReceipt.Saved, SessionSnapshot> =
        gated { writeCommand(claimedMs, observed, command) }

    companion object {
        /**
         * A `*` among the [requested] purposes covers any grant; otherwise every [granted] purpose must appear
         * among the requested ones. An empty grant covers nothing.
         */
        private fun purposesCover(requested: List<String>, granted: List<String>): Boolean {
            // An empty grant is rejected before the `*` checks, so even a requested `*` cannot
            // approve it.
            if (granted.isEmpty()) return false
            if (requested.contains("*")) return true
            // A granted `*` is only covered by a requested `*`: requested ["read"] with granted
            // ["*"] gives false.
            if (granted.contains("*")) return false
            return granted.all { it in requested }
        }

        /** The JSON value of a services list: services sorted by audience, each with its purposes sorted. */
        private fun servicesValue(services: List<ServiceTerms>): List<Map<String, Any?>> =
            services.sortedBy { it.audience }
                .map { s -> mapOf("audience" to s.audience, "purposes" to s.purposes.sorted()) }

        /** True when [snapshotHead] is a millisecond time within years 1 to 9999 and not after [recordedHead]. */
        fun claimable(snapshotHead: Long, recordedHead: Long): Boolean =
            snapshotHead >= -62135596800000L && snapshotHead < 253402300800000L && snapshotHead <= recordedHead

        /** The account key id of a snapshot's base64 `key.signing`; null when it is absent or malformed. */
        fun controllerKeyId(snapshot: Any?): String? = try {
            ((((snapshot as? Map<*, *>)?.get("key") as? Map<*, *>)?.get("signing") as? String)
                ?.let { Base64.getDecoder().decode(it) })?.let { accountKeyId(it) }
        } catch (_: Exception) {
            // Bad base64 and any other exception both give null.
            null
        }

        /**
         * Narrows request terms to what a grant approves; a grant that would widen them, or terms left
         * without records, services or serves, are rejected.
         */
        @Throws(SessionError.InvalidCommand::class)
        fun narrowed(requestTerms: String, grant: ServiceGrant): String {
            val request = Json.obj(requestTerms) ?: throw SessionError.InvalidCommand()
            val terms = LinkedHashMap(request)
            grant.services?.let { distinct ->
                val requested = requestedServices(requestTerms)
                for (d in distinct) {
                    val approved =
                        requested.firstOrNull { it.audience == d.audience } ?: throw SessionError.InvalidCommand()
                    if (!purposesCover(approved.purposes, d.purposes)) throw SessionError.InvalidCommand()
                }
                // An empty services grant drops the key, which can leave the terms to fail the
                // emptiness check below.
                if (distinct.isEmpty()) terms.remove("services") else terms["services"] = servicesValue(distinct)
            }
            grant.expires?.let { narrowedCeiling ->
                val value = terms["expires"]
                (value as? String)?.let {
                    // Expiries are compared as strings, so an equal ceiling passes and only a
                    // later one is rejected. A non-string request expiry is replaced without a
                    // check.
                    if (narrowedCeiling > it) throw SessionError.InvalidCommand()
                }
                terms["expires"] = narrowedCeiling
            }
            // The grant's conditions join the request's, without duplicates.
            grant.conditionsJson?.let { offer ->
                val parsed = try {
                    Json.parse(offer)
                } catch (_: Json.ParseException) {
                    null
                }
                val conditions = parsed as? List<*> ?: throw SessionError.InvalidCommand()
                val merged = (terms["conditions"] as? List<*>)?.toMutableList() ?: mutableListOf<Any?>()
                // Conditions count as duplicates when their written JSON text is equal.
                val seen = merged.map { Json.write(it) }.toMutableSet()
                for (c in conditions) if (seen.add(Json.write(c))) merged.add(c)
                // When both lists are empty, no `conditions` key is added.
                if (merged.isNotEmpty()) terms["conditions"] = merged
            }
            // This runs after narrowing, so it also catches terms that the grant itself emptied.
            if (terms["records"] == null && terms["services"] == null && terms["serves"] == null) throw SessionError.InvalidCommand()
            return Json.write(terms)
        }

        /**
         * The services a terms JSON requests; entries without an audience, without purposes or with a
         * non-string purpose are skipped.
         */
        fun requestedServices(termsJson: String): List<ServiceTerms> {
            val payload = Json.obj(termsJson) ?: return emptyList()
            val services = payload.list("services") ?: return emptyList()
            return services.mapNotNull { v ->
                val o = v as? Map<*, *> ?: return@mapNotNull null
                ServiceTerms(
                    o.string("audience") ?: return@mapNotNull null,
                    (o.list("purposes") ?: return@mapNotNull null).map { it as? String ?: return@mapNotNull null },
                )
            }
        }

        /**
         * A requested `*` for the audience covers any single purpose.
         */
        fun servicesCover(services: List<ServiceTerms>, audience: String, purpose: String): Boolean =
            services.any { it.audience == audience && purposesCover(it.purposes, listOf(purpose)) }

        /** The command terms for a record listing, services, an expiry and writes. */
        fun terms(
            namespaces: List<String>,
            access: Set<AccessKind>,
            expires: String?,
            writes: ULong?,
            services: List<ServiceTerms> = emptyList(),
        ): String {
            val payload = mutableMapOf<String, Any?>()
            if (namespaces.isNotEmpty()) {
                // Every namespace gets the same access: "write" when WRITE is present, otherwise
                // "read", even for an empty set.
                payload["records"] = namespaces.sorted().map { ns ->
                    mapOf("namespace" to ns, "access" to if (AccessKind.WRITE in access) "write" else "read")
                }
            }
            if (services.isNotEmpty()) payload["services"] = servicesValue(services)
            expires?.let { payload["expires"] = it }
            writes?.let { payload["writes"] = it }
            return Json.write(payload)
        }

        /**
         * The file name, without `.json`, of the first store under [prefix] whose name is a 64-digit
         * hex digest.
         */
        fun objectDigest(stores: List<Store>, prefix: String): String? {
            for (s in stores) {
                // An empty prefix matches every store.
                if (prefix.isNotEmpty() && !s.path.startsWith(prefix)) continue
                val name = s.path.substringAfterLast('/').removeSuffix(".json")
                // Upper- and lower-case hex are both accepted, and the name is returned unchanged.
                if (name.length == 64 && name.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) return name
            }
            return null
        }

        /** The part after the first '-' in the file name of the first `ops/` store that has one. */
        fun operationId(stores: List<Store>): String? {
            for (s in stores) {
                if (!s.path.startsWith("ops/")) continue
                val stem = s.path.substringAfterLast('/').removeSuffix(".json")
                val dash = stem.indexOf('-')
                // Only the first dash splits, so "7-a-b" yields "a-b".
                if (dash >= 0) return stem.substring(dash + 1)
            }
            return null
        }

        /** Answers `{value}` from the reply envelope `{ok, value}`, or a known failure reason. */
        fun queryResult(text: String): String {
            // Text that is not a JSON object is passed through unchanged.
            val v = Json.obj(text) ?: return text
            // `ok: true` without a `value` falls through and is reported as a failure.
            if (v["ok"] == true && "value" in v) return Json.write(mapOf("value" to v["value"]))
            val reason = v.string("reason") ?: "unavailable"
            val known =
                setOf("notFound", "deleted", "notGranted", "unavailable", "invalidArgument", "staleCursor", "contentTooLarge")
            // Unknown or missing reasons collapse to "unavailable".
            return Json.write(mapOf("ok" to false, "reason" to if (reason in known) reason else "unavailable"))
        }

        /**
         * Reads the base64 `body` of a request envelope (`{account, service:{endpoints}}`): the account and
         * the endpoint strings; a null account and no endpoints when it is malformed.
         */
        fun requestBody(raw: ByteArray): Pair<String?, List<String>> = try {
            val root = Json.obj(raw.decodeToString())
            // A missing or non-string `body` throws on the cast and yields the malformed result.
            val body = Json.obj(Base64.getDecoder().decode(root?.get("body") as String).decodeToString())
            val service = body?.get("service") as? Map<*, *>
            Pair(
                body?.get("account") as? String,
                (service?.get("endpoints") as? List<*>)?.filterIsInstance<String>() ?: emptyList(),
            )
        } catch (_: Exception) {
            Pair(null, emptyList())
        }

        /** True when one of [endpoints] matches [home]'s endpoint, both normalized on '/'. */
        internal fun covers(endpoints: List<String>, home: HomeConfiguration): Boolean =
            endpoints.any { authorized ->
                authorized.trimEnd('/') ==
                    home.endpoint.trimEnd('/')
            }

        /** Whether [home] is already covered by an in-service ([HomeStatus.HOME]) home of [homes]. */
        internal fun isCurrent(home: HomeConfiguration, homes: List<Home>): Boolean =
            homes.any { current ->
                current.status == HomeStatus.HOME &&
                    covers(current.endpoints, home)
            }
    }

    /** The outcome of an exchange with a home. */
    class ExchangeResult(
        var passes: Int = 0,
        val faults: MutableList<HomeFault> = mutableListOf(),
        val issues: MutableList<HomeIssue> = mutableListOf(),
        var changed: Boolean = false,
        var unauthorized: Boolean = false,
        var failed: Boolean = false,
        var stopped: Boolean = false,
        var homeUnavailable: Boolean = false,
    )
}
