package com.jallaza.colophon.session

import com.jallaza.colophon.AccountException
import com.jallaza.colophon.CallNeed
import com.jallaza.colophon.Home
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SessionWorker {

    private var locked = false

    // ===== TESTING/APPOINTMENT INTERNALS =====

    /** The points of an appointment at which a test can stop it. */
    enum class AppointStep { SIGNED, RECORDED, SLOTTED }

    /** Thrown by [reached] when a test asked to stop at that step. */
    class AppointStopped : Exception("stopped for a test")

    /** The step at which [reached] stops; null when nothing is to stop. */
    @Volatile
    private var appointStopForTests: AppointStep? = null

    // ===== LIFECYCLE =====

    private lateinit var journal: SessionJournal

    /** The open engine. */
    @Volatile
    private var engine: ColophonEngine? = null

    /** The custody that holds the member's keys. */
    @Volatile
    private var memberCustody: KeyCustody? = null

    private var memberId: String? = null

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
                setEngine(null)
                return snapshot(SessionPhase.UpdateRequired)
            } catch (problem: AccountException.Integrity) {
                engine?.discard()
                setEngine(null)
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
        val now = getNowMs()
        engine.run { it.advance(now) }
        engine.run { it.refresh(paths) }
        withContext(Dispatchers.Default) { mintSpendersAtCadence(engine) }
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
            gated { engine.writeCall(need, signing, custody) }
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
        gated { engine.sendCall(need, artifact) }
    }

    // ===== ACTIVATIONS =====

    /** The pending activations as the engine reports them; none without an open engine. */
    private suspend fun rawActivations() = engine?.let { current ->
        val keyIds = localKeyIds()
        val shownSeq = journal.shownSeq
        val shownTransitions = journal.shownTransitions
        current.run { it.notices(shownSeq, shownTransitions, keyIds) }.activations
    }.orEmpty()
}
