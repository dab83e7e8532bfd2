package com.jallaza.colophon.session

import com.jallaza.colophon.AccountMember
import com.jallaza.colophon.AccountStop
import com.jallaza.colophon.Home
import com.jallaza.colophon.SignerNeed
import com.jallaza.colophon.Standing
import com.jallaza.colophon.StandingKind
import java.io.File
import java.util.HashSet

internal class SessionWorker(
  private val configuration: SessionConfiguration,
  private val ledgerFloorFile: File,
  internal var lastPhase: SessionPhase,
) {
  internal var accountId: String? = null

  @Volatile
  internal var engine: ColophonEngine? = null

  @Volatile
  internal var memberCustody: KeyCustody? = null

  private var memberId: String? = null

  private var memberOpened = false

  internal var revision = 0L

  private var lastRevisions: Map<String, ULong> = emptyMap()

  private val openOwners = HashSet<ColophonEngine>()

  /** Signers suggested for [namespace]; falls back to the namespace itself when none are suggested. */
  internal suspend fun signers(engine: ColophonEngine, namespace: String, need: SignerNeed): List<String> =
    engine
      .run { it.suggestSigners(listOf(namespace), need) }
      .ifEmpty { listOf(namespace) }

  /** Builds a snapshot, bumping the revision whenever the phase or the revision heads change. */
  private fun snapshot(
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
      SessionPhase.Stopped(stopped.seq, stopped.layout?.toLong()),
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
}
