package com.jallaza.colophon.session

import com.jallaza.colophon.ControllerRole
import com.jallaza.colophon.Home
import com.jallaza.colophon.ListedPath
import com.jallaza.colophon.PairingFailureLimiter
import java.io.File
import java.security.SecureRandom

class SessionWorker(
    private val configuration: SessionConfiguration,
    private val journalFile: File,
    private val ledgerFile: File,
    private val ledgerFloorFile: File,
) {
    @Volatile private var engine: ColophonEngine? = null
    private var journalLoaded = false
    private lateinit var journal: SessionJournal

    // Account key id, the opened failure ledger and its generation.
    private var ledger: Triple<String, PairingFailureLimiter, ULong>? = null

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
        val at75 = maxOf(1, policy.headQuorum.toInt())
        val now = nowMs
        val dead = ArrayList<DeadTransition>()
        // Stale pending changes are only checked when homes are given.
        val isHost = homes.isNotEmpty()
        // Pending changes older than five minutes that still lack a quorum of receipts.
        if (isHost) for (p in notices.pending) {
            if (now > p.issuedMs + 300_000) {
                val receipts = e.run { it.receiptedBy(p.digest) }.size
                if (receipts < at75) dead +=
                    DeadTransition(p.digest, receipts, at75, journal.signedChanges[p.digest] != null)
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
                    homeId = h.id, label = h.label, active = false,
                    detail = "This app has fewer than two ways to reach you about changes to your" +
                        " account (on different devices or services). Add a second one.",
                )
                journal.routes[h.id] == true -> RouteState(h.id, h.label, true, "")
                else -> RouteState(
                    homeId = h.id, label = h.label, active = false,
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
            addSecondDeliveryService = singleController,
            ways = ways,
            pending = dead,
            removals = removalCards,
            homeLabels = homes.associate { it.id to it.label },
            // Poll faster while changes are pending.
            catchUpPollMillis = if (notices.pending.isEmpty()) maxOf(60L, recoveryStep) * 1000 else 15_000L,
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
}
