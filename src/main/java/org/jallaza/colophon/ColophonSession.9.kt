package org.jallaza.colophon

import java.time.Instant
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

public class ColophonSession internal constructor(
    private val worker: SessionWorker,
) {
    private lateinit var dispatcher: CoroutineDispatcher
    private val cacheLock = Any()
    private lateinit var caches: MutableMap<UUID, Function2<*, *, *>>

    private val _phase = MutableStateFlow<SessionPhase>(SessionPhase.NoSession)

    private var syncJob: Job? = null
    private var relay: RelayConfiguration? = null
    private val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)
    private val _lastSynced = MutableStateFlow<java.time.Instant?>(null)
    private val _syncConflicts = MutableStateFlow<List<String>>(emptyList())
    @Volatile private var context: UUID? = null
    @Volatile private var requiredBlobsChecked = false

    suspend fun revoke(memberID: String) {
        restore()
        // The snapshot is only applied while the session still has the context it started with.
        val lease = context
        withContext(dispatcher) {
            try {
                val snapshot = worker.revoke(memberID)
                if (lease == context) apply(snapshot)
            } catch (e: Exception) {
                // Cancellation and NotReady propagate without going through handleCommandError.
                if (e is CancellationException || e is SessionException.NotReady) throw e
                // An error from a superseded context is only rethrown, never handled here.
                if (lease == context) handleCommandError(e)
                throw e
            }
        }
    }

    @Throws(SessionException.DestinationChanged::class)
    suspend fun setBlobReference(
        blob: ColophonBlob,
        reference: String,
        retain: Boolean,
        required: Boolean?,
    ) = perform(
        DomainCommand(
            blob.namespace,
            "colophon.blobReference",
            rawJsonObject(
                arrayListOf(
                    "digest" to jsonString(blob.digest).toByteArray(),
                    "reference" to jsonString(reference).toByteArray(),
                    "retain" to retain.toString().toByteArray(),
                ).apply {
                    // When required is null, the key is left out instead of being sent as false.
                    if (required != null) add("required" to required.toString().toByteArray())
                },
            ),
        ),
        observedRevision,
    )

    /**
     * Manually sync with the configured relay. Returns false if there is none or the sync fails.
     */
    suspend fun syncNow(): Boolean {
        if (relay == null) return false
        restore()
        _syncState.value = SyncState.Syncing
        return try {
            val report = withContext(Dispatchers.IO) { worker.syncRelay() }
            // A null report clears any earlier conflicts.
            _syncConflicts.value = report?.conflicts.orEmpty()
            _lastSynced.value = java.time.Instant.now()
            // Only the first conflict is named in the state; the full list is published in
            // _syncConflicts.
            val mismatch = report?.conflicts?.firstOrNull()
            _syncState.value =
                mismatch?.let { SyncState.Error("The relay holds different bytes for $it") }
                    ?: SyncState.Idle
            // Refresh when anything was pulled, or if the session has not yet reached Ready.
            if ((report?.pulled ?: 0) > 0 || _phase.value != SessionPhase.Ready) refresh()
            // The flag is set before the download, so a download that throws is not retried until
            // a later sync pulls something.
            if ((report?.pulled ?: 0) > 0 || !requiredBlobsChecked) {
                requiredBlobsChecked = true
                downloadRequiredBlobs()
            }
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: RelayException) {
            _syncState.value =
                when (e) {
                    is RelayException.Offline -> SyncState.Offline(e.reason)
                    is RelayException.Unauthorized -> SyncState.Unauthorized
                    is RelayException.Busy -> SyncState.Offline(e.message ?: "busy")
                    else -> SyncState.Error(e.message ?: e.toString())
                }
            false
        } catch (e: SessionException.NotReady) {
            // NotReady reaches the caller instead of being turned into a sync state.
            throw e
        } catch (e: Exception) {
            _syncState.value = SyncState.Error(e.message ?: e.toString())
            // Layout errors also fail the session, on the session dispatcher.
            if (e is SessionLayoutException) withContext(dispatcher) { fail(e) }
            false
        }
    }

    public fun stopSync() {
        syncJob?.cancel()
        syncJob = null
    }

    internal fun unregisterCache(id: UUID) =
        synchronized(cacheLock) {
            caches.remove(id)
            Unit
        }

    companion object {
        /**
         * A single thread runs session work one task at a time.
         */
        internal val sessionDispatcher: CoroutineDispatcher =
            Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
}
