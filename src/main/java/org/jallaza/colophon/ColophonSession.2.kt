package org.jallaza.colophon

import com.jallaza.colophon.AccessException
import com.jallaza.colophon.BindingException
import com.jallaza.colophon.DenialReason
import com.jallaza.colophon.Member
import com.jallaza.colophon.NamespaceView
import com.jallaza.colophon.NativeEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.Instant
import java.util.UUID
import java.util.concurrent.CancellationException

class ColophonSession {
    private val worker: SessionWorker
    private val cacheLock: Any
    private val scope: CoroutineScope
    private val _phase: MutableStateFlow<SessionPhase>
    private val _libraryID = MutableStateFlow<String?>(null)
    private val _memberID = MutableStateFlow<String?>(null)
    private val _members: MutableStateFlow<List<Member>>
    private val _ledger: LedgerFlow
    private val _requests: MutableStateFlow<List<Any>>
    private val _lastError: MutableStateFlow<String?>
    private val _blobDownloads: MutableStateFlow<Map<String, BlobAvailability>>
    @Volatile private var context = UUID.randomUUID()
    @Volatile private var views = emptyMap<String, NamespaceView>()
    @Volatile private var activeEngine: NativeEngine? = null
    private val caches = mutableMapOf<UUID, (Set<String>, Boolean) -> Unit>()
    private var checkpointJob: Job? = null
    private var expiryJob: Job? = null

    private suspend fun download(manifest: BlobManifestInfo) {
        var completed = 0
        _blobDownloads.value =
            _blobDownloads.value + (manifest.digest to BlobAvailability.Downloading(completed, manifest.chunks.size))
        try {
            manifest.chunks.forEach { chunk ->
                withContext(Dispatchers.IO) { worker.blobs.ensureChunk(chunk) }
                // Counted after each chunk finishes; three chunks publish 0/3, 1/3, 2/3 and 3/3.
                completed += 1
                _blobDownloads.value =
                    _blobDownloads.value + (
                        manifest.digest to BlobAvailability.Downloading(completed, manifest.chunks.size)
                    )
            }
        } finally {
            // Runs on success, failure or cancellation, so an entry exists only while a download
            // is in progress.
            _blobDownloads.value = _blobDownloads.value.toMutableMap().apply { remove(manifest.digest) }
        }
    }

    private fun fail(error: Exception) {
        val nextPhase =
            when (error) {
                is SessionLayoutException -> SessionPhase.UpdateRequired
                is BindingException.InvalidData ->
                    if (error.requiresUpdate()) {
                        SessionPhase.UpdateRequired
                    } else {
                        SessionPhase.Failed(error.detail)
                    }
                is PendingPublication -> SessionPhase.Retry
                is StorageException.Unavailable ->
                    if (
                        error.message.orEmpty().run {
                            // The phase depends on these exact message phrases; anything else is
                            // retried.
                            contains("Waiting for the relay") || contains("download pending")
                        }
                    ) {
                        SessionPhase.WaitingForDownload
                    } else {
                        SessionPhase.Retry
                    }
                is AccessException ->
                    when (error.denial.reason) {
                        // Only these two reasons become Unavailable; every other reason is Denied.
                        DenialReason.NOT_READABLE,
                        DenialReason.UNAVAILABLE,
                        -> SessionPhase.Unavailable(error.denial.detail)

                        else -> SessionPhase.Denied
                    }
                is BindingException.KeyProvider -> SessionPhase.Failed(error.detail)
                else -> SessionPhase.Failed(error.message ?: error.toString())
            }
        _lastError.value = error.message ?: error.toString()
        _phase.value = nextPhase
        checkpointJob?.cancel()
        checkpointJob = null
        // Recoverable phases return here so views, engine and lists survive for the next attempt;
        // only terminal phases clear them below.
        if (nextPhase == SessionPhase.UpdateRequired || nextPhase == SessionPhase.WaitingForDownload || nextPhase == SessionPhase.Retry) {
            return
        }
        views = emptyMap()
        activeEngine = null
        _ledger.value = emptyList()
        _members.value = emptyList()
        _requests.value = emptyList()
        // Callbacks run under cacheLock, which also guards the caches map; each gets an empty set
        // and true.
        synchronized(cacheLock) { caches.values.forEach { it(emptySet(), true) } }
    }

    private fun handleCommandError(error: Exception) {
        // Other exceptions only record the message and leave the phase unchanged.
        when (error) {
            is AccessException,
            is StorageException,
            is PendingPublication,
            is BindingException,
            -> fail(error)
            else -> _lastError.value = error.message ?: error.toString()
        }
    }

    private fun invalidateContext() {
        expiryJob?.cancel()
        expiryJob = null
        context = UUID.randomUUID()
        views = emptyMap()
        activeEngine = null
        _members.value = emptyList()
        _ledger.value = emptyList()
        _requests.value = emptyList()
        _libraryID.value = null
        _memberID.value = null
        synchronized(cacheLock) { caches.values.forEach { it(emptySet(), true) } }
    }

    private fun launchRefresh() {
        scope.launch {
            try {
                refresh()
            } catch (error: SessionException.NotReady) {
                // A session that is not ready yet simply skips this refresh.
            }
        }
    }

    private fun scheduleCheckpoint() {
        checkpointJob?.cancel()
        checkpointJob = scope.launch {
            // Debounce: each call cancels the pending job, so a burst of calls within one second
            // saves once.
            delay(1_000)
            try {
                worker.saveCheckpoint()
            } catch (error: Exception) {
                // Rethrown so a newer scheduleCheckpoint or fail cancelling this job is not
                // reported as a save failure.
                if (error is CancellationException) throw error
                fail(error)
            }
        }
    }

    private fun scheduleExpiry(snapshot: SessionSnapshot) {
        expiryJob?.cancel()
        expiryJob = null
        // Any previous timer is cancelled first; only Ready sessions get a new one.
        if (snapshot.phase != SessionPhase.Ready) return
        val expires = snapshot.core?.me?.grant?.expires ?: return
        val expiresAt =
            try {
                Instant.parse(expires).toEpochMilli()
            } catch (error: Exception) {
                // An unparseable expiry leaves no refresh scheduled.
                return
            }
        // Wait until just past the grant's expiry time.
        val delayMs = expiresAt + 1 - System.currentTimeMillis()
        // An expiry already past schedules nothing.
        if (delayMs <= 0) return
        expiryJob = scope.launch {
            delay(delayMs)
            refresh()
        }
    }
}
