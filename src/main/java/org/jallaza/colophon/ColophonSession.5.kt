package org.jallaza.colophon

import com.jallaza.colophon.NamespaceView
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

class ColophonSession {
    private var checkpointJob: Job? = null

    internal val worker: SessionWorker

    private val dispatcher: CoroutineDispatcher

    @Volatile
    private var context: UUID

    @Volatile
    private var views: Map<String, NamespaceView>

    private val _phase: MutableStateFlow<SessionPhase>
    val phase: StateFlow<SessionPhase>

    private val _revision: MutableStateFlow<ULong>
    val revision: StateFlow<ULong>

    val namespaceRevisions: StateFlow<*>
    val libraryID: StateFlow<*>
    val memberID: StateFlow<*>
    val members: StateFlow<*>
    val ledger: StateFlow<*>
    val requests: StateFlow<*>
    val lastError: StateFlow<*>

    private val relay: RelayConfiguration?

    val syncState: StateFlow<*>
    val lastSynced: StateFlow<*>
    val syncConflicts: StateFlow<*>
    val blobDownloads: StateFlow<*>

    /**
     * Content counts as usable only when views exist and the phase is one of these four, so an
     * empty view map gives false in any phase.
     */
    val hasUsableContent: Boolean
        get() = views.isNotEmpty() &&
            _phase.value in
            setOf(SessionPhase.Ready, SessionPhase.Refreshing, SessionPhase.WaitingForDownload, SessionPhase.Retry)

    /**
     * Pairs the revision with the session context, so equal revision numbers from different
     * contexts stay distinguishable.
     */
    val observedRevision: ObservedRevision
        get() = ObservedRevision(context, _revision.value)

    suspend fun create() {
        restore()
        withContext(dispatcher) {
            // Only a session still in NoLibrary may create; any other phase returns without
            // change.
            if (_phase.value != SessionPhase.NoLibrary) return@withContext
            _phase.value = SessionPhase.Creating

            try {
                val snapshot = worker.create()
                apply(snapshot)
                startWatching()
            } catch (e: Exception) {
                when {
                    e is CancellationException -> {
                        // Reverts to NoLibrary only if the phase is still Creating, then rethrows;
                        // other errors go to fail instead.
                        if (_phase.value == SessionPhase.Creating) {
                            _phase.value = SessionPhase.NoLibrary
                        }
                        throw e
                    }
                    e is SessionException.NotReady -> {
                        if (_phase.value == SessionPhase.Creating) {
                            _phase.value = SessionPhase.NoLibrary
                        }
                        throw e
                    }
                    else -> fail(e)
                }
            }
        }
    }

    suspend fun importRequest(data: ByteArray) {
        restore()
        // Captured before switching to the dispatcher so the later comparisons detect a context
        // change made while the worker ran.
        val sessionContext = this.context
        return withContext(dispatcher) {
            // The result only applies if the session context has not changed meanwhile.
            try {
                val snapshot = worker.importRequest(data)
                if (sessionContext == this@ColophonSession.context) apply(snapshot)
            } catch (e: Exception) {
                // Cancellation and NotReady skip command-error handling; every error is rethrown.
                if (e is CancellationException || e is SessionException.NotReady) throw e
                if (sessionContext == this@ColophonSession.context) handleCommandError(e)
                throw e
            }
        }
    }

    suspend fun downloadRequiredBlobs() {
        restore()
        // Runs only in Ready with a relay configured.
        if (_phase.value != SessionPhase.Ready || relay == null) return

        for (namespace in worker.configuration.namespaces) {
            val manifests =
                try {
                    withContext(dispatcher) { worker.blobs.incompleteRequired(namespace) }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    // A namespace whose lookup fails is skipped; the rest are still processed.
                    continue
                }

            for (manifest in manifests) {
                try {
                    download(manifest)
                } catch (e: Exception) {
                    // A failed download is ignored so remaining manifests still run; cancellation
                    // still propagates.
                    if (e is CancellationException) throw e
                }
            }
        }
    }

    suspend fun flushCheckpoint(): Unit = withContext(dispatcher) {
        // Cancels any pending checkpoint job before saving directly.
        checkpointJob?.cancel()
        checkpointJob = null
        worker.saveCheckpoint()
    }
}
