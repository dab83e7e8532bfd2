package org.jallaza.colophon

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * A session is one of your libraries.
 * */
class ColophonSession(
    private val runtime: ColophonRuntime? = null,
    private val destinationStore: DestinationCredentialStore? = null,
    private val syncScope: CoroutineScope? = null,
    private val onMediaDeleted: (List<MediaReferenceInfo>) -> Unit = {},
) {
    private val apiLevel = ColophonNative.apiLevel()
    private val native = SessionBridge()
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    // Limits concurrent blob work to BlobStore.MaxParallel while sharing the IO threads.
    private var blobDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(BlobStore.MaxParallel)
    private var publicSync: SyncScheduler? = null
    private var log: LogTransport? = null
    internal val worker: SessionWorker = SessionWorker(native)
    // Context of the current destination; results observed under another
    // context are rejected.
    @Volatile
    private var context: UUID? = null

    private val _phase = MutableStateFlow<SessionPhase>(SessionPhase.Restoring)
    val phase: StateFlow<SessionPhase> = _phase.asStateFlow()
    private val _projections = MutableStateFlow<Map<String, ProjectionState>>(emptyMap())
    val projections: StateFlow<Map<String, ProjectionState>> = _projections.asStateFlow()
    private val _lastError = MutableStateFlow<String?>(null)
    val lastError: StateFlow<String?> = _lastError.asStateFlow()


    /** Join the library. */
    suspend fun join() {
        restore()
        // Without a library there is nothing to refresh, so join ends after restoring.
        if (_phase.value == SessionPhase.NoLibrary) return
        refresh()
    }

    /** Leave the library. */
    suspend fun leave() {
        restore()
        withContext(dispatcher) {
            try {
                worker.leave()
                stopSync()
                invalidateContext()
                _phase.value = SessionPhase.NoLibrary
            } catch (e: Exception) {
                if (e is CancellationException || e is SessionException.NotReady) throw e
                handleCommandError(e)
                // The error is recorded and then still thrown to the caller.
                throw e
            }
        }
    }

    /**
     * Write a command into a projection at the observed revision.
     * */
    @Throws(SessionException.DestinationChanged::class)
    suspend fun perform(command: DomainCommand, revision: ObservedRevision): WriteReceipt {
        restore()
        // Checked before any work, so a revision observed under an earlier destination never
        // reaches the worker.
        if (revision.context != context) {
            throw SessionException.DestinationChanged
        }
        return withContext(dispatcher) {
            try {
                val (receipt, snapshot) = worker.write(command, revision.revision)
                // The destination can change while the write runs; a snapshot produced under an
                // older context is never applied.
                if (revision.context != context) {
                    throw SessionException.DestinationChanged
                }
                apply(snapshot)
                receipt
            } catch (to: SessionRefusal) {
                // A refusal always throws, but its snapshot and message are recorded only if the
                // destination is unchanged.
                if (revision.context == context) {
                    apply(to.snapshot)
                    _lastError.value = to.error.message
                }
                throw to.error
            } catch (e: Exception) {
                // Cancellation and NotReady pass straight through and are not recorded as command
                // errors.
                if (e is CancellationException || e is SessionException.NotReady) throw e
                if (revision.context == context) {
                    handleCommandError(e)
                }
                throw e
            }
        }
    }

    /**
     * Looks up a blob's manifest and downloads the blob ahead of use.
     * */
    @Throws(SessionException.NotReady::class)
    suspend fun prefetchBlob(
        namespace: String,
        digest: String,
    ) {
        restore()
        // Only Ready and Refreshing allow a prefetch; any other phase is rejected.
        if (_phase.value != SessionPhase.Ready && _phase.value != SessionPhase.Refreshing) {
            throw SessionException.NotReady()
        }
        val info = withContext(dispatcher) { worker.blobs.manifest(namespace, digest) }
        download(info)
    }

    @Throws(SessionException.NotReady::class, SessionException.StaleRevision::class)
    internal suspend fun projection(namespace: String) =
        query(namespace, "read", "{}".toByteArray())
}
