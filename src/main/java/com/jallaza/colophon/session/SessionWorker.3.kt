package com.jallaza.colophon.session

import com.jallaza.colophon.AccountException
import com.jallaza.colophon.AuthorityObjects
import com.jallaza.colophon.ByteString
import com.jallaza.colophon.ControllerRole
import com.jallaza.colophon.Notices
import com.jallaza.colophon.StatusKind
import com.jallaza.colophon.accountVerifyHistory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class SessionWorker(
    private val configuration: SessionConfiguration,
    private val lane: CoroutineDispatcher,
) {
    // MARK: - Worker state

    /** The live adapter; null until one is brought up. */
    @Volatile private var engine: ColophonEngine? = null

    // Lets one request at a time into the core.
    internal val gate = Mutex()

    private var accountId: String? = null

    // Null when no own request is to be kept; together with memberKeys it feeds OwnRequest.
    private var memberId: String? = null

    private var memberKeys: AsyncKeyProvider? = null

    private var journal: SessionJournal = SessionJournal()

    /**
     * Kept apart from the configuration so appointed homes add to the configured ones rather than
     * replacing them.
     */
    private val appointedHomes = ArrayList<HomeConfiguration>()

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

    private fun discoverAccount(entries: List<MediumEntry>): String {
        val medium = storage()
        // Vetoes and receipts are handed to verification as transitions, concatenated in the order
        // transitions, vetoes, receipts.
        val transitions = discoverAccountObjects(entries, medium, "transitions/") +
            discoverAccountObjects(entries, medium, "vetoes/") +
            discoverAccountObjects(entries, medium, "receipts/")
        val objects = AuthorityObjects(
            authority = discoverAccountObjects(entries, medium, "authority/"),
            transitions = transitions,
            heads = discoverAccountObjects(entries, medium, "heads/"),
            predecessors = discoverAccountObjects(entries, medium, "predecessor/"),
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
    private suspend fun <T> gated(body: suspend () -> T): T = withContext(lane) {
        gate.withLock {
            kotlin.coroutines.coroutineContext.ensureActive()
            body()
        }
    }

    // The configured homes plus any appointed since.
    private val homeConfigurations: List<HomeConfiguration>
        get() = configuration.homes + appointedHomes

    // The configured clock's current time in milliseconds.
    private val nowMs: Long
        get() = configuration.now()
}
